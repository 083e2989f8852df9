/*
 * Says which page to read: first page, ten rows and the total counted by default, and the
 * two-argument constructor leaves showTotal true.
 */
package com.branovik.base.core.domain.page;

import java.io.Serializable;

/**
 * Which page to read: its number (from 1), its size, and whether to count the total.
 */
public class PageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither the constructor nor the setters check their input, so a page below 1 or a size of 0
	 * is stored as given.
	 */
	private int page = 1;
	private int pageSize = 10;
	private boolean showTotal = true;

	public PageBean() {
	}

	public PageBean(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isShowTotal() {
		return showTotal;
	}

	public void setShowTotal(boolean showTotal) {
		this.showTotal = showTotal;
	}
}
