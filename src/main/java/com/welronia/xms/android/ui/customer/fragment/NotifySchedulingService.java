/*
 * Posts a follow-up reminder notification for one row of the notify table. start hands the row id
 * to this IntentService through a wakeful start. On the service's worker thread, onHandleIntent
 * reads the row, builds a notification whose tap broadcasts the customer id and type, and posts it
 * under the row id. It then releases the wake lock.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.util.LogUtil;

public class NotifySchedulingService extends IntentService {
    public static final String TAG = "NotifySchedulingService";

    /**
     * startWakefulService holds a wake lock until completeWakefulIntent is called for the same
     * intent in onHandleIntent.
     */
    public static void start(Context context, int id) {
        Intent service = new Intent(context, NotifySchedulingService.class);
        service.putExtra("_id", id);
        WakefulBroadcastReceiver.startWakefulService(context, service);
    }

    public NotifySchedulingService() {
        super("NotifySchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendNotification(intent);
        SetNotifyReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Intent intent) {
        // A missing extra gives 0, which then matches the row with _id 0, if one exists.
        int id = intent.getIntExtra("_id", 0);
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Cursor c = getContentResolver().query(DBContent.Notify.CONTENT_URI, null, "_id=?", new String[]{"" + id}, null);

        if (c == null) return;
        if (c.getCount() == 0) {
            c.close();
            return;
        }
        // Only the first matching row is read, and its columns are taken by index 2, 3 and 4, so
        // this depends on the table's column order.
        c.moveToPosition(0);
        String cID = c.getString(2);
        String name = c.getString(3);
        String type0 = c.getString(4);
        String s;
        // Type "2" selects the first label, and every other value selects the second.
        if (type0.equals("2")) s = "去电";
        else s = "到访";

        LogUtil.e(TAG, "sendNotification: name=" + name + " type=" + s);
        // The row id doubles as the notification id, so a second reminder for the same row
        // replaces the first. Customer id and type must be integer strings, or Integer.valueOf
        // throws NumberFormatException.
        nManager.notify(id, buildNotify(id, Integer.valueOf(cID), Integer.valueOf(type0), "客户：" + name + " 需要 " + s + " 跟进操作"));
        c.close();
    }

    private Notification buildNotify(int id, int cID, int type, String msg) {
        Intent editIntent = new Intent("com.welronia.xms.android.action_notify_click");
        editIntent.putExtra("notify_customer_id", cID);
        editIntent.putExtra("notify_type", type);
        // The row id is also the request code, so each row gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent mClick = PendingIntent.getBroadcast(this, id, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Tapping dismisses the notification, a repeat for the same id alerts only once, and the
        // light blinks 1500 ms on and 1000 ms off.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_demo))
                .setSmallIcon(R.drawable.icon_demo).setContentTitle(getResources().getString(R.string.app_name))
                .setTicker("小秘书:提醒").setWhen(System.currentTimeMillis()).setContentText(msg)
                .setContentIntent(mClick).setAutoCancel(true).setOnlyAlertOnce(true).setLights(Color.rgb(255, 137, 97), 1500, 1000)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        return mBuilder.build();
    }

}
