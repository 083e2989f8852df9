package com.branovik.base.core.domain.query;

/**
 * How a query field (or the group it opens) joins the conditions before it.
 */
public enum FieldRelation {
	AND,
	OR
}
