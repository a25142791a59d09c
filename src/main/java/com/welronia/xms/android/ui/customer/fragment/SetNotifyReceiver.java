/*
 * Keeps AlarmManager alarms in step with rows of the notify content provider, one alarm per row
 * id. The static send and deleteAll methods broadcast ACTION_NOTIFY_SET with an ACTION extra, and
 * onReceive looks up the matching rows and schedules or cancels their alarms. On boot every row
 * with a future notice time is scheduled again. A fired alarm comes back as ACTION_NOTIFY_SHOW and
 * is passed to NotifySchedulingService. Rows are read by position: column 0 is the row id and
 * column 5 is the notice time in wall-clock milliseconds.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;
import com.welronia.xms.android.util.LogUtil;

public class SetNotifyReceiver extends WakefulBroadcastReceiver
{
    public static final String TAG = "SetNotifyReceiver";
    
    /**
     * Broadcast by send and deleteAll and handled by this receiver to add or remove alarms.
     */
    public static final String ACTION_NOTIFY_SET = "com.welronia.xms.android.action_notify_set";
    
    /**
     * Action carried by each alarm's PendingIntent, so a fired alarm is delivered back to
     * onReceive.
     */
    public static final String ACTION_NOTIFY_SHOW = "com.welronia.xms.android.action_notify_show";
    
    public static final String ACTION_NOTIFY_CLICK = "com.welronia.xms.android.action_notify_click";
    
    /**
     * Values for the ACTION extra of ACTION_NOTIFY_SET, which choose the branch taken in
     * onReceive.
     */
    public static final String SET_ADD = "set_add";
    
    public static final String SET_DELETE = "set_delete";
    
    public static final String SET_DELETE_ALL = "set_delete_all";
    
    /**
     * 设置提醒事件
     * 
     * @param context 上下文
     * @param action 动作（添加、取消）
     * */
    public static void send(Context context, String action, String customerID,
                            String noticeType)
    {
        // customerID must be a numeric string, or Integer.valueOf throws before anything is sent;
        // it travels as an int extra and is read back with getIntExtra.
        context.sendBroadcast(new Intent(ACTION_NOTIFY_SET).putExtra("CID",
                                                                     Integer.valueOf(customerID))
                .putExtra("TYPE", noticeType).putExtra("ACTION", action));
    }
    
    public static void deleteAll(Context context)
    {
        // Requires a logged-in user on the application object; the merchant id is read back with
        // getStringExtra, so it must be put as a String.
        context.sendBroadcast(new Intent(ACTION_NOTIFY_SET).putExtra("ACTION",
                                                                     SET_DELETE_ALL)
                .putExtra("USER",((XmsAppication)context.getApplicationContext())
                		.getmUser().getMerchantId()));
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.e(TAG, "Receive Action： " + intent.getAction());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
        {
            
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            { // on older versions the app is restarted after boot
                restartApplication(context);
            }
            
            long currentTime = System.currentTimeMillis();
            // Only rows whose notice time is later than now are scheduled, because alarms do not
            // survive a reboot.
            Cursor c = context.getContentResolver()
                    .query(DBContent.Notify.CONTENT_URI, null,
                           "notify_time_notice>?",
                           new String[]{ currentTime + "" }, null);
            // With no future rows, the cursor is closed and nothing is scheduled.
            if (c == null || c.getCount() == 0)
            { if (c != null) c.close(); return; }
            for (int i = 0; i < c.getCount(); i++)
            {
                
                c.moveToPosition(i);
                // Converts the stored wall-clock time into a delay, because setAlarm adds it to
                // elapsed time since boot; for example, a row due at now plus 60000 gives diffTime
                // 60000.
                long diffTime = c.getLong(5)
                        - System.currentTimeMillis();
                int id = c.getInt(0);
                setAlarm(context, id, diffTime);
                
            }
            
            c.close();
        }
        else if (ACTION_NOTIFY_SET.equals(intent.getAction()))
        {
            LogUtil.e(TAG,
                      "ACTION_NOTIFY_SET Action： "
                              + intent.getStringExtra("ACTION"));
            // SET_ADD expects the row to already be in the provider, since the alarm time is read
            // from it rather than from the intent.
            if ((SET_ADD).equals(intent.getStringExtra("ACTION")))
            {
                int cID = intent.getIntExtra("CID", 0);
                String type = intent.getStringExtra("TYPE");
                Cursor c = context.getContentResolver()
                        .query(DBContent.Notify.CONTENT_URI,
                               null,
                               "notify_customer_id=? and notify_type=?",
                               new String[]{ cID + "",type }, null);
                
                if (c == null || c.getCount() == 0)
                { if (c != null) c.close(); return; }
                // Only the first matching row is scheduled, even if several rows share this
                // customer and type.
                c.moveToFirst();
                setAlarm(context,
                         c.getInt(0),
                         c.getLong(5)
                                 - System.currentTimeMillis());
                c.close();
            }
            else if ((SET_DELETE).equals(intent.getStringExtra("ACTION")))
            {
                int cID = intent.getIntExtra("CID", 0);
                String type = intent.getStringExtra("TYPE");
                Cursor c = context.getContentResolver()
                        .query(DBContent.Notify.CONTENT_URI,
                               null,
                               "notify_customer_id=? and notify_type=?",
                               new String[]{ cID + "",type }, null);
                
                if (c == null || c.getCount() == 0)
                { if (c != null) c.close(); return; }
                // Cancels the alarm of the first matching row only; the row itself stays in the
                // provider.
                c.moveToFirst();
                cancelAlarm(context,
                            c.getInt(0));
                c.close();
            }
            else if ((SET_DELETE_ALL).equals(intent.getStringExtra("ACTION")))
            {
                String user = intent.getStringExtra("USER");
                Cursor c = context.getContentResolver()
                        .query(DBContent.Notify.CONTENT_URI,
                               null,
                               "notify_user=?",
                               new String[]{ user }, null);
                
                if (c == null || c.getCount() == 0)
                { if (c != null) c.close(); return; }
                // Alarms are cancelled before the rows are deleted, because the row ids are needed
                // to rebuild each PendingIntent.
                for (int i = 0; i < c.getCount(); i++)
                {
                    c.moveToPosition(i);
                    cancelAlarm(context,
                            c.getInt(0));
                }
                
                c.close();
                
                context.getContentResolver()
                .delete(DBContent.Notify.CONTENT_URI,
                		"notify_user=?",
                		new String[] {user});
            }
        }
        else if (ACTION_NOTIFY_SHOW.equals(intent.getAction()))
        {
            LogUtil.e(TAG, "alarm is coming……");
            // The row id stored in the alarm intent by setAlarm tells the service which notice
            // fired.
            NotifySchedulingService.start(context,
                                          intent.getIntExtra("_id", 0));
        }
        else if (ACTION_NOTIFY_CLICK.equals(intent.getAction()))
        {
            LogUtil.e(TAG, "ACTION_NOTIFY_CLICK");
            // Missing extras default to customer id 0 and notice type 2.
            showAlarmAction(context,
                            intent.getIntExtra("notify_customer_id", 0),
                            intent.getIntExtra("notify_type",
                                               2));
            
        }
        
    }
    
    private void setAlarm(Context context, int id, long diffTime)
    {
        LogUtil.e(TAG, "setAlarm： id=" + id + " diffTime=" + diffTime);
        Intent intent = new Intent(ACTION_NOTIFY_SHOW);
        intent.putExtra("_id", id);
        // Using the row id as the request code gives each row its own alarm; FLAG_CANCEL_CURRENT
        // replaces an earlier one for the same id, so adding twice reschedules instead of
        // duplicating.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                                                                 intent,
                                                                 PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        // The wakeup type lets the alarm fire even while the device sleeps.
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                  SystemClock.elapsedRealtime() + diffTime, pendingIntent);
        
    }
    
    private void cancelAlarm(Context context, int id)
    {
        LogUtil.e(TAG, "cancelAlarm： id=" + id);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The match uses the request code and the action only, because intent extras are ignored
        // when PendingIntents are compared, so the missing _id extra does not matter.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                                                                 new Intent(ACTION_NOTIFY_SHOW),
                                                                 0);
        alarm.cancel(pendingIntent);
        
    }
    
    /**
     * 显示提醒对应的客戶
     * */
    private void showAlarmAction(Context context, int cID, int type)
    {
        LogUtil.e(TAG, "showAlarmAction： cID=" + cID);
        Cursor c = context.getContentResolver()
                .query(DBContent.Notify.CONTENT_URI, null,
                       "notify_customer_id=?",
                       new String[]{ cID + "" }, null);
        // The cursor only checks that some notice exists for this customer; with none, no screen
        // opens.
        if (c == null || c.getCount() == 0)
            return;
        c.moveToPosition(0);
        
        // The list is opened by notice type; the customer id is used only for the existence check.
        ClientRemindListActivity.startAction(context,false,type);
        c.close();
    }
    
    private void restartApplication(Context context)
    {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required to start an activity from a receiver's context, which has no
        // activity task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
}
