/*
 * Pairs one page of RecommondInfoCustomerDto entries with its PageInfo, and both fields stay null
 * until set, so callers must check result before iterating.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.List;

public class RecommondInfoPageDto {
	private List<RecommondInfoCustomerDto> result;
	private PageInfo pageInfo;

	public List<RecommondInfoCustomerDto> getResult() {
		return result;
	}

	public void setResult(List<RecommondInfoCustomerDto> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
