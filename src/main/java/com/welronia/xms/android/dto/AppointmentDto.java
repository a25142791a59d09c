/*
 * Response wrapper whose public info field holds one page of appointment records.
 */
package com.welronia.xms.android.dto;

public class AppointmentDto extends BasicDTO{
	public AppointmentPageBean info;

}
