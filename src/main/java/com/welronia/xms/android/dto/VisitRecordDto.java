package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.VisitRecordBean;

/**
 * <p>
 * ClassName	:VisitRecordDto.java
 * <p>
 * Function: 探访录
 */
public class VisitRecordDto extends BasicDTO {

	/**
	 * Visit record payload of the response; stays null until setInfo is called.
	 */
	private VisitRecordBean info;

	/**
	 * @return the info
	 */
	public VisitRecordBean getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(VisitRecordBean info) {
		this.info = info;
	}
}
