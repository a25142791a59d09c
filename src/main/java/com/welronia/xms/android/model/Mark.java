/*
 * Holds two int counts, clientNum and myNum, which are 0 until set.
 */
package com.welronia.xms.android.model;

/**
 * 专属取号
 */
public class Mark {

	private int clientNum;
	private int myNum;
	
	public int getClientNum() {
		return clientNum;
	}
	public void setClientNum(int clientNum) {
		this.clientNum = clientNum;
	}
	public int getMyNum() {
		return myNum;
	}
	public void setMyNum(int myNum) {
		this.myNum = myNum;
	}

	
}
