package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

	private static BasePreference mInstance;
	private SharedPreferences mPreferences;
	
	/**
	 * Each name maps to its own private preferences file.
	 */
	protected BasePreference(Context context, String name){
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static synchronized BasePreference getInstance(Context context, String name) {
		if (mInstance == null) {
			mInstance = new BasePreference(context, name);
		}

		return mInstance;
	}
	
	
}
