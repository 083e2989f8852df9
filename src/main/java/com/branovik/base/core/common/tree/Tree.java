package com.branovik.base.core.common.tree;

import java.util.List;

/**
 * A node of a tree: its id, its parent's id ("0" at the root) and its children.
 */
public interface Tree {

	String getId();

	String getParentId();

	List<Tree> getChildren();

	void setChildren(List<Tree> children);
}
