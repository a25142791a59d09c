/*
 * Carries one page of consult messages: a list of NewsConsultInfo items and the PageInfo for that
 * page. Both fields are private, reachable only through their accessors, and null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.NewsConsultInfo;
import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class NewsConsultDto extends BasicDTO{
	//自由行、结单、通知、系统消息 (对象)
	private List<NewsConsultInfo> ncList;
	private PageInfo pageInfo;
	public List<NewsConsultInfo> getNcList() {
		return ncList;
	}

	public void setNcList(List<NewsConsultInfo> ncList) {
		this.ncList = ncList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
