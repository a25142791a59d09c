package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * Holds pageInfo and the result list, and both stay null until set.
 */
public class EffectRelationBean1 {
	public PageInfo pageInfo;
	public List<EffectRelationBean2> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<EffectRelationBean2> getResult() {
		return result;
	}

	public void setResult(List<EffectRelationBean2> result) {
		this.result = result;
	}

}
