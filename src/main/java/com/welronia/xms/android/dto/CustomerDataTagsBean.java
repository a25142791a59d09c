/*
 * A BasicDTO carrying five lists of CustomerDataConfigBean, tag0 to tag4, each null until its
 * setter runs. It is also nested as the info of CustomerDataTagsResultBean, so one response can
 * hold it both ways. Getters return the stored list itself, not a copy.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class CustomerDataTagsBean extends BasicDTO{
    private ArrayList<CustomerDataConfigBean> tag1;
    private ArrayList<CustomerDataConfigBean> tag2;
    private ArrayList<CustomerDataConfigBean> tag3;
    private ArrayList<CustomerDataConfigBean> tag4;
    /**
     * tag0 is declared after tag4, but this order has no effect on how the fields are read or set.
     */
    private ArrayList<CustomerDataConfigBean> tag0;
	public ArrayList<CustomerDataConfigBean> getTag1() {
		return tag1;
	}
	public void setTag1(ArrayList<CustomerDataConfigBean> tag1) {
		this.tag1 = tag1;
	}
	public ArrayList<CustomerDataConfigBean> getTag2() {
		return tag2;
	}
	public void setTag2(ArrayList<CustomerDataConfigBean> tag2) {
		this.tag2 = tag2;
	}
	public ArrayList<CustomerDataConfigBean> getTag3() {
		return tag3;
	}
	public void setTag3(ArrayList<CustomerDataConfigBean> tag3) {
		this.tag3 = tag3;
	}
	public ArrayList<CustomerDataConfigBean> getTag4() {
		return tag4;
	}
	public void setTag4(ArrayList<CustomerDataConfigBean> tag4) {
		this.tag4 = tag4;
	}
	public ArrayList<CustomerDataConfigBean> getTag0() {
		return tag0;
	}
	public void setTag0(ArrayList<CustomerDataConfigBean> tag0) {
		this.tag0 = tag0;
	}
    
}
