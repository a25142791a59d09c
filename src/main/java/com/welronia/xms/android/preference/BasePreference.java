/*
 * Keeps one BasePreference at a time, for the most recently requested file name. Asking for a
 * different name replaces the shared instance, while callers holding the earlier one keep using
 * its own file.
 */
package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BasePreference {

	private static BasePreference mInstance;
	private static String mName;
	private SharedPreferences mPreferences;
	
	protected BasePreference(Context context, String name){
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static synchronized BasePreference getInstance(Context context, String name) {
		if (mInstance == null || !TextUtils.equals(mName, name)) {
			mInstance = new BasePreference(context, name);
			mName = name;
		}

		return mInstance;
	}
	
	
}
