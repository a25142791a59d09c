/*
 * Pairs a PageInfo with the list of EffectRelationMemberBean entries for that page; the getter
 * returns the stored list itself, so changes to it show in this bean.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class EffectRelationInfoBean {
	public PageInfo pageInfo;
	public List<EffectRelationMemberBean> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<EffectRelationMemberBean> getResult() {
		return result;
	}

	public void setResult(List<EffectRelationMemberBean> result) {
		this.result = result;
	}

}
