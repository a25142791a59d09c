/*
 * tapped() plays a push end to end: PushService.onNotification posts it, the main looper is
 * drained, exactly one notification must exist, its contentIntent is sent, and the next started
 * activity is read. Because it cancels every notification before returning, repeated calls in one
 * test each see only their own push. The tests map each messageType to the activity it opens;
 * MAINTAIN opens a different screen when a memberId comes with it.
 */
package com.welronia.xms.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.clientservice.CatchUnbindOnLineUserAct;
import com.welronia.xms.android.ui.clientservice.ClientServiceMainAct;
import com.welronia.xms.android.ui.clientservice.NewRegistAct;
import com.welronia.xms.android.ui.clientservice.RecommonListAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;

import cn.jpush.android.service.PushService;

import java.util.List;

import org.junit.Test;

/** Push notifications, as the JPush stand-in delivers them, open the screen of their kind when tapped. */
public class XmsPushReceiverTest extends ServerTest {

    /** Delivers a push, taps its notification and returns the screen that the app started. */
    public static Intent tapped(Application app, String extras) throws Exception {
        PushService.onNotification(app, "销售助手", "您有新的消息", extras);
        // Runs the work posted to the main thread, so the notification exists before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // A notification left over from an earlier push would make this fail, which is why it is
        // cancelled below.
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        notifications.cancelAll();
        // Drains the looper again so the activity launched by the PendingIntent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOpensItsScreen() throws Exception {
        signedIn();
        // Each pair is a messageType value and the activity class it should open.
        Object[][] kinds = { { "QIANGKE", CatchUnbindOnLineUserAct.class }, { "XINZENG", NewRegistAct.class },
                { "MAINTAIN", ClientRemindListActivity.class }, { "CHAT", ClientServiceMainAct.class },
                { "TUIJIAN", RecommonListAct.class } };
        for (Object[] kind : kinds) {
            Intent intent = tapped(app, "{\"messageType\":\"" + kind[0] + "\"}");
            assertEquals(((Class<?>) kind[1]).getName(), intent.getComponent().getClassName());
        }
        // The same MAINTAIN type with a memberId opens the customer's detail screen and passes the
        // id along.
        Intent customer = tapped(app, "{\"messageType\":\"MAINTAIN\",\"memberId\":\"2401\"}");
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("2401", customer.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
    }

    @Test
    public void aPushWithoutExtrasOpensNothing() throws Exception {
        signedIn();
        // A push without extras still shows its one notification (tapped() asserts that), but
        // tapping it opens nothing.
        assertNull(tapped(app, null));
    }
}
