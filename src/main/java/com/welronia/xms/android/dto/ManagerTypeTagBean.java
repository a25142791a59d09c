/*
 * One tag, with its id and name held in public fields.
 */
package com.welronia.xms.android.dto;

public class ManagerTypeTagBean {

	public String tagId;// 标签ID
	public String tagName;// 标签名称
}
