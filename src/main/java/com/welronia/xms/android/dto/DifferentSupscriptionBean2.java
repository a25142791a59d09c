package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class DifferentSupscriptionBean2 {
	private ArrayList<DifferentSupscriptionBean1> result;

	public ArrayList<DifferentSupscriptionBean1> getResult() {
		return result;
	}

	public void setResult(ArrayList<DifferentSupscriptionBean1> result) {
		this.result = result;
	}
}
