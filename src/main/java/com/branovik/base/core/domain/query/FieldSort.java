/*
 * Holds one sort key of a query, a property with its direction; the no-argument constructor keeps
 * ascending, while the two-argument one stores whatever direction it is given, null included.
 */
package com.branovik.base.core.domain.query;

import java.io.Serializable;

/**
 * An order by a property (or column), ascending unless told.
 */
public class FieldSort implements Serializable {

	private static final long serialVersionUID = 1L;

	private String property;
	private Direction direction = Direction.ASC;

	public FieldSort() {
	}

	public FieldSort(String property, Direction direction) {
		this.property = property;
		this.direction = direction;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
