/*
 * One order row: batch, num, unit, room and transactionPrice, each a String. Nothing is numeric
 * here, so a price like "1200000" must be parsed before arithmetic; compared as text, "9" sorts
 * after "10".
 */
package com.welronia.xms.android.model.user;

public class UserAllOrderInfoBean {
	private String batch;
	private String num;
	private String unit;
	private String room;
	private String transactionPrice;

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(String transactionPrice) {
		this.transactionPrice = transactionPrice;
	}
}
