package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.ArrayList;

public class ClientNewRegisterBean2 {
	private ArrayList<ClientNewRegisterBean1> result;
	private PageInfo pageInfo;

	public ArrayList<ClientNewRegisterBean1> getResult() {
		return result;
	}

	public void setResult(ArrayList<ClientNewRegisterBean1> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
