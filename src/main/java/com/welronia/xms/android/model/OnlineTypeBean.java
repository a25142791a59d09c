/*
 * Serializable set of four counters held as Strings.
 */
package com.welronia.xms.android.model;

public class OnlineTypeBean implements IcdType {
	
	/**
	 * Each counter is text, so callers parse it before doing any math.
	 */
	private String belongsNumber;//客户中心CRM
	private String newBelongsNumber;//新会员
	private String noBelongsNumber;//无主会员
	private String waitHandleAppointment;//待处理预约
	
	/**
	 * The getters return null until the matching setter runs, because no field has a default.
	 */
	public String getWaitHandleAppointment() {
		return waitHandleAppointment;
	}

	public void setWaitHandleAppointment(String waitHandleAppointment) {
		this.waitHandleAppointment = waitHandleAppointment;
	}

	public String getNoBelongsNumber() {
		return noBelongsNumber;
	}

	public void setNoBelongsNumber(String noBelongsNumber) {
		this.noBelongsNumber = noBelongsNumber;
	}

	/**
	 * Accessors only store and return the value, with no conversion or checking.
	 */
	public String getBelongsNumber() {
		return belongsNumber;
	}

	public void setBelongsNumber(String belongsNumber) {
		this.belongsNumber = belongsNumber;
	}

	public String getNewBelongsNumber() {
		return newBelongsNumber;
	}

	public void setNewBelongsNumber(String newBelongsNumber) {
		this.newBelongsNumber = newBelongsNumber;
	}
}
