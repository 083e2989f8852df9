package com.branovik.base.core.domain.query;

import java.io.Serializable;

/**
 * One condition of a query: a property (or column) compared with a value. Fields of one group are
 * put in parentheses together; a group with a parent group is nested in that group.
 */
public class QueryField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String property;
	private Object value;
	private QueryOP operation = QueryOP.EQUAL;
	private FieldRelation relation = FieldRelation.AND;
	private String group;
	private String parentGroup;

	public QueryField() {
	}

	public QueryField(String property, Object value, QueryOP operation) {
		this.property = property;
		this.value = value;
		this.operation = operation;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public QueryOP getOperation() {
		return operation;
	}

	public void setOperation(QueryOP operation) {
		this.operation = operation;
	}

	public FieldRelation getRelation() {
		return relation;
	}

	public void setRelation(FieldRelation relation) {
		this.relation = relation;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(String parentGroup) {
		this.parentGroup = parentGroup;
	}
}
