/*
 * Extends BasicDTO with an info payload that is a list of Strings, null until set.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;
import java.util.List;

public class BuildingDto extends BasicDTO {
	private List<String> info;

	public List<String> getInfo() {
		return info;
	}

	public void setInfo(List<String> info) {
		this.info = info;
	}
}
