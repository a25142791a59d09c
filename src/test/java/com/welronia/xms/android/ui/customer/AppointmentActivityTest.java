/*
 * Drives the appointment list and detail screens against the test server that FollowTest provides.
 * The first test confirms an appointment with a new visit time after a past time is refused. It
 * then reopens the same appointment, sees the attempt to mark it invalid fail with the status left
 * at "1", and finds it on the second page. The second test marks another appointment invalid,
 * which sets status "2" and clears the customer's next visit time. The third starts with the
 * server stopped and recovers through the error page's retry button.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.AppointmentActivity;
import com.welronia.xms.android.activity.custom.AppointmentDetailActivity;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Appointments to view houses (from AppointmentActivity's Intent): confirmed valid with the visit time, or invalid. */
public class AppointmentActivityTest extends FollowTest {

    /**
     * Reads the server's own entry in its "appointments" list whose appointmentRecordId equals id,
     * so assertions check what the app actually sent rather than what the screen shows.
     */
    private JSONObject appointment(String id) {
        return serverEntry("appointments", "appointmentRecordId", id);
    }

    @Test
    public void anAppointmentIsConfirmedWithAnotherVisitTimeAndThenIsValid() throws Exception {
        signedIn();
        AppointmentActivity appointments = start(AppointmentActivity.class, new Intent());
        // the page to confirm loads as it opens and again in onResume
        waitForBackgroundCalls();
        ListView toConfirm = waitForList(appointments, ListView.class, 2);
        // The row at index 0 is the one opened below, so the detail that follows is appointment a1
        // for customer 2002, as the later server checks read.
        assertEquals(0, rowOf(toConfirm, "李女士"));
        rowOf(toConfirm, "赵女士");
        clickRow(toConfirm, 0);
        Intent opened = next(appointments);
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, opened).setup().get();
        waitForText(root(detail), "李女士   13800000002");
        // The screen shows the fixture's visit time at(2, 10, 0) formatted to the minute with the
        // same pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(2, 10, 0))), text(detail, R.id.tv_time));
        detail.findViewById(R.id.rl_select_time).performClick();
        // A date before today with 09:00 lies before the current time, so the picker refuses it
        // with a toast, checked at once without waiting.
        pickDate(-1);
        pickTime(9, 0);
        assertEquals("时间设置有误，设置的时间不能早于当前时间", toast());
        detail.findViewById(R.id.rl_select_time).performClick();
        pickDate(3);
        pickTime(15, 30);
        // The title's right button sends the confirmation, after which the customer's
        // nextVisitTime holds the picked moment in milliseconds as text.
        detail.findViewById(R.id.title_right).performClick();
        waitForToast("确认成功");
        assertEquals("1", appointment("a1").getString("status"));
        assertEquals(String.valueOf(at(3, 15, 30)), customer("2002").getString("nextVisitTime"));

        // A second detail screen built from the same Intent sees an appointment that is already
        // confirmed, so marking it invalid gets the failure toast and the stored status stays "1".
        AppointmentDetailActivity again = Robolectric.buildActivity(AppointmentDetailActivity.class, opened).setup().get();
        waitFor(() -> again.findViewById(R.id.tv_no_effect) != null);
        again.findViewById(R.id.tv_no_effect).performClick();
        again.findViewById(R.id.title_right).performClick();
        waitForToast("确认失败,请重试");
        assertEquals("1", appointment("a1").getString("status"));

        ViewPager tabs = (ViewPager) appointments.findViewById(R.id.pager);
        // The pager may keep several pages as children at once, so the valid page is picked out by
        // the row it is known to contain.
        tabs.setCurrentItem(1);
        // the valid appointments' page: the one whose list shows 张先生
        waitFor(() -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                ListView valid = find(tabs.getChildAt(i), ListView.class);
                if (valid != null && withText(valid, "张先生") != null) {
                    // Exactly two rows are expected: the one already valid plus the appointment
                    // just confirmed.
                    return withText(valid, "李女士") != null && valid.getAdapter().getCount() == 2;
                }
            }
            return false;
        });
    }

    @Test
    public void anAppointmentIsFoundInvalid() throws Exception {
        signedIn();
        AppointmentActivity appointments = start(AppointmentActivity.class, new Intent());
        waitForBackgroundCalls();
        ListView toConfirm = waitForList(appointments, ListView.class, 2);
        clickRow(toConfirm, rowOf(toConfirm, "赵女士"));
        AppointmentDetailActivity detail = open(appointments, AppointmentDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.tv_no_effect) != null);
        detail.findViewById(R.id.tv_no_effect).performClick();
        detail.findViewById(R.id.title_right).performClick();
        waitForToast("确认成功");
        assertEquals("2", appointment("a2").getString("status"));
        assertEquals("", customer("2004").getString("nextVisitTime"));
    }

    @Test
    public void aFirstPageThatFailedToLoadIsAskedForAgainFromTheErrorPage() throws Exception {
        signedIn();
        // With the server down before the activity starts, the first page's load fails and the
        // fragment shows its error page.
        server.stop();
        AppointmentActivity appointments = start(AppointmentActivity.class, new Intent());
        waitForBackgroundCalls();
        // Port 0 takes a free port, so the address can change, and the app's first base URI is
        // pointed at it before the retry.
        server.start(0);
        Config.Uri.BASE_URIS[0] = server.baseUrl();
        // the page to confirm, as the pager tags its first page
        BaseFragment toConfirm = (BaseFragment) appointments.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // page_bt on the error page asks for the page again, and the list then loads with its two
        // rows.
        toConfirm.mContentView.findViewById(R.id.page_bt).performClick();
        rowOf(waitForList(appointments, ListView.class, 2), "李女士");
    }
}
