/*
 * Pairs one page of OrderItemBean rows with its PageInfo and implements IcdType; both fields stay
 * null until set, so callers check result before iterating it.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PageInfo;
import java.util.List;

public class OrderListResultDTO implements IcdType {
	private List<OrderItemBean> result;
	private PageInfo pageInfo;

	public List<OrderItemBean> getResult() {
		return result;
	}

	public void setResult(List<OrderItemBean> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
