/*
 * The sort order of a FieldSort.
 */
package com.branovik.base.core.domain.query;

public enum Direction {
	ASC,
	DESC
}
