/*
 * Holds menu name and value Strings, null until set, plus an isSelect boolean that starts false
 * until setIsSelect changes it.
 */
package com.welronia.xms.android.dto.media;

public class MenuDtoList {
	private String menuName;
	private String menuValue;
	private boolean isSelect;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuValue() {
		return menuValue;
	}

	public void setMenuValue(String menuValue) {
		this.menuValue = menuValue;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
