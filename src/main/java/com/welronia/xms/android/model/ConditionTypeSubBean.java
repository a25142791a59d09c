/*
 * One option inside a filter category: name, selected state, flag, count and a FrameLayout
 * reference. Without an equals override, two instances are equal only if they are the same object.
 */
package com.welronia.xms.android.model;

import android.widget.FrameLayout;

public class ConditionTypeSubBean {
	public String typeName;
	/**
	 * A public mutable field, so the selected state can be changed directly without a setter.
	 */
	public boolean isSelect;
	public FrameLayout mFrameLayout;
	public String flag;
	public String count;
	public ConditionTypeSubBean(){}
	public ConditionTypeSubBean(String typeName,String flag,String count,
			boolean isSelect) {
		super();
		this.typeName = typeName;
		this.flag=flag;
		this.isSelect = isSelect;
		this.count=count;
	}
	@Override
	public String toString() {
		return "ConditionTypeSubBean [typeName=" + typeName + ", flag=" + flag
				+ ", count=" + count + ", isSelect=" + isSelect
				+ ", mFrameLayout=" + mFrameLayout + "]";
	}
	
}
