/*
 * BasicDTO response whose payload is one public String, info.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

public class MyCodeDto extends BasicDTO {
	public String info;

	public String getInfo() {
		return info;
	}
}
