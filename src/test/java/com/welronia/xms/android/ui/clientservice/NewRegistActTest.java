/*
 * Tests the new-registration list and holds helpers that the client-service and pre-choose tests
 * reuse. list unwraps a MySwipeRefreshListview, and rows renders each row as its name plus "*"
 * when unread. fileName and olderFileName open a customer file from the screen that leads to it
 * and wait for its name. The tests open the list, wait for its three seeded registrations, and
 * check the server's marketRecords for reads and deletions, then the phone search and the day
 * filter.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerTest;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** New registrations: grouped by day, marked read when opened, deleted, searched and filtered by day. */
public class NewRegistActTest extends ServerTest {

    /** The list as a new-registration push (XINZENG) opens it. */
    static NewRegistAct opened() {
        // Built without an intent.
        return Robolectric.buildActivity(NewRegistAct.class).setup().get();
    }

    /** The list of a MySwipeRefreshListview. */
    static ListView list(View refresh) {
        // Fails with a ClassCastException if the view is not a MySwipeRefreshListview.
        return ((MySwipeRefreshListview<?>) refresh).getListView();
    }

    /** name(unread marker) of each row */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet yields an empty
        // result and a wait keeps polling instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Two unread rows and one read row give three names, the first two ending in "*".
            rows.add(((TextView) row.findViewById(R.id.item_new_client_name)).getText()
                    + (row.findViewById(R.id.item_new_client_status).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    /** The name that the customer's file, opened from the screen, shows once the stand-in answered. */
    public static String fileName(Activity from) throws InterruptedException {
        CustomerDetailInfoMainActivity file = open(from, CustomerDetailInfoMainActivity.class);
        // The file loads its customer from the server, so the name is empty until that answer
        // arrives.
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        return text(file, R.id.costomer_detail_2_name);
    }

    /** The customer's name that the older file, opened from the screen, shows on its maintenance tab once the stand-in answered. */
    public static String olderFileName(Activity from) throws Exception {
        CustomerAllDataManagerTabActivity file = open(from, CustomerAllDataManagerTabActivity.class);
        // Switches to the maintenance tab first, because the name read below lives on that tab.
        CustomerTest.maintenanceTab(file);
        waitFor(() -> !text(file, R.id.user_maintain_basic_name).isEmpty());
        return text(file, R.id.user_maintain_basic_name);
    }

    /** Searches by 吴先生's phone and waits for his row in the search results. */
    private static ListView searchedForWu(NewRegistAct act) throws InterruptedException {
        act.findViewById(R.id.translation_search_entry).performClick();
        EditText input = (EditText) act.findViewById(R.id.translation_search_input);
        input.setText("13800000008");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results are drawn in a separate MySwipeRefreshListview, the first child of the
        // translation_search_result frame.
        ListView found = list(((FrameLayout) act.findViewById(R.id.translation_search_result)).getChildAt(0));
        // Exactly one row, the match for that phone number, must show.
        waitFor(() -> rows(found).toString().equals("[吴先生]"));
        return found;
    }

    private JSONObject record(String recordId) {
        // Finds the marketRecords entry with that recordId, and returns null once it has been
        // deleted, as the tests rely on.
        return serverEntry("marketRecords", "recordId", recordId);
    }

    @Test
    public void aRegistrationOpensItsCustomerAndIsThenRead() throws Exception {
        signedIn();
        NewRegistAct act = opened();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 3);
        assertEquals("[赵女士*, 王先生*, 吴先生]", rows(list).toString());
        // Row 0 belongs to record 402, which the server must then mark as read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("赵女士", fileName(act));
        waitFor(() -> record("402").getBooleanValue("readStatus"));
    }

    @Test
    public void aLongPressDeletesARegistration() throws Exception {
        signedIn();
        NewRegistAct act = opened();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 3);
        // The long-click listener is called directly for row 1, which belongs to record 401; a
        // confirm dialog then asks before deleting.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        waitFor(() -> record("401") == null);
        waitFor(() -> rows(list).toString().equals("[赵女士*, 吴先生]"));
    }

    @Test
    public void aLongPressOnASearchResultDeletesThatRegistration() throws Exception {
        signedIn();
        NewRegistAct act = opened();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 3);
        ListView found = searchedForWu(act);
        found.getOnItemLongClickListener().onItemLongClick(found, found.getAdapter().getView(0, null, found), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        // The wait ends when either record goes. Waiting for all background calls then lets a
        // mistaken second deletion finish, so the checks prove that only the search result's
        // record 403 was deleted, and not record 402 at row 0 of the main list.
        waitFor(() -> record("403") == null || record("402") == null);
        waitForBackgroundCalls();
        assertNull(record("403"));
        assertNotNull(record("402"));
    }

    @Test
    public void aSearchByPhoneAndAFilterByDayFindTheirRegistrations() throws Exception {
        signedIn();
        NewRegistAct act = opened();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 3);

        searchedForWu(act);
        EditText input = (EditText) act.findViewById(R.id.translation_search_input);
        // A search with no match shows the empty notice.
        input.setText("没有这个人");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> act.findViewById(R.id.translation_search_empty).getVisibility() == View.VISIBLE);
        // The search panel is closed before the day filter, so the main list is the one that gets
        // filtered.
        act.findViewById(R.id.translation_search_cancel).performClick();

        act.findViewById(R.id.title_img_right).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 means the fifth month. Only the registration made
        // on the chosen day may stay.
        picker.updateDate(2024, 4, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).toString().equals("[吴先生]"));
    }
}
