package com.welronia.xms.android.dto;

/**
 * Groups the auxiliary settings with resultDataMap, which splits entries into call and visit
 * lists.
 */
public class FollowBean3 {
	private FollowBean1 auxiliary;
	private FollowBean5 resultDataMap;

	public FollowBean1 getAuxiliary() {
		return auxiliary;
	}

	public void setAuxiliary(FollowBean1 auxiliary) {
		this.auxiliary = auxiliary;
	}

	public FollowBean5 getResultDataMap() {
		return resultDataMap;
	}

	public void setResultDataMap(FollowBean5 resultDataMap) {
		this.resultDataMap = resultDataMap;
	}

}
