/*
 * Holds the list of customer type items for a BasicDTO response.
 */
package com.welronia.xms.android.dto;

import java.util.List;

public class ManagerTypeDto extends BasicDTO{

	public List<ManagerTypeItembean> info;

	@Override
	public String toString() {
		// Relies on the list's and each item's toString.
		return "ManagerTypeDto [info=" + info + "]";
	}
	
}
