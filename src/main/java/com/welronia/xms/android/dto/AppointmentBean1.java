package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * One page of appointment records, with paging data in pageInfo and the rows in result.
 */
public class AppointmentBean1 {
	public PageInfo pageInfo;
	public List<AppointmentBean2> result;
}
