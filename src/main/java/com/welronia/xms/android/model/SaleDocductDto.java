/*
 * A BasicDTO subtype holding a list of OnSaleProBean.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.ArrayList;

public class SaleDocductDto extends BasicDTO{
	
	/**
	 * Public and also exposed through accessors; both give the same list.
	 */
	public ArrayList<OnSaleProBean> info;

	public ArrayList<OnSaleProBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<OnSaleProBean> info) {
		this.info = info;
	}
}
