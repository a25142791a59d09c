/*
 * Extends BasicDTO with info as a list of GetBuyHouseIntentionOptionBean; the getter returns the
 * stored list itself, and it is null until set.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

// 跟进方式
public class GetBuyHouseIntentionResultBean extends BasicDTO {
	private ArrayList<GetBuyHouseIntentionOptionBean> info;

	public ArrayList<GetBuyHouseIntentionOptionBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<GetBuyHouseIntentionOptionBean> info) {
		this.info = info;
	}

}
