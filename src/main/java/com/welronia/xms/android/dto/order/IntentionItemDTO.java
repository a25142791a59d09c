/*
 * Groups a name and a chooseTypeName with an ArrayList of NameIdBean items, all null until set;
 * getItems returns the stored list itself, so changes made to it show up in this object.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.NameIdBean;
import java.util.ArrayList;

public class IntentionItemDTO {
	private String name;
	private String chooseTypeName;
	private ArrayList<NameIdBean> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChooseTypeName() {
		return chooseTypeName;
	}

	public void setChooseTypeName(String chooseTypeName) {
		this.chooseTypeName = chooseTypeName;
	}

	public ArrayList<NameIdBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<NameIdBean> items) {
		this.items = items;
	}
}
