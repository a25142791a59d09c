/*
 * Routes android.util.Log calls through one public static switch. The overloads without a tag use
 * the fixed tag "xms".
 */
package com.welronia.xms.android.util;

import android.util.Log;

/**
 * 日志输出，print_switch 为 CLOSE 时不输出。
 */
public class LogUtil {

	private static final String TAG = "xms";

	public static final int CLOSE = 0;
	private static final int OPEN = 1;
	/**
	 * Any value other than CLOSE enables output, not only OPEN, and any code can change the value
	 * at runtime.
	 */
	public static int print_switch = OPEN;

	public static void v(String tag, String msg) {
		if (print_switch != CLOSE) {
			// String.valueOf turns a null message into the text "null".
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (print_switch != CLOSE) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (print_switch != CLOSE) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (print_switch != CLOSE) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (print_switch != CLOSE) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
