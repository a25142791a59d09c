package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.List;

public class RecommondInfoDto2 {
	private List<RecommondInfoDto3> result;
	private PageInfo pageInfo;

	public List<RecommondInfoDto3> getResult() {
		return result;
	}

	public void setResult(List<RecommondInfoDto3> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
