/*
 * Stand-in for the JPush SDK (not served by any registry): the notification style the app gives
 * JPushInterface.setPushNotificationBuilder. It only holds the fields the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults;
    public int statusBarDrawable;
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
