/*
 * Checks the older reminder centre opened from its Intent and the lists it leads to: counts per
 * kind, calls with their next times, signing and instalment dates, and system messages whose
 * detail opens the customer's file. Further tests drive the system-message list's paging and
 * pull-to-refresh against the test server: emptying and refilling it, resuming after a second
 * page, and loading the next page after a failed refresh. scrollToEnd and pullDown are public
 * helpers that trigger the list's own listeners and wait for the loads those start.
 */
package com.welronia.xms.android.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.customer.FollowTest;
import com.welronia.xms.android.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older reminder centre (RemindActivity, from its Intent): the counts of each kind, the lists of
 * calls, signing, instalments and system messages, and a message's detail leading to its customer.
 */
public class RemindActivityTest extends FollowTest {

    private RemindActivity centre() throws Exception {
        signedIn();
        RemindActivity centre = start(RemindActivity.class, new Intent());
        // Waiting for the system-message count shows that the centre's counts have arrived before
        // any test reads them.
        waitFor(() -> "3".equals(text(centre, R.id.tv_remind_system_message_count)));
        return centre;
    }

    @Test
    public void theKindsAreCountedAndTheCallsListedWithTheirNextTimes() throws Exception {
        RemindActivity centre = centre();
        assertEquals("3", text(centre, R.id.tv_remind_return_count));
        assertEquals("1", text(centre, R.id.tv_remind_visit_count));
        assertEquals("1", text(centre, R.id.tv_remind_sign_count));
        assertEquals("1", text(centre, R.id.tv_remind_stages_count));

        centre.findViewById(R.id.rl_remind_return).performClick();
        // Each kind's row opens its own list screen, and the test then gets hold of that screen.
        InOutRemindActivity calls = open(centre, InOutRemindActivity.class);
        assertEquals("去电提醒", text(calls, R.id.title_text));
        // a list loads when its screen opens and again when it resumes: it is read once both loads have ended
        waitForBackgroundCalls();
        ListView list = waitForList(calls, R.id.lv_list, 3);
        View first = list.getChildAt(0);
        assertEquals("张先生", text(first, R.id.tv_remind_name));
        // The expected time is formatted with the same pattern the row uses, so the check does not
        // depend on the time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(1, 10, 0))),
                text(first, R.id.tv_return_time));
        assertEquals("第2次通话", text(first, R.id.tv_coming_phone_count));
        clickRow(list, 0);
        // Clicking the row starts the customer's file, and its Intent carries the customer's id.
        Intent file = next(calls);
        assertEquals(CustomerAllDataManagerTabActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2001", file.getStringExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING));
    }

    @Test
    public void signingAndInstalmentsAreListedWithTheirDates() throws Exception {
        RemindActivity centre = centre();
        centre.findViewById(R.id.rl_remind_sign).performClick();
        SignRemindActivity signing = open(centre, SignRemindActivity.class);
        waitForBackgroundCalls();
        View row = waitForList(signing, R.id.lv_list, 1).getChildAt(0);
        assertEquals("孙女士", text(row, R.id.tv_sign_remind_name));
        // Signing shows only the day of its end date, built by the same day helper.
        assertEquals(day(at(5, 0, 0)), text(row, R.id.tv_sign_end_time));

        centre.findViewById(R.id.rl_remind_stages).performClick();
        StagesRemindActivity stages = open(centre, StagesRemindActivity.class);
        waitForBackgroundCalls();
        row = waitForList(stages, R.id.lv_list, 1).getChildAt(0);
        assertEquals("吴先生", text(row, R.id.tv_stages_name));
        assertEquals("共3期", text(row, R.id.tv_stages_counts));
        // The row names the instalment that is due, here the third of three.
        assertEquals("第3期回款:", text(row, R.id.tv_stages_number));
        assertEquals(day(at(20, 0, 0)),
                text(row, R.id.tv_stages_number_time));
    }

    @Test
    public void aSystemMessageIsReadAndLeadsToItsCustomer() throws Exception {
        RemindActivity centre = centre();
        centre.findViewById(R.id.rl_remind_system_message).performClick();
        SystemMessageRemindActivity messages = open(centre, SystemMessageRemindActivity.class);
        waitForBackgroundCalls();
        ListView list = waitForList(messages, R.id.lv_list, 3);
        assertEquals("系统维护通知", text(list.getChildAt(0), R.id.tv_system_message_title));
        // The second message is opened, and it belongs to a customer, so its detail offers the
        // link to the customer checked below.
        clickRow(list, 1);
        SystemMessageRemindDetailActivity detail = open(messages, SystemMessageRemindDetailActivity.class);
        assertEquals("认购审核通过", text(detail, R.id.tv_message_title));
        assertEquals("孙女士的认购申请已审核通过，请在签约截止日期前完成签约。", text(detail, R.id.tv_message_content));
        detail.findViewById(R.id.tv_client_detail).performClick();
        Intent file = next(detail);
        assertEquals(CustomerAllDataManagerTabActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2006", file.getStringExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING));
    }

    @Test
    public void aPullDownAfterAnEmptyListShowsTheMessagesBackAgain() throws Exception {
        RemindActivity centre = centre();
        centre.findViewById(R.id.rl_remind_system_message).performClick();
        SystemMessageRemindActivity messages = open(centre, SystemMessageRemindActivity.class);
        waitForBackgroundCalls();
        waitForList(messages, R.id.lv_list, 3);
        JSONArray all = server.data().getJSONArray("systemMessages");
        // A copy of the messages is kept before the shared list is cleared, so the same rows can
        // be put back for the second pull.
        JSONArray kept = (JSONArray) all.clone();
        all.clear();
        SwipeRefreshLayout swipe = pullDown(messages);
        waitForList(messages, R.id.lv_list, 0);
        // The refresh indicator must stop even when the reload returns nothing.
        assertFalse(swipe.isRefreshing());
        all.addAll(kept);
        pullDown(messages);
        waitForList(messages, R.id.lv_list, 3);
    }

    @Test
    public void aMessageListResumedAfterPagingShowsItsFirstPageOnce() throws Exception {
        signedIn();
        JSONArray all = server.data().getJSONArray("systemMessages");
        // Adding 13 copies to the 3 messages gives 16, which is a first page of 15 and a second
        // page of 1.
        for (int i = 0; i < 13; i++) {
            all.add(all.getJSONObject(2).clone());
        }
        ActivityController<SystemMessageRemindActivity> controller = Robolectric.buildActivity(
                SystemMessageRemindActivity.class, new Intent(app, SystemMessageRemindActivity.class)
                        .putExtra(RemindActivity.REMIND_MESSAGE_TYPE_ID_EXTRA, RemindActivity.SYSTEMMESSAGE_TYPE))
                .setup();
        waitForBackgroundCalls();
        ListView list = waitForList(controller.get(), R.id.lv_list, 15);
        // scrolled to the list's end: the second page (of one message) is loaded
        scrollToEnd(list);
        waitForList(controller.get(), R.id.lv_list, 16);
        // Resuming reloads from the first page, so the list goes back to 15 rows instead of
        // keeping 16 or adding the page twice.
        controller.pause().resume();
        waitForBackgroundCalls();
        waitForList(controller.get(), R.id.lv_list, 15);
    }

    @Test
    public void afterAPullDownFailsTheNextPageFollowsTheRowsShown() throws Exception {
        signedIn();
        JSONArray all = server.data().getJSONArray("systemMessages");
        // Adding 28 copies to the 3 messages gives 31: two full pages of 15 and a third page of 1.
        for (int i = 0; i < 28; i++) {
            all.add(all.getJSONObject(2).clone());
        }
        SystemMessageRemindActivity messages = start(SystemMessageRemindActivity.class, new Intent()
                .putExtra(RemindActivity.REMIND_MESSAGE_TYPE_ID_EXTRA, RemindActivity.SYSTEMMESSAGE_TYPE));
        waitForBackgroundCalls();
        ListView list = waitForList(messages, R.id.lv_list, 15);
        scrollToEnd(list);
        waitForList(messages, R.id.lv_list, 30);
        // With the server stopped the pull-down fails, and the 30 rows already shown stay in
        // place.
        server.stop();
        pullDown(messages);
        // Port 0 lets the server take any free port, so the base URI is pointed at its new address
        // before the next load.
        server.start(0);
        Config.Uri.BASE_URIS[0] = server.baseUrl();
        scrollToEnd(list);
        // The page that loads next must follow the 30 rows shown, adding only the 31st.
        waitForList(messages, R.id.lv_list, 31);
    }

    /** Scrolls the list to its last row and lets it come to rest, and waits for the load that starts. */
    public static void scrollToEnd(ListView list) throws InterruptedException {
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        // setSelection takes effect after layout, so the last row is awaited before the scroll is
        // treated as ended.
        waitFor(() -> list.getLastVisiblePosition() == last);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForBackgroundCalls();
    }

    /** Pulls the screen's list down, as the user does, and waits for the load to end. */
    public static SwipeRefreshLayout pullDown(Activity screen) throws InterruptedException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_client_list_container);
        // setRefreshing shows the spinner without calling the listener, so the private refresh
        // listener is fetched by reflection and called the way a drag would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitForBackgroundCalls();
        return swipe;
    }
}
