/*
 * Stores the two counters of a Mark, clientNum and myNum, in the private "mark" SharedPreferences
 * file through a lazily created singleton.
 */
package com.welronia.xms.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.xms.android.model.Mark;

public class MarkPreference {

	public final static String NAME = "mark";

	private static MarkPreference mInstance;
	private SharedPreferences mPreferences;

	private MarkPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized MarkPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MarkPreference(context);
		}
		return mInstance;
	}

	/**
	 * Both counters are written together in one commit.
	 */
	public void updateMark(Mark mark) {
		mPreferences.edit().putInt("clientNum", mark.getClientNum()).putInt("myNum", mark.getMyNum())
				.commit();
	}

	/**
	 * Always returns a new Mark, never null. Counters missing from the file, as after onClear,
	 * read as 0.
	 */
	public Mark getCurrentMark() {
		int clientNum = mPreferences.getInt("clientNum", 0);
		int myNum = mPreferences.getInt("myNum", 0);
		Mark mark = null;
		mark = new Mark();
		mark.setClientNum(clientNum);
		mark.setMyNum(myNum);
		return mark;
	}

	public void onClear() {
		mPreferences.edit().clear().commit();
	}
}
