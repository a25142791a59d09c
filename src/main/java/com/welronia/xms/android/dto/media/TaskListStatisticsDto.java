/*
 * Extends BasicDTO with an info payload of type Info, null until set.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

public class TaskListStatisticsDto extends BasicDTO {
	private Info info;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}
}
