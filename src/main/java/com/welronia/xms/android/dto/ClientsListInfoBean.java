/*
 * Groups a page of client list rows with its PageInfo, both as public fields.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class ClientsListInfoBean {
	public List<ClientsListCustomerBean> result;
	public PageInfo pageInfo;
}
