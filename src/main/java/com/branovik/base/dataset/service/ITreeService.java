/*
 * Contract for linking a flat list of tree nodes into parent-child form.
 */
package com.branovik.base.dataset.service;

import com.branovik.base.core.common.tree.Tree;

import java.util.List;

public interface ITreeService {

    void transToTree(List<? extends Tree> voList);
}
