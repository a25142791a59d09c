/*
 * Covers two lists built on MySwipeRefreshListview, pre-selected houses and online subscriptions.
 * Each row renders as its name plus "*" while new. Opening row 0 leads through
 * NewRegistActTest.fileName to the customer's file and marks its marketRecords entry read. A long
 * press with confirmation deletes the row's record, and the subscriptions list loads a further
 * page once scrolled to its end and left idle.
 */
package com.welronia.xms.android.ui.clientservice;

import static com.welronia.xms.android.ui.clientservice.NewRegistActTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Customers' pre-selected houses and online subscriptions: opened (and so read) and deleted. */
public class PreChooseHouseActivityTest extends ServerTest {

    /** name(new badge) of each row */
    private static List<String> rows(ListView list) {
        // Works like NewRegistActTest.rows, but reads the client_diff views these lists use.
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.client_diff_name)).getText()
                    + (row.findViewById(R.id.client_diff_new_state).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private JSONObject record(String recordId) {
        return serverEntry("marketRecords", "recordId", recordId);
    }

    /** Opens the first row and returns the name its customer's file shows. */
    private String openFirst(Activity act, ListView list) throws InterruptedException {
        // Position and id are both 0, as a tap on the first row would give.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return NewRegistActTest.fileName(act);
    }

    @Test
    public void aPreSelectionOpensItsCustomerAndIsReadThenDeleted() throws Exception {
        signedIn();
        PreChooseHouseActivity act = Robolectric.buildActivity(PreChooseHouseActivity.class).setup().get();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 2);
        assertEquals("[张先生*, 李女士]", rows(list).toString());
        assertEquals("张先生", openFirst(act, list));
        // Opening row 0 marks record 411 read.
        waitFor(() -> record("411").getBooleanValue("readStatus"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        // Both the server deletion of 412 and the list's redraw are awaited together, since they
        // finish separately.
        waitFor(() -> record("412") == null && rows(list).toString().equals("[张先生]"));
    }

    @Test
    public void aRecordDeletedElsewhereCannotBeDeletedAgain() throws Exception {
        signedIn();
        PreChooseHouseActivity act = Robolectric.buildActivity(PreChooseHouseActivity.class).setup().get();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 2);
        // Record 411 is removed on the server while its row still shows, so the delete below hits
        // a missing record and the not-found message must appear.
        server.data().getJSONArray("marketRecords").remove(record("411"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        waitForToast("该记录不存在");
    }

    @Test
    public void anOnlineSubscriptionOpensItsCustomerAndIsRead() throws Exception {
        signedIn();
        WeSubscriptionActivity act = Robolectric.buildActivity(WeSubscriptionActivity.class).setup().get();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> rows(list).size() == 1);
        assertEquals("[孙女士*]", rows(list).toString());
        assertEquals("孙女士", openFirst(act, list));
        waitFor(() -> record("421").getBooleanValue("readStatus"));
    }

    @Test
    public void aLongPressAfterTheSecondPageDeletesThatRowsSubscription() throws Exception {
        signedIn();
        // Each clone of 421 gets an id from 430 to 439 and a createTime one millisecond less per
        // step. For example, i = 0 gives 430 and i = 9 gives 439 with 9 less. Eleven subscriptions
        // then fill a first page of ten and a second page of one.
        for (int i = 0; i < 10; i++) { // ten older subscriptions: a second page of one
            JSONObject rec = (JSONObject) record("421").clone();
            rec.put("recordId", "43" + i);
            rec.put("createTime", String.valueOf(1714000000000L - i));
            server.data().getJSONArray("marketRecords").add(rec);
        }
        WeSubscriptionActivity act = Robolectric.buildActivity(WeSubscriptionActivity.class).setup().get();
        MySwipeRefreshListview<?> refresh = (MySwipeRefreshListview<?>) act.findViewById(R.id.diff_clients_refresh);
        ListView list = list(refresh);
        waitFor(() -> rows(list).size() == 10);
        // Selecting row 9 scrolls to the end of the first page, and layout must settle before the
        // last visible position reads 9.
        list.setSelection(9);
        waitFor(() -> !list.isLayoutRequested() && list.getLastVisiblePosition() == 9);
        // An idle scroll state at the last row is what makes the list ask for the next page.
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list).size() == 11);

        // After the page is added, row 0 must still map to record 421, and the other records must
        // survive the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        waitFor(() -> record("421") == null);
        assertNotNull(record("439"));
    }
}
