/*
 * Stand-in for the JPush SDK's push service, the part that receives what the JPush server sends to
 * this device. There is no JPush server here: a run or test hands it the push that the app's server
 * would have sent. Like the SDK, it shows the notification and tells the app's receivers that it
 * arrived (ACTION_NOTIFICATION_RECEIVED); tapping the notification tells them it was opened
 * (ACTION_NOTIFICATION_OPENED). Both broadcasts carry the SDK's extras, limited to this app's
 * package and its category.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class PushService {

    private static int sNextId = 1;

    /** A notification push: its title, its text and the JSON extras the app's server attached. */
    public static void onNotification(Context context, String title, String alert, String extras) {
        int id = sNextId++;
        Bundle bundle = new Bundle();
        bundle.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        bundle.putString(JPushInterface.EXTRA_MSG_ID, String.valueOf(id));
        bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        bundle.putString(JPushInterface.EXTRA_ALERT, alert);
        bundle.putString(JPushInterface.EXTRA_EXTRA, extras);

        PendingIntent opened = PendingIntent.getBroadcast(context, id,
                toApp(context, JPushInterface.ACTION_NOTIFICATION_OPENED, bundle),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(opened)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        context.sendBroadcast(toApp(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, bundle));
    }

    private static Intent toApp(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        return intent;
    }
}
