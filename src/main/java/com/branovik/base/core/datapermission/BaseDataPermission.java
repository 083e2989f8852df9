package com.branovik.base.core.datapermission;

import java.io.Serializable;
import java.util.List;

/**
 * A data permission granted with a URL; the URL check leaves the matched ones on the request.
 * It limits the rows of one table to those whose column holds one of the values; several
 * permissions on the same table widen each other.
 */
public class BaseDataPermission implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private String columnName;
	private List<String> values;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
