/*
 * Wraps a list of HouseSourcesItem rows, each holding only a batch name.
 */
package com.welronia.xms.android.model;

import java.util.List;

public class HouseSources {

	private List<HouseSourcesItem> result;

	public List<HouseSourcesItem> getResult() {
		return result;
	}

	public void setResult(List<HouseSourcesItem> result) {
		this.result = result;
	}

	/**
	 * Being a non-static inner class, each item needs an enclosing HouseSources instance when it
	 * is created.
	 */
	public class HouseSourcesItem {
		private String batch_name;

		public String getBatch_name() {
			return batch_name;
		}

		public void setBatch_name(String batch_name) {
			this.batch_name = batch_name;
		}

	}

}
