package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * @ClassName ：InviteCustomerDto
 * @ClassDescription：邀请客户成功返回体
 * 
 */
public class InviteCustomerDto extends BasicDTO {

	/**
	 * ResultCode payload returned after inviting a customer; null until set.
	 */
	private ResultCode info;
	

	/**
	 * @return the info
	 */
	public ResultCode getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(ResultCode info) {
		this.info = info;
	}


	
	
}
