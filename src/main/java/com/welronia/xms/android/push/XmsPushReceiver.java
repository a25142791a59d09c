/*
 * Handles JPush broadcasts. Registration, custom-message and rich-push callbacks are only logged,
 * while notification arrival and notification taps parse the JSON extra into a
 * JPushMessageContentBean. On arrival, some message types trigger a plain app broadcast so
 * customer data can refresh, but only if the app has a task and its top activity is in this
 * package. On a tap, the message type picks a screen; if that exact screen is already on top in
 * the foreground, an EventBus refresh event is posted instead of starting it again. The helper
 * checks share one cached ActivityManager and store the last top activity name in a field.
 */
package com.welronia.xms.android.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.JPushMessageContentBean;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.ui.clientservice.CatchUnbindOnLineUserAct;
import com.welronia.xms.android.ui.clientservice.ClientServiceMainAct;
import com.welronia.xms.android.ui.clientservice.NewRegistAct;
import com.welronia.xms.android.ui.clientservice.RecommonListAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;
import com.welronia.xms.android.ui.main.StartAct;
import com.welronia.xms.android.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class XmsPushReceiver extends BroadcastReceiver {
    private static final String TAG = "XmsPushReceiver";
    private NotificationManager mnotiManager;
    /**
     * Used as both the PendingIntent request code and the notification id in selfNotification.
     * Being static, it is shared by every instance in the process and grows by one per
     * notification.
     */
    private static int flag = 0;
    /**
     * Set only in the custom-message branch and read only in the tap log, so that log shows a
     * value from an earlier custom message on the same instance, or null.
     */
    private String messageType;
    /**
     * Filled lazily by AppRunning and reassigned on every getTopActivityName call.
     */
    private ActivityManager activityManager;
    /**
     * Last top activity class read by getTopActivityName; it is kept across calls, so a null task
     * list returns the earlier value.
     */
    private String topActivityClassName = null;
    private int runType = -1;

    /**
     * Parsed extra of the most recent arrival broadcast; each arrival overwrites it.
     */
    private JPushMessageContentBean jBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // 收到的数据
        LogUtil.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Branches are chosen by exact action string; only the notification-received and
        // notification-opened branches act, and the rest just log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 极光推送注册成功，获取Registration Id
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 接收自定义消息
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // Stored in the field rather than a local, so the next notification-opened log on this
            // instance prints it.
            messageType = bundle.getString("messageType");
            String messageNo = bundle.getString("messageNo");

            LogUtil.d(TAG, "接收到推送下来的自定义消息内容: " + content);
            LogUtil.d(TAG, "接收到推送下来的自定义消息标题: " + title);
            LogUtil.d(TAG, "接收到推送下来的自定义消息messageType: " + messageType);
            LogUtil.d(TAG, "接收到推送下来的自定义消息extra: " + messageNo);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            /**
             * 推送内容的extra字段中带有messageType等值
             */
            LogUtil.d(TAG, "通知推送");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.d(TAG, "通知推送ID: " + notifactionId);

            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            LogUtil.d(TAG, "通知推送消息ID: " + msgId);

            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            LogUtil.d(TAG, "通知推送 title : " + title);

            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            LogUtil.d(TAG, "通知推送message : " + message);

            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtil.d(TAG, "通知推送extras : " + extras);

            // The extra is a JSON string; its messageType and memberId drive both the arrival
            // check and, in the tap branch, the target screen.
            jBean = JSON.parseObject(extras, JPushMessageContentBean.class);

            if (jBean != null) {
                // The checks run in order: first some task of this app exists, then the top
                // activity belongs to this package. Only then are the five listed types matched by
                // exact string, so "XINZENG" matches but "XINZENG_A" does not.
                if (AppRunning(context)) {
                    LogUtil.i(TAG, "通知推送，已启动");
                    //判断在前台还是后台
                    if (isRunningForeground(context)) { //前台
                        LogUtil.i(TAG, "通知推送，在前台");
                        //判断推送消息是不是抢客,新增,上线,预约,推荐;是的话,通知更新用户信息
                        if ("QIANGKE".equals(jBean.getMessageType()) || "XINZENG".equals(jBean.getMessageType())
                                || "SHANGXIAN".equals(jBean.getMessageType()) || "APPOINTMENT".equals(jBean.getMessageType())
                                || "TUIJIAN".equals(jBean.getMessageType())) {
                            LogUtil.i(TAG, "通知推送，在前台，更新用户信息");
                            // Sends a broadcast with no extras; nothing from jBean is passed on.
                            sendDiffUserNotice(context);
                        }
                    }
                }
            } else {
                LogUtil.e(TAG, "接受的消息extras为空");
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            /**
             * 当用户点击打开了通知的时候,跳转到相应activity
             */
            LogUtil.d(TAG, "用户点击打开了通知: " + messageType);
            //根据extraString来进行判断
            Bundle arrival_extras = bundle;
            String extra = arrival_extras.getString(JPushInterface.EXTRA_EXTRA);
            // Parsed into a local bean, independent of the jBean field set on arrival.
            JPushMessageContentBean bean = JSON.parseObject(extra, JPushMessageContentBean.class);
            if (bean != null) {
                String msgType = bean.getMessageType();
                if ("QIANGKE".equals(msgType)) {
                    // Each type follows the same pattern: if the app is running, in the foreground
                    // and the exact target class is on top, post a RefreshPushDataEvent so that
                    // screen reloads in place; otherwise start the screen. Because &&
                    // short-circuits, getTopActivityName runs only when both earlier checks pass.
                    if (AppRunning(context) && isRunningForeground(context)
                            && getTopActivityName(context).equals("com.welronia.xms.android.ui.clientservice.CatchUnbindOnLineUserAct")) {
                        //是当前activity,需要更新
                        EventBus.getDefault().post(new RefreshPushDataEvent("QIANGKE", true));
                    } else {
                        //其他页面或应用不在前台
                        Intent i = new Intent(context, CatchUnbindOnLineUserAct.class);
                        // Starting an activity from a receiver's non-activity Context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("pHaveCatch", false);
                        context.startActivity(i);
                    }
                } else if (msgType != null && msgType.contains("XINZENG")) {
                    if (AppRunning(context) && isRunningForeground(context)
                            && getTopActivityName(context).equals("com.welronia.xms.android.ui.clientservice.NewRegistAct")) {
                        //是当前activity,需要更新
                        EventBus.getDefault().post(new RefreshPushDataEvent("XINZENG", true));
                    } else {
                        //其他页面或应用不在前台
                        context.startActivity(new Intent(context, NewRegistAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                } else if ("MAINTAIN".equals(msgType)) {
                    // Without a member id, the remind list (or its in-place refresh) is used; with
                    // one, the customer detail screen opens directly, whatever is in the
                    // foreground.
                    if (bean.getMemberId() == null) {
                        if (AppRunning(context) && isRunningForeground(context)
                                && getTopActivityName(context).equals("com.welronia.xms.android.ui.main.ManageClientActivity")) {
                            //是当前activity,需要更新
                            EventBus.getDefault().post(new RefreshPushDataEvent("MAINTAIN", true));
                            // Two events go out here: the maintain refresh and a customer info
                            // update.
                            EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
                        } else {
                            //其他页面或应用不在前台
                            ClientRemindListActivity.startAction(context, false, 2);
                        }
                    } else {
                        CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(context, bean.getMemberId(), 0);
                    }

                } else if ("CHAT".equals(msgType)) {
                    if (AppRunning(context) && isRunningForeground(context)
                            && getTopActivityName(context).equals("com.welronia.xms.android.ui.clientservice.ClientServiceMainAct")) {
                        //是当前activity,需要更新
                        EventBus.getDefault().post(new RefreshPushDataEvent("CHAT", true));
                    } else {
                        //其他页面或应用不在前台
                        context.startActivity(new Intent(context, ClientServiceMainAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                } else if ("TUIJIAN".equals(msgType)) {
                    if (AppRunning(context) && isRunningForeground(context)
                            && getTopActivityName(context).equals("com.welronia.xms.android.ui.clientservice.RecommonListAct")) {
                        //是当前activity,需要更新
                        EventBus.getDefault().post(new RefreshPushDataEvent("TUIJIAN", true));
                    } else {
                        //其他页面或应用不在前台
                        Intent i = new Intent(context, RecommonListAct.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Both counters are sent as 0 when the list is opened from a notification.
                        i.putExtra("waitCount", 0);
                        i.putExtra("newRecCount", 0);
                        context.startActivity(i);
                    }
                }

            } else {//extra is null
                // A tap whose extra is missing, or parses to null, is only logged.
                LogUtil.w(TAG, "JPushInterface.EXTRA_EXTRA is null");
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void sendDiffUserNotice(Context context) {
        // An implicit broadcast of this custom action; the receivers registered for it decide what
        // to refresh.
        Intent intent = new Intent("com.welronia.xms.ONLINE_NEW_USER");
        context.sendBroadcast(intent);
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id is stored as an int, so it is read with getInt. Every other key is
        // read with getString, which returns null for a non-String value, so such keys log as
        // null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Builds and shows one notification with sound, vibration, lights and auto-cancel. The runType
     * parameter shadows the field: 1 and 2 both open StartAct carrying the given bundle, while any
     * other value leaves noticeIntent null and only logs.
     */
    public void selfNotification(Context context, String Title,
                                 String Content, Bundle bundle, int runType) {
        LogUtil.d(TAG, "小秘应用的状态: " + runType);

        Intent noticeIntent = null;
        mnotiManager = (NotificationManager) context
                .getSystemService(android.app.Service.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(
                R.drawable.icon_demo, null, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后过后自动清除
        notification.icon = R.drawable.icon_demo;
        notification.defaults = Notification.DEFAULT_SOUND;// 声音提示
        notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动提示
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 呼吸灯提醒
        switch (runType) {
            case 1:
                noticeIntent = new Intent(context, StartAct.class);
                noticeIntent.putExtras(bundle);
                break;
            case 2:
                noticeIntent = new Intent(context, StartAct.class);
                noticeIntent.putExtras(bundle);
                break;
            default:
                LogUtil.d(TAG, "XmsPushReceiver__消息选择类型失败");
                break;
        }

        // Each call passes a different request code, so with FLAG_UPDATE_CURRENT an earlier
        // notification's PendingIntent does not get its extras replaced by a later one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                flag, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, Title, Content, pendingIntent);
        notification.contentIntent = pendingIntent;
        // Notifying with the current flag and then incrementing it means the first notification
        // uses id 0, the next 1, and so on.
        mnotiManager.notify(flag, notification);
        flag++;// 每条通知使用不同的ID，避免互相覆盖
    }

    /**
     * True when the top activity's class name starts with this app's package name. For example,
     * "com.welronia.xms.android.ui.main.StartAct" under package "com.welronia.xms.android" gives
     * true.
     */
    public boolean isRunningForeground(Context context) {
        String packageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        LogUtil.d(TAG, "packageName=" + packageName + ",topActivityClassName="
                + topActivityClassName);
        // A null package or top activity name counts as not in the foreground.
        if (packageName != null && topActivityClassName != null
                && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans up to 500 running tasks and returns true on the first whose top or base activity
     * package contains the app's package string; an empty list or no ActivityManager gives false.
     * It is a substring match, so a package such as com.welronia.xms.android.debug also counts.
     */
    public boolean AppRunning(Context context) {
        // Cached in the field so later checks on this instance reuse it.
        if (activityManager == null) {
            activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(500);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().contains(
                        "com.welronia.xms.android")
                        || info.baseActivity.getPackageName().contains(
                        "com.welronia.xms.android")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads only the single most recent task and returns its top activity's full class name, e.g.
     * com.welronia.xms.android.ui.clientservice.NewRegistAct. Callers compare that name with
     * equals against fixed strings.
     */
    public String getTopActivityName(Context context) {

        if (activityManager != null) {
            activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // If the list is null, the field is not updated and the previously stored name, or null,
        // is returned.
        if (runningTaskInfos != null) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * isRunningForeground uses this as the prefix that the top activity class must start with.
     */
    public String getPackageName(Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }

}
