package com.welronia.xms.android.dto;

/**
 * Exposes the ClientsListBean1 payload as a public info field; it stays null until assigned.
 */
public class ClientsListDto extends BasicDTO {
	public ClientsListBean1 info;

}
