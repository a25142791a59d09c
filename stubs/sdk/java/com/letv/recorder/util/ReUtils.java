/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): looks up the app's resource ids
 * by name.
 */
package com.letv.recorder.util;

import android.content.Context;

public class ReUtils {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
