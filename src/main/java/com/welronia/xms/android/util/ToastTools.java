/*
 * Shows Toast messages. Every overload ends in Toast.makeText, and the resource, duration and
 * gravity variants each add one step.
 */
package com.welronia.xms.android.util;

import android.content.Context;
import android.widget.Toast;

import com.welronia.xms.android.error.MessagingException;

/**
 * Toast提示。
 */
public class ToastTools {

	public static void show(Context context, String text) {
		// Defaults to the short duration.
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, String text, int duration, int gravity) {
		Toast toast = Toast.makeText(context, text, duration);
		// Zero offsets place the toast exactly at the edge or centre the gravity names.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * 提示请求失败的原因
	 */
	public static void toastReasonForFailure(Context context, MessagingException e) {
		// Shows the exception's message text as it is.
		show(context, e.getMessage());
	}
}
