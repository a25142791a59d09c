package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.List;

public class ClientServerBean2 {
	private List<ClientServerBean1> result;
	private PageInfo pageInfo;

	public List<ClientServerBean1> getResult() {
		return result;
	}

	public void setResult(List<ClientServerBean1> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
