/*
 * Bundles a query's paging, conditions and sort keys, each non-null at start; addFilter builds a
 * QueryField from its arguments and appends it through addQueryField.
 */
package com.branovik.base.core.domain.query;

import com.branovik.base.core.domain.page.PageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query on entities of type T: the page, the conditions and the order.
 */
public class QueryFilter<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private PageBean pageBean = new PageBean();
	private List<QueryField> querys = new ArrayList<>();
	private List<FieldSort> sorter = new ArrayList<>();

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public List<QueryField> getQuerys() {
		return querys;
	}

	public void setQuerys(List<QueryField> querys) {
		this.querys = querys;
	}

	public List<FieldSort> getSorter() {
		return sorter;
	}

	public void setSorter(List<FieldSort> sorter) {
		this.sorter = sorter;
	}

	public void addQueryField(QueryField queryField) {
		// setQuerys can store null, so the list is created again here before the append.
		if (querys == null) {
			querys = new ArrayList<>();
		}
		querys.add(queryField);
	}

	public void addFilter(String property, Object value, QueryOP operation, FieldRelation relation, String group) {
		// The constructor sets property, value and operation; relation and group are set after it,
		// and parentGroup stays null.
		QueryField queryField = new QueryField(property, value, operation);
		queryField.setRelation(relation);
		queryField.setGroup(group);
		addQueryField(queryField);
	}
}
