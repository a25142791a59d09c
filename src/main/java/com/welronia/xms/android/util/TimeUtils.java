/*
 * Day and year checks on epoch-millisecond strings and on "yyyy-MM-dd" dates, measured against the
 * current time in the default time zone. Millisecond strings go through Long.parseLong and
 * toCalendar. Day checks then go through isDayOffset, which shifts today's Calendar and compares
 * year and day of year with isSameDay.
 */
package com.welronia.xms.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，参数多为毫秒数的字符串。
 */
public class TimeUtils {

	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}

	/** 毫秒数字符串按pattern格式化 */
	public static String getTimeStrOfLongStr(String timeInMillis, String pattern) {
		// Non-numeric text throws NumberFormatException; unlike StringUtil's formatters, there is
		// no fallback here.
		return getTime(Long.parseLong(timeInMillis), new SimpleDateFormat(pattern, Locale.CHINA));
	}

	private static Calendar toCalendar(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return calendar;
	}

	private static boolean isSameDay(Calendar c1, Calendar c2) {
		// Comparing the year as well as the day of year keeps the same day in different years
		// apart.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/** 与今天相差dayOffset天 */
	private static boolean isDayOffset(Calendar c, int dayOffset) {
		Calendar day = Calendar.getInstance();
		// Calendar.add carries across month and year ends, so yesterday, on the first day of a
		// year, is the previous year's last day.
		day.add(Calendar.DAY_OF_YEAR, dayOffset);
		return isSameDay(c, day);
	}

	public static boolean isInSameDay(String timeInMillis1, String timeInMillis2) {
		// Both strings must parse as longs, or NumberFormatException is thrown.
		return isSameDay(toCalendar(Long.parseLong(timeInMillis1)), toCalendar(Long.parseLong(timeInMillis2)));
	}

	public static boolean isToday(String timeInMillis) {
		return isDayOffset(toCalendar(Long.parseLong(timeInMillis)), 0);
	}

	public static boolean isYesterday(String timeInMillis) {
		return isDayOffset(toCalendar(Long.parseLong(timeInMillis)), -1);
	}

	public static boolean isTomorrow(String timeInMillis) {
		return isDayOffset(toCalendar(Long.parseLong(timeInMillis)), 1);
	}

	public static boolean isCurrYear(String timeInMillis) {
		// Compares only the calendar year with the current year.
		return toCalendar(Long.parseLong(timeInMillis)).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	/** "yyyy-MM-dd" 是否是今天 */
	public static boolean isTodayByDate(String date) {
		return isDayOffsetByDate(date, 0);
	}

	/** "yyyy-MM-dd" 是否是昨天 */
	public static boolean isYesterdayByDate(String date) {
		return isDayOffsetByDate(date, -1);
	}

	private static boolean isDayOffsetByDate(String date, int dayOffset) {
		try {
			Calendar c = Calendar.getInstance();
			// parse ignores text after the date, so "yyyy-MM-dd HH:mm:ss" input is judged by its
			// date part.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			return isDayOffset(c, dayOffset);
		} catch (ParseException e) {
			// Dates that cannot be parsed count as not matching.
			return false;
		}
	}

	/** 开始日期不晚于结束日期时返回true(同格式的日期字符串) */
	public static boolean timeContrast(String begin, String end) {
		// A plain string comparison. It orders correctly only for strings in the same fixed-width
		// format such as "yyyy-MM-dd", where text order equals time order; equal dates return
		// true.
		return begin.compareTo(end) <= 0;
	}
}
