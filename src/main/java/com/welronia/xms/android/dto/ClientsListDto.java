package com.welronia.xms.android.dto;

/**
 * Exposes the ClientsListInfoBean payload as a public info field; it stays null until assigned.
 */
public class ClientsListDto extends BasicDTO {
	public ClientsListInfoBean info;

}
