/*
 * All-String appointment record with its customer's id, name and mobile; being Serializable, it
 * can go into an Intent or Bundle.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

public class AppointmentRecordBean implements Serializable{
	public String appointmentRecordId;
	public String customerId;
	public String customerRemarkName;
	public String customerMobile;
	public String nextVisitTime;
	public String handleTime;
	public String supportWatch;
	public String watchCar;
	public String togetherPerson;
}
