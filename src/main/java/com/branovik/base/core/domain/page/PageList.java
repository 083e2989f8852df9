/*
 * Holds one page of query results with its paging numbers, and convert maps the rows while
 * carrying total, page and pageSize over unchanged.
 */
package com.branovik.base.core.domain.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One page of rows with the total over all pages.
 */
public class PageList<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a page built without arguments has no null rows, but the constructor and
	 * setRows store whatever list they receive.
	 */
	private List<T> rows = new ArrayList<>();
	private long total;
	private long page = 1;
	private long pageSize;

	public PageList() {
	}

	public PageList(List<T> rows, long total, long page, long pageSize) {
		this.rows = rows;
		this.total = total;
		this.page = page;
		this.pageSize = pageSize;
	}

	/**
	 * The same page with each row converted.
	 */
	public <R> PageList<R> convert(Function<? super T, ? extends R> mapper) {
		// Stream.toList returns an unmodifiable list, so rows of a converted page cannot be added
		// to in place.
		return new PageList<>(rows.stream().<R>map(mapper).toList(), total, page, pageSize);
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
}
