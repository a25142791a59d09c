/*
 * Three int paging counters; each is 0 until set.
 */
package com.welronia.xms.android.model;

/**
 * 分页信息：总条数、当前页、最后一页。
 */
public class PageInfo {

	private int total;
	private int nowPage;
	/**
	 * Nothing here works out whether more pages remain; a caller compares, for example, nowPage 2
	 * with lastPageNumber 3 and finds one more page.
	 */
	private int lastPageNumber;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public int getLastPageNumber() {
		return lastPageNumber;
	}

	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}
}
