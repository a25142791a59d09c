/*
 * Holds one list of DifferentSupscriptionRecordBean entries; result is null until set, and the
 * getter returns that same list.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class DifferentSupscriptionInfoBean {
	private ArrayList<DifferentSupscriptionRecordBean> result;

	public ArrayList<DifferentSupscriptionRecordBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<DifferentSupscriptionRecordBean> result) {
		this.result = result;
	}
}
