/*
 * Extends BasicDTO with info as a list of SubcriptionStateCountItemBean; the getter returns the
 * stored list itself, and it is null until set.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class SubcriptionStateCountResultBean extends BasicDTO {


	private ArrayList<SubcriptionStateCountItemBean>info;
	
	public ArrayList<SubcriptionStateCountItemBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<SubcriptionStateCountItemBean> info) {
		this.info = info;
	}

}
