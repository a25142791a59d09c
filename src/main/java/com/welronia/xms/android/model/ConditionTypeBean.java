/*
 * Describes one filter category: a name, its list of options, the chosen option and a LinearLayout
 * reference. Equality and hashing both depend only on typeName.
 */
package com.welronia.xms.android.model;

import android.widget.LinearLayout;

import java.util.List;

public class ConditionTypeBean {
	public String typeName;
	public List<ConditionTypeSubBean> list;
	public ConditionTypeSubBean choose;
	public LinearLayout mPop;
	public ConditionTypeBean(){}
	public ConditionTypeBean(String typeName,
			ConditionTypeSubBean choose,List<ConditionTypeSubBean> list) {
		super();
		this.typeName = typeName;
		this.list = list;
		this.choose=choose;
	}
	
	/**
	 * The output leaves out the chosen option.
	 */
	@Override
	public String toString() {
		return "ConditionTypeBean [typeName=" + typeName + ", list=" + list
				+ ", mPop=" + mPop + "]";
	}
	/**
	 * Two beans with the same typeName are equal even if their lists or chosen options differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual=false;
		if(o!=null){
			ConditionTypeBean item=(ConditionTypeBean)o;
			if(item.typeName.equals(this.typeName)){
				isEqual = true;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// A null typeName hashes to 0; this matches equals, which compares typeName alone.
		return typeName == null ? 0 : typeName.hashCode();
	}
	
}
