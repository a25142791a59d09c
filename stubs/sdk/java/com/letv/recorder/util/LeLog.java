/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): its log, written with
 * android.util.Log.
 */
package com.letv.recorder.util;

import android.content.Context;
import android.util.Log;

public class LeLog {

    private static final String TAG = "LeLog";

    public static void init(Context context) {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
