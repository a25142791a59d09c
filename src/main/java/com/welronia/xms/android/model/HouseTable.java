/*
 * Wraps a list of House objects under the field name result.
 */
package com.welronia.xms.android.model;

import java.util.List;

public class HouseTable {
	private List<House> result;

	public List<House> getResult() {
		return result;
	}

	public void setResult(List<House> result) {
		this.result = result;
	}
}
