/*
 * The helper notices reads the local Notify table for one customer. The call test follows a
 * reminder from the server field through the stored notice, the scheduled alarm, its broadcast,
 * the started NotifySchedulingService and its notification, to ClientRemindListActivity. The visit
 * test checks that a past time is refused and that clearing empties the server field, removes the
 * notice, and hides the shown time.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.customer.fragment.NotifySchedulingService;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The next call and visit reminders of the file's follow page (DateTimeChooseDialog): set on the
 * server and as a local alarm whose notification leads to the reminders, and cleared.
 */
public class CustomerFollowFragmentTest extends FollowTest {

    /**
     * The caller owns the cursor and must close it; both tests do so with try-with-resources.
     */
    private Cursor notices(String customerId) {
        return app.getContentResolver().query(DBContent.Notify.CONTENT_URI, null, "notify_customer_id=?",
                new String[] { customerId }, null);
    }

    @Test
    public void aCallReminderIsSetAndItsAlarmPostsANotificationThatLeadsToTheReminders() throws Exception {
        CustomerDetailInfoMainActivity file = file("2004", 1);
        group(root(file), "去电提醒").findViewById(R.id.follow_father).performClick();
        chooseDateTime(3);
        // The stored next call time must be non-empty and later than at(2, 23, 59).
        waitFor(() -> customer("2004").getString("nextCallTime").length() > 0
                && Long.parseLong(customer("2004").getString("nextCallTime")) > at(2, 23, 59));
        try (Cursor notice = notices("2004")) {
            // Exactly one local notice row exists for the customer.
            assertEquals(1, notice.getCount());
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The shadow alarm manager does not fire alarms, so the alarm's saved intent is broadcast
        // by hand.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        settle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotifySchedulingService.class.getName(), service.getComponent().getClassName());
        // The started service is only recorded, so it is built and started here.
        Robolectric.buildService(NotifySchedulingService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification names the customer and the follow-up kind: 客户：赵女士 需要 去电 跟进操作.
        assertEquals("客户：赵女士 需要 去电 跟进操作", shadowOf(notification).getContentText());

        notification.contentIntent.send();
        settle();
        Intent reminders = shadowOf(app).getNextStartedActivity();
        assertEquals(ClientRemindListActivity.class.getName(), reminders.getComponent().getClassName());
        // Tapping the notification opens the reminder list on item 2.
        assertEquals(2, reminders.getIntExtra("PARAM_ITEM", 0));
    }

    @Test
    public void aVisitReminderIsClearedAndOneInThePastIsRefused() throws Exception {
        CustomerDetailInfoMainActivity file = file("2002", 1);
        group(root(file), "到访提醒").findViewById(R.id.follow_father).performClick();
        chooseDateTime(-1);
        // A time one step in the past is refused, and the stored visit time stays at(2, 15, 0).
        waitForToast("提醒时间不能早于当前时间");
        assertEquals(String.valueOf(at(2, 15, 0)), customer("2002").getString("nextVisitTime"));
        Thread.sleep(500); // the page takes no second tap on a reminder within half a second

        group(root(file), "到访提醒").findViewById(R.id.follow_father).performClick();
        // The dialog's clear button removes the reminder rather than setting a time.
        dateTimeDialog().findViewById(R.id.picker_date_time_clear).performClick();
        waitFor(() -> "".equals(customer("2002").getString("nextVisitTime")));
        try (Cursor notice = notices("2002")) {
            assertEquals(0, notice.getCount());
        }
        View time = group(root(file), "到访提醒").findViewById(R.id.follow_father_textview_content);
        // With no reminder, the group's time text is hidden.
        waitFor(() -> time.getVisibility() == View.GONE);
    }
}
