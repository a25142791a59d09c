/*
 * Reports whether the Blog provider holds an unexpired token for a blog id, and deletes that id's
 * rows once the token has expired. The current time is captured once in the constructor, so expiry
 * is judged against that instant, not the time of the call.
 */
package com.welronia.xms.android.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welronia.xms.android.db.DBContent;

import java.util.Date;

public class BlogAuth {

	private static BlogAuth sInstance = null;

	private Context mcontext;

	private String access_token = "";
	private long token_time = 0;
	private long longnow = 0;

	public BlogAuth(Context context) {
		mcontext = context;
		Date date = new Date();
		longnow = date.getTime();
	}

	public static BlogAuth getInstance(Context context) {
		// Each call builds a fresh instance and replaces sInstance.
		final BlogAuth authStart = new BlogAuth(context);
		sInstance = authStart;
		return sInstance;
	}

	public boolean oAuthV2Blog(int blog_id) {

		Cursor cursor = mcontext.getContentResolver().query(DBContent.Blog.CONTENT_URI, null, "bid=?", new String[] { String.valueOf(blog_id) }, null);
		try {
			// If several rows match, the last row's token (column 3) and time (column 5) win.
			while (cursor.moveToNext()) {
				access_token = cursor.getString(3);
				token_time = Long.parseLong(cursor.getString(5));
			}
			if (access_token.equals("")) {
				return false;
			} else {
				// The stored time must be in epoch milliseconds to be comparable with
				// Date.getTime().
				if (token_time < longnow) {
					mcontext.getContentResolver().delete(DBContent.Blog.CONTENT_URI, "bid=?", new String[] { String.valueOf(blog_id) });
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			// A query failure or a non-numeric time column ends here, and the method returns
			// false.
			Log.e("BlogAuth", "Failed to read blog token for bid " + blog_id, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}
}
