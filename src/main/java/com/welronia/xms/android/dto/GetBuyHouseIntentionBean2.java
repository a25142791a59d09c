package com.welronia.xms.android.dto;

import java.util.ArrayList;

// 跟进方式
public class GetBuyHouseIntentionBean2 extends BasicDTO {
	/**
	 * info is declared as ArrayList, so setInfo takes an ArrayList, not any List.
	 */
	private ArrayList<GetBuyHouseIntentionBean1> info;

	public ArrayList<GetBuyHouseIntentionBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<GetBuyHouseIntentionBean1> info) {
		this.info = info;
	}

}
