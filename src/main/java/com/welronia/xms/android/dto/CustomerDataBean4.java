package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Five separate lists, tag0 to tag4. Each is null until set and is returned live by its getter, so
 * callers must null-check every one.
 */
public class CustomerDataBean4 extends BasicDTO{
    private ArrayList<CustomerDataBean1> tag1;
    private ArrayList<CustomerDataBean1> tag2;
    private ArrayList<CustomerDataBean1> tag3;
    private ArrayList<CustomerDataBean1> tag4;
    private ArrayList<CustomerDataBean1> tag0;
	public ArrayList<CustomerDataBean1> getTag1() {
		return tag1;
	}
	public void setTag1(ArrayList<CustomerDataBean1> tag1) {
		this.tag1 = tag1;
	}
	public ArrayList<CustomerDataBean1> getTag2() {
		return tag2;
	}
	public void setTag2(ArrayList<CustomerDataBean1> tag2) {
		this.tag2 = tag2;
	}
	public ArrayList<CustomerDataBean1> getTag3() {
		return tag3;
	}
	public void setTag3(ArrayList<CustomerDataBean1> tag3) {
		this.tag3 = tag3;
	}
	public ArrayList<CustomerDataBean1> getTag4() {
		return tag4;
	}
	public void setTag4(ArrayList<CustomerDataBean1> tag4) {
		this.tag4 = tag4;
	}
	public ArrayList<CustomerDataBean1> getTag0() {
		return tag0;
	}
	public void setTag0(ArrayList<CustomerDataBean1> tag0) {
		this.tag0 = tag0;
	}
    
}
