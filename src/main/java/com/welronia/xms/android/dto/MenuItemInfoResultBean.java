/*
 * Carries the side menu entries as an ArrayList of ItemInfoBean inside a BasicDTO response; info
 * stays null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.ItemInfoBean;

import java.util.ArrayList;

/**
 * [角色说明:主界面中获取侧边栏菜单数据]
 */
public class MenuItemInfoResultBean extends BasicDTO {

	private ArrayList<ItemInfoBean> info;

	public ArrayList<ItemInfoBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ItemInfoBean> info) {
		this.info = info;
	}

}
