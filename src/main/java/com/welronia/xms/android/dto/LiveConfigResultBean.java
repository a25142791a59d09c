/*
 * Wraps one LiveConfigBean as the info of a BasicDTO response, null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.LiveConfigBean;

public class LiveConfigResultBean extends BasicDTO {
	private LiveConfigBean info;

	public LiveConfigBean getInfo() {
		return info;
	}

	public void setInfo(LiveConfigBean info) {
		this.info = info;
	}
	
}
