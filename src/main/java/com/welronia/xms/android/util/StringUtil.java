/*
 * Stateless helpers for strings, numbers and times. They cover emptiness and pattern checks,
 * length checks on display width where CJK characters count double, number formatting with
 * BigDecimal and DecimalFormat, and conversion between "yyyy-MM-dd HH:mm[:ss]" text and epoch
 * milliseconds. Every formatter is created per call with Locale.CHINA. Each time parser returns a
 * fallback value instead of throwing on bad text.
 */
package com.welronia.xms.android.util;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、数字和时间的格式化与校验。
 */
public class StringUtil {

	/** 聊天中两条消息相隔超过此时长(5分钟)才再显示时间 */
	private static final long TIME_SPACE = 5 * 60 * 1000;

	public static boolean isEmpty(String str) {
		// Text that is only whitespace counts as empty, so "  " is empty.
		return str == null || str.trim().length() == 0;
	}

	public static String format(Context context, int resId, String[] args) {
		// The cast passes the array as the varargs list itself, so each element fills one format
		// argument in order.
		return context.getString(resId, (Object[]) args);
	}

	/** 手机号码 */
	public static boolean isPhone(String phone) {
		// Exactly 11 digits, where the first is 1 and the second is 3 to 9.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/** 身份证号码(15位或18位) */
	public static boolean isRightIdentify(String identify) {
		// Checks only the shape: 15 digits, or 17 digits followed by a digit or an X in either
		// case.
		return identify != null && identify.matches("^(\\d{15}|\\d{17}[0-9Xx])$");
	}

	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// CJK punctuation, general punctuation and full-width forms count as well as ideographs,
		// so a full-width comma or an em dash is treated as Chinese.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	/** 显示长度：中文算2，其他算1 */
	private static int getShowLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// "ab中文" gives 1 + 1 + 2 + 2 = 6.
			length += isChinese(str.charAt(i)) ? 2 : 1;
		}
		return length;
	}

	/** 显示长度(中文算2)不超过maxLength时返回true */
	public static boolean checkSpecial(String str, int maxLength) {
		// null passes the check.
		return str == null || getShowLength(str) <= maxLength;
	}

	/** 显示长度(中文算2)在[min, max]之间时返回true */
	public static boolean checkStrLength(String str, int min, int max) {
		// null counts as length 0, so it passes only when min is 0 or less.
		int length = str == null ? 0 : getShowLength(str);
		return length >= min && length <= max;
	}

	public static String get2Decimals(double d) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 2.345 rounds
		// half-up to "2.35" and is not skewed by its binary value.
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	public static String getFormatOneString(float f) {
		// 3.14 gives "3.1"; one decimal place is always shown, so 3 gives "3.0".
		return new DecimalFormat("0.0").format(f);
	}

	/** 每三位加逗号 */
	public static String getCommaFormat(BigDecimal value) {
		// At most two decimals and no trailing zeros: 1234567.5 gives "1,234,567.5" and 1234 gives
		// "1,234".
		return new DecimalFormat(",###.##").format(value);
	}

	/** 金额加逗号，保留scale位小数，后加“元” */
	public static String getPriceFormat(String price, int scale) {
		if (isEmpty(price)) {
			return "";
		}
		// Scale 2 builds ",##0.00"; scale 0 leaves ",##0" with no decimal point.
		StringBuilder pattern = new StringBuilder(",##0");
		for (int i = 0; i < scale; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		// A non-numeric price makes new BigDecimal throw NumberFormatException. With scale 2,
		// "1234567.891" gives "1,234,567.89元".
		return new DecimalFormat(pattern.toString()).format(new BigDecimal(price)) + "元";
	}

	/** "yyyy-MM-dd HH:mm" 转为毫秒，格式不对时为0 */
	public static long getFormatToLong(String time) {
		try {
			// parse ignores text after the minutes, so a value that also carries seconds still
			// parses.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getFormatTime(Long time) {
		// Unboxing a null time throws NullPointerException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 毫秒转为 "yyyy-MM-dd HH:mm:ss" */
	public static String getSystemtime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	private static Date parseDateTime(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
	}

	/** "yyyy-MM-dd HH:mm:ss" 取 "MM-dd" */
	public static String getMonthDate(String time) {
		try {
			// Parsing only the date part ignores the rest of the text, so full "yyyy-MM-dd
			// HH:mm:ss" input works.
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
		} catch (ParseException e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为 "上午 hh:mm" 或 "下午 hh:mm" */
	public static String getAmorPmString(String time) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(parseDateTime(time));
			// hh is the 12-hour clock, so 14:05 gives "下午 02:05" and 00:30 gives "上午 12:30".
			String hm = new SimpleDateFormat("hh:mm", Locale.CHINA).format(calendar.getTime());
			return (calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午 " : "下午 ") + hm;
		} catch (ParseException e) {
			// Input that cannot be parsed is returned unchanged.
			return time;
		}
	}

	/** 两个 "yyyy-MM-dd HH:mm:ss" 时间相隔超过5分钟时返回true */
	public static boolean timeSpace(String time, String preTime) {
		try {
			// The order of the two times does not matter, and a gap of exactly five minutes
			// returns false.
			return Math.abs(parseDateTime(time).getTime() - parseDateTime(preTime).getTime()) > TIME_SPACE;
		} catch (ParseException e) {
			// If either time cannot be parsed, the gap counts as large, so the time gets shown.
			return true;
		}
	}

	/** "yyyy-MM-dd ..." 是否是今天 */
	public static boolean isToday(String time) {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		// A plain prefix comparison against today's date text: any string that starts with it
		// matches, and null is false.
		return time != null && time.startsWith(today);
	}

	/** 毫秒字符串按pattern格式化；空时为""，不是数字时原样返回 */
	private static String formatMillis(String millis, String pattern) {
		if (isEmpty(millis)) {
			return "";
		}
		try {
			// The text is trimmed, read as milliseconds since the epoch and shown in the device's
			// time zone.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
		} catch (NumberFormatException e) {
			// Non-numeric input comes back untouched, including its whitespace.
			return millis;
		}
	}

	public static String getAllformatTime3(String millis) {
		return formatMillis(millis, "yyyy-MM-dd");
	}

	public static String getAllformatTime4(String millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm");
	}

	public static String getAllformatTime5(String millis) {
		return formatMillis(millis, "yyyy.MM.dd HH:mm");
	}

	public static String getAllformatTime6(String millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
	}

	public static String getAllformatTime8(String millis) {
		return formatMillis(millis, "MM月dd日 HH:mm");
	}
}
