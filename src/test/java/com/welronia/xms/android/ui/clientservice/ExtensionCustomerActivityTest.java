/*
 * Checks the customer-extension hub: its badge counts from the test server and the extras its two
 * tiles pass on. It also checks that a QIANGKE push while the hub is on top makes it reload the
 * grab badge. badge reads the view_notice text nested inside a tile's layout.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;

import cn.jpush.android.service.PushService;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The customer-extension hub: its badges from the server, refreshed by a push, and the tiles they lead to. */
public class ExtensionCustomerActivityTest extends ServerTest {

    private static String badge(ExtensionCustomerActivity hub, int tile) {
        // Each tile is a layout whose nested view_notice holds its count as text.
        return ((TextView) hub.findViewById(tile).findViewById(R.id.view_notice)).getText().toString();
    }

    @Test
    public void theBadgesCountWhatWaitsAndTheTilesOpenIt() throws Exception {
        signedIn();
        ExtensionCustomerActivity hub = Robolectric.buildActivity(ExtensionCustomerActivity.class).setup().get();
        // Both badges load in the background, so the wait covers both: 2 for grab and 3 for
        // recommended.
        waitFor(() -> badge(hub, R.id.self_catch_layout).equals("2") && badge(hub, R.id.self_recommond_layout).equals("3"));

        hub.findViewById(R.id.self_catch_layout).performClick();
        Intent grab = shadowOf(hub).getNextStartedActivity();
        assertEquals(CatchUnbindOnLineUserAct.class.getName(), grab.getComponent().getClassName());
        // The grab screen is told there is something to grab.
        assertTrue(grab.getBooleanExtra("pHaveCatch", false));
        hub.findViewById(R.id.self_recommond_layout).performClick();
        Intent recommended = shadowOf(hub).getNextStartedActivity();
        assertEquals(RecommonListAct.class.getName(), recommended.getComponent().getClassName());
        // The recommended screen receives 2 waiting and 1 new, next to the badge's 3.
        assertEquals(2, recommended.getIntExtra("waitCount", -1));
        assertEquals(1, recommended.getIntExtra("newRecCount", -1));
    }

    @Test
    public void aGrabPushInTheForegroundRefreshesTheBadges() throws Exception {
        signedIn();
        ExtensionCustomerActivity hub = Robolectric.buildActivity(ExtensionCustomerActivity.class).setup().get();
        waitFor(() -> badge(hub, R.id.self_catch_layout).equals("2"));
        // The faked task list puts the hub on top, so the push below finds it in the foreground.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ExtensionCustomerActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A third entry of the server's online pool goes online, so a reload should count 3.
        server.data().getJSONArray("onlinePool").getJSONObject(2).put("online", true);

        // The notification is delivered as the push library would deliver a QIANGKE message.
        PushService.onNotification(app, "销售助手", "有新的客户上线", "{\"messageType\":\"QIANGKE\"}");
        // Idling the main looper runs the work the notification posted before the badge is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> badge(hub, R.id.self_catch_layout).equals("3"));
    }
}
