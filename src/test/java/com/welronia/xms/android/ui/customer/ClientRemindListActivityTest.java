/*
 * Tests the follow-up reminder screen reached from the main screen's follow card. Its tabs radio0
 * to radio2 each list one kind of reminder. An overdue link opens a second copy of the screen,
 * titled for overdue calls. The screen also has a search, a swipe menu item to mark a reminder
 * done, and a call button that dials and then prompts for a call record when the screen resumes.
 * Customer and record changes are checked on the server through FollowTest's helpers.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.ClientRemindListActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;
import com.welronia.xms.android.ui.view.dialog.IsFollowedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's follow-up card: the reminders of calls, visits and signing, the overdue ones,
 * searching, marking one done, and recording a call made from the list.
 */
public class ClientRemindListActivityTest extends FollowTest {

    /**
     * Opens the list the way a user does, by tapping the follow card on the screen that main()
     * builds.
     */
    private ClientRemindListActivity reminders() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_tab_follow).performClick();
        return open(main, ClientRemindListActivity.class);
    }

    @Test
    public void theCardListsUpcomingCallsVisitsAndSigningAndTheOverdueCalls() throws Exception {
        ClientRemindListActivity reminders = reminders();
        SwipeMenuListView calls = waitForList(reminders, 3);
        assertEquals(0, rowOf(calls, "张先生"));
        // The first call row's badge shows the label for tomorrow.
        assertEquals("明日", text(calls.getChildAt(0), R.id.item_clients_remind_num));
        assertEquals(2, rowOf(calls, "钱先生"));
        // The overdue count line is awaited on its own because it may be filled after the list.
        waitForText(root(reminders), "逾期：1位");

        ((TextView) reminders.findViewById(R.id.radio1)).performClick();
        rowOf(waitForList(reminders, 1), "李女士");
        ((TextView) reminders.findViewById(R.id.radio2)).performClick();
        rowOf(waitForList(reminders, 1), "孙女士");

        ((TextView) reminders.findViewById(R.id.radio0)).performClick();
        // With radio0 selected again, the overdue wrapper opens another ClientRemindListActivity,
        // which lists the single overdue call.
        reminders.findViewById(R.id.remind_list_outdata_wrapper).performClick();
        ClientRemindListActivity overdue = open(reminders, ClientRemindListActivity.class);
        assertEquals("跟进逾期", text(overdue, R.id.title_text));
        rowOf(waitForList(overdue, 1), "王先生");
    }

    @Test
    public void aSearchedReminderIsMarkedDone() throws Exception {
        ClientRemindListActivity reminders = reminders();
        waitForList(reminders, 3);
        reminders.findViewById(R.id.title_img_right).performClick();
        EditText input = (EditText) reminders.findViewById(R.id.clients_remind_edittext);
        input.setText("赵");
        // The send action on the field starts the search with the typed character.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        SwipeMenuListView found = waitForList(reminders, 1);
        // Menu item 0 asks for confirmation in an IsFollowedDialog; btn_right confirms, after
        // which the customer's nextCallTime is cleared and the search result empties.
        clickMenu(found, rowOf(found, "赵女士"), 0);
        latest(IsFollowedDialog.class).findViewById(R.id.btn_right).performClick();
        waitForToast("标记成功");
        assertEquals("", customer("2004").getString("nextCallTime"));
        waitForList(reminders, 0);
    }

    @Test
    public void aCallFromTheListIsRecordedQuickly() throws Exception {
        signedIn();
        CoverFlowMainActivity main = Robolectric.buildActivity(CoverFlowMainActivity.class).setup().get();
        main.findViewById(R.id.main_coverflow_tab_follow).performClick();
        Intent intent = next(main);
        // The screen is built through a controller rather than open() so the test can pause and
        // resume it, as when coming back from the dialer.
        ActivityController<ClientRemindListActivity> controller = Robolectric.buildActivity(
                ClientRemindListActivity.class, intent).setup();
        ClientRemindListActivity reminders = controller.get();
        SwipeMenuListView calls = waitForList(reminders, 3);
        calls.getChildAt(rowOf(calls, "张先生")).findViewById(R.id.item_clients_remind_call).performClick();
        Intent dial = next(reminders);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // back from the dialer once the customer's data for the record have come
        waitFor(() -> {
            // Each poll pauses and resumes the screen, since the record dialog appears on resume
            // once the customer's data have come, and it repeats until a CallAddDialog is shown.
            controller.pause().resume();
            return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CallAddDialog);
        });
        latest(CallAddDialog.class).findViewById(R.id.btn_right).performClick();
        // The quick record item adds a call, raising the customer's callInTimes to 3 and its
        // records to three.
        popup().findViewById(R.id.customer_add_quick_recrod).performClick();
        waitForToast("添加成功");
        assertEquals("3", customer("2001").getString("callInTimes"));
        assertEquals(3, of("records", "2001").size());
    }
}
