/*
 * Holds one client list row as public String fields with no accessors, so counts such as
 * visitTimes and flags such as isVip are text that any caller may write directly.
 */
package com.welronia.xms.android.dto;

public class ClientsListCustomerBean {
	public String customerId;
	public String customerName;
	public String customerMobile;
	public String remarkInfo;//客户备注信息
	public String latestRemarkDate;//最新备注时间
	public String isVip;//VIP
	public String visitTimes;//累计看房次数
	public String callInTimes;//累计呼入次数
	public String intention;//意向
	public String tag;//标签
	public String customerRemarkName;//客户名称
	public String customerIsRegister;//检验客户是否注册
	public String customerDealStatus;//客户是否成交
	public String recordCreateTime;//记录创建时间
	public String latestRemarkType;//最新备注类型
	public String latestRemarkInfo;
	public String completeDocument;
	public String hasMaintain;
}
