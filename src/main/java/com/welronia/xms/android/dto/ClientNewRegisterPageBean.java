/*
 * Pairs one page of ClientNewRegisterCustomerBean entries with its PageInfo; both fields stay null
 * until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.ArrayList;

public class ClientNewRegisterPageBean {
	/**
	 * The getter returns this same ArrayList, so edits made through it change this bean.
	 */
	private ArrayList<ClientNewRegisterCustomerBean> result;
	private PageInfo pageInfo;

	public ArrayList<ClientNewRegisterCustomerBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<ClientNewRegisterCustomerBean> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
