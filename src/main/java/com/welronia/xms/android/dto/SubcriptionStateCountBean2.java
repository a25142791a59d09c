package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class SubcriptionStateCountBean2 extends BasicDTO {


	/**
	 * Typed as ArrayList, so setInfo accepts only an ArrayList, not any List.
	 */
	private ArrayList<SubcriptionStateCountBean1>info;
	
	public ArrayList<SubcriptionStateCountBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<SubcriptionStateCountBean1> info) {
		this.info = info;
	}

}
