/*
 * Holds one record: an id and five values with preset defaults, which setters replace and getters
 * return as fixed-decimal text. getTime returns a fixed label without reading the stored time.
 */
package com.welronia.xms.android.activity.more.fragment;

import java.text.DecimalFormat;

public class MyData {
	private int id = 0;
	private String time = "7/18/2012 17:36";
	private double ratio = 0.99627550;
	private double rref = 1.40276;
	private double allowance = 1390;
	private double rate = 0.0667;
	
	public MyData() {}
	
	public MyData(int id) {
		this.id = id;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
	
	public void setRref(double rref) {
		this.rref = rref;
	}
	
	public void setAllowance(double allowance) {
		this.allowance = allowance;
	}
	
	public void setRate(double rate) {
		this.rate = rate;
	}
	
	public int getId() {
		return id;
	}
	
	public String getTime() {
		return "时间";
	}
	
	/**
	 * Ratio and rref format to six decimals (rref 1.40276 gives "1.402760"); allowance and rate
	 * format to two (1390 gives "1390.00", 0.0667 gives "0.07"). The decimal separator comes from
	 * the default locale.
	 */
	public String getRatio() {
		DecimalFormat df = new DecimalFormat("0.000000");
		return df.format(ratio);
	}
	
	public String getRref() {
		DecimalFormat df = new DecimalFormat("0.000000");
		df.format(rref);
		
		return df.format(rref);
	}
	
	public String getAllowance() {
		DecimalFormat df = new DecimalFormat("0.00");
		df.format(allowance);
		
		return df.format(allowance);
	}
	
	public String getRate() {
		DecimalFormat df = new DecimalFormat("0.00");
		df.format(rate);
		
		return df.format(rate);
	}

}
