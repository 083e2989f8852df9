package com.branovik.base.core.domain.query;

/**
 * How a query field compares its column with its value.
 */
public enum QueryOP {
	EQUAL,
	NOT_EQUAL,
	LESS,
	LESS_EQUAL,
	GREAT,
	GREAT_EQUAL,
	LIKE,
	LEFT_LIKE,
	RIGHT_LIKE,
	IN,
	NOT_IN,
	IS_NULL,
	NOTNULL,
	/** value is a list of two bounds */
	BETWEEN
}
