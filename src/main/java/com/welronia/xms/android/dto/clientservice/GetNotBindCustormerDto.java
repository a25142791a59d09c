package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * @className:GetNotBindCustormerDto
 * @classDescription:解绑定客户列表
 */
public class GetNotBindCustormerDto extends BasicDTO{
	
	/**
	 * Holds NotBindCustormListInfo, which pairs a PageInfo with a Result; null until set.
	 */
	private NotBindCustormListInfo info;

	/**
	 * @return the info
	 */
	public NotBindCustormListInfo getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(NotBindCustormListInfo info) {
		this.info = info;
	}

}
