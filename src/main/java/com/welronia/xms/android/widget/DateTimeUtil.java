package com.welronia.xms.android.widget;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the customer screens.
 */
public class DateTimeUtil {

	/**
	 * The latest of the given times as "yyyy-MM-dd". Each time is read by its date part, so
	 * "2016-05-12 10:20:00" and "2016-05-12" count alike; empty or unreadable times are skipped.
	 * Returns "" when none can be read.
	 */
	public static String getLastTime(String time1, String time2, String time3, String time4,
			String time5, String time6) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date last = null;
		for (String time : new String[] { time1, time2, time3, time4, time5, time6 }) {
			if (time == null) {
				continue;
			}
			Date date = format.parse(time, new ParsePosition(0));
			if (date != null && (last == null || date.after(last))) {
				last = date;
			}
		}
		return last == null ? "" : format.format(last);
	}
}
