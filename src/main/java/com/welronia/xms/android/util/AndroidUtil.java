/*
 * Static helpers that read device, app, screen, memory, network and storage state from the Android
 * framework. They also trigger a few system actions: showing or hiding the soft keyboard, opening
 * the dialer and posting a notification. The methods keep no state apart from the fixed
 * notification id. The screen helpers all read the same DisplayMetrics through getDisplayMetrics,
 * and the notification uses getApplicationName for its title.
 */
package com.welronia.xms.android.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 设备、屏幕、网络等系统信息。
 */
public class AndroidUtil {

	/**
	 * Every notification posted by setAutoCancelNotification uses this one id, so a new
	 * notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1000;

	/** 设备唯一标识 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Android系统版本 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getUserAgent() {
		// Reads the JVM system property http.agent, which is whatever the runtime set;
		// System.getProperty gives null if the property is absent.
		return System.getProperty("http.agent");
	}

	public static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = context.getApplicationInfo();
		// The label comes from the package manager, so it is the app's declared label rather than
		// its package name.
		return pm.getApplicationLabel(info).toString();
	}

	/** 应用版本名 */
	public static String getAppVersion(Context context) {
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, callers get an empty string, not null.
			return "";
		}
	}

	public static String getMemoryDetail() {
		Runtime runtime = Runtime.getRuntime();
		// Dividing twice by 1024 with integer division turns bytes into whole megabytes and drops
		// the remainder: 268435456 bytes gives 256M, and 1048575 bytes gives 0M.
		return "最大内存:" + runtime.maxMemory() / 1024 / 1024 + "M 已分配内存:"
				+ runtime.totalMemory() / 1024 / 1024 + "M 空闲内存:"
				+ runtime.freeMemory() / 1024 / 1024 + "M";
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime() {
		// A fresh SimpleDateFormat is built on each call, so no formatter instance is shared
		// between threads. Locale.CHINA fixes digits and symbols whatever the device locale is.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	/** 一个月前的时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getLasMouthTime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add clamps the day when the previous month is shorter, so the 31st maps to the
		// last day of a 30-day previous month instead of spilling over.
		calendar.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 分辨率 "高x宽" */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		// Height comes first: a portrait screen 1080 wide and 1920 tall gives "1920x1080".
		return dm.heightPixels + "x" + dm.widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getDensityDPI(Context context) {
		return getDisplayMetrics(context).densityDpi;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest whole number. With
		// density 1.5, 11dp is 16.5 + 0.5 = 17px, while 10dp is 15 + 0.5, which truncates to 15px.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static int px2dip(Context context, int px) {
		// The inverse of dp2px, with the same rounding: at density 3.0, 100px is 33.33 + 0.5,
		// which truncates to 33dp.
		return (int) (px / getDisplayMetrics(context).density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the system resource does not exist, and the check turns
		// that into a height of 0.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/** 是否有虚拟导航栏 */
	public static boolean isShowNavegationHeight(Context context) {
		int resId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		// The system resource must exist and its boolean must be true; a missing resource reads as
		// no navigation bar.
		return resId > 0 && context.getResources().getBoolean(resId);
	}

	/** 虚拟导航栏高度 */
	public static int getNaveGationHeight(Context context) {
		int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		// Uses the same lookup as the status bar: a missing dimension resource yields 0.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; a network that exists but is not
		// connected is also offline.
		return info != null && info.isConnected();
	}

	public static boolean isSDCardAvailable() {
		// Only the fully mounted state counts; read-only or unmounted storage returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 显示或隐藏软键盘 */
	public static void isShowKeyboard(Context context, EditText editText, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// Focus is requested first so that the keyboard is shown for this field.
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** 打开拨号界面 */
	public static void showDial(Context context, String phone) {
		// The number is appended to the tel: scheme as given. ACTION_DIAL only opens the dialer
		// with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a context that is not an Activity requires a new task, so this
		// flag lets any context be passed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 发出点击后自动消失的通知 */
	public static void setAutoCancelNotification(Context context, String msg) {
		// Uses request code 0 and an intent that carries only this app's package. FLAG_IMMUTABLE
		// keeps the wrapped intent from being changed by whoever fires it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		// Icon and title come from the app itself, and the message serves as both body and ticker
		// text. setAutoCancel removes the notification when it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(getApplicationName(context))
				.setContentText(msg)
				.setTicker(msg)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
