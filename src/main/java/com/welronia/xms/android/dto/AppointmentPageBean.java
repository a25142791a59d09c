/*
 * Holds one page of appointment records together with its PageInfo.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class AppointmentPageBean {
	public PageInfo pageInfo;
	public List<AppointmentRecordBean> result;
}
