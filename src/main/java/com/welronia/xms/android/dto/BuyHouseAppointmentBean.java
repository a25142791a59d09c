/*
 * Mutable appointment bean with visit and handling times, viewing support, car, companions and a
 * status. It holds the same appointment fields as AppointmentRecordBean, minus the customer fields
 * and plus status. It does not implement Serializable.
 */
package com.welronia.xms.android.dto;

public class BuyHouseAppointmentBean {
	private String appointmentRecordId;

	/**
	 * Times are kept as raw strings, so their format is set by whoever fills the bean, and nothing
	 * here parses or checks it.
	 */
	private String nextVisitTime;
	private String handleTime;
	private String supportWatch;
	private String watchCar;
	private String togetherPerson;
	private String status;

	public String getAppointmentRecordId() {
		return appointmentRecordId;
	}

	public void setAppointmentRecordId(String appointmentRecordId) {
		this.appointmentRecordId = appointmentRecordId;
	}

	public String getNextVisitTime() {
		return nextVisitTime;
	}

	public void setNextVisitTime(String nextVisitTime) {
		this.nextVisitTime = nextVisitTime;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getSupportWatch() {
		return supportWatch;
	}

	public void setSupportWatch(String supportWatch) {
		this.supportWatch = supportWatch;
	}

	public String getWatchCar() {
		return watchCar;
	}

	public void setWatchCar(String watchCar) {
		this.watchCar = watchCar;
	}

	public String getTogetherPerson() {
		return togetherPerson;
	}

	public void setTogetherPerson(String togetherPerson) {
		this.togetherPerson = togetherPerson;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
