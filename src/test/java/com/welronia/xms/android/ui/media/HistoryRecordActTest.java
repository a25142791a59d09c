/*
 * Runs the share history and two mock-up screens against the media test server's data. The history
 * tests read the total line and the rows, which are tagged with each record's id. They hide an
 * entry with its delete button, then check both the screen and the record in server.data(). The
 * paging test adds fifteen copies of a seeded record, hides one, and taps load-more until the
 * button leaves the layout. The mock-up tests check only what those screens show and open.
 */
package com.welronia.xms.android.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.widget.AbPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share history (nothing opens it): the consultant's shown entries, and hiding one; the
 * history and task mock-ups as their code has them.
 */
public class HistoryRecordActTest extends MediaServerTest {

    /**
     * Finds the shareRecords entry with that id by scanning in order; it returns null when none
     * matches, so callers that chain getString on the result need the id to exist.
     */
    private static JSONObject record(JSONObject data, String id) {
        for (Object o : data.getJSONArray("shareRecords")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void aHiddenEntryLeavesTheListAndTheServerKeepsItHidden() throws Exception {
        signedIn();
        HistoryRecordAct history = Robolectric.buildActivity(HistoryRecordAct.class,
                new Intent(app, HistoryRecordAct.class)).setup().get();
        TextView total = (TextView) history.findViewById(R.id.text_total_history_count);
        waitFor(() -> "当前共有2条记录".equals(total.getText().toString()));
        LinearLayout list = (LinearLayout) history.findViewById(R.id.history_content_list);
        // Rows carry their record id as the view tag, which is how a single entry is found.
        View entry = list.findViewWithTag("r-seed-2");
        assertNotNull(withText(entry, "新浪微博", false));
        entry.findViewById(R.id.text_history_delete).performClick();
        waitForToast("删除成功");
        assertEquals("当前共有1条记录", total.getText().toString());
        assertNull(list.findViewWithTag("r-seed-2"));
        // The record stays in the server data, with display set to "false", rather than being
        // removed.
        assertEquals("false", record(server.data(), "r-seed-2").getString("display"));
    }

    @Test
    public void afterAnEntryIsHiddenTheNextPagesShowEveryOtherEntry() throws Exception {
        signedIn();
        // Fifteen copies plus the two records the total counts before them make the 17 awaited
        // below.
        for (int i = 0; i < 15; i++) {
            JSONObject copy = (JSONObject) record(server.data(), "r-seed-1").clone();
            copy.put("id", "r-copy-" + i);
            server.data().getJSONArray("shareRecords").add(copy);
        }
        HistoryRecordAct history = Robolectric.buildActivity(HistoryRecordAct.class,
                new Intent(app, HistoryRecordAct.class)).setup().get();
        TextView total = (TextView) history.findViewById(R.id.text_total_history_count);
        waitFor(() -> "当前共有17条记录".equals(total.getText().toString()));
        LinearLayout list = (LinearLayout) history.findViewById(R.id.history_content_list);
        // Hiding one entry leaves 16 of the 17 to be paged in.
        list.findViewWithTag("r-copy-14").findViewById(R.id.text_history_delete).performClick();
        waitForToast("删除成功");
        View more = history.findViewById(R.id.load_layout3);
        View loading = more.findViewById(R.id.progress_histiory_load_more);
        // At most three taps; after each one the test waits until the button is detached, which it
        // treats as the end of the list, or until the spinner has gone.
        for (int i = 0; i < 3 && more.getParent() != null; i++) {
            more.performClick();
            waitFor(() -> more.getParent() == null || loading.getVisibility() == View.GONE);
        }
        assertNull(more.getParent());
        assertNotNull(list.findViewWithTag("r-seed-1"));
        assertNotNull(list.findViewWithTag("r-seed-2"));
        // 17 records minus the hidden one gives 16 rows, one for each remaining entry.
        assertEquals(16, list.getChildCount());
    }

    @Test
    public void theHistoryMockUpOpensItsDetailAndAsksBeforeDeleting() throws Exception {
        signedIn();
        NewMediaMainAct mock = Robolectric.buildActivity(NewMediaMainAct.class, new Intent(app, NewMediaMainAct.class))
                .setup().get();
        AbPullListView list = (AbPullListView) mock.findViewById(R.id.list_refresh);
        // The list is measured and laid out by hand so that getChildAt returns rows; unlaid, it
        // has no children to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(1), 1, 0);
        MediaDetailInfoAct detail = open(mock, MediaDetailInfoAct.class);
        assertTrue(detail.findViewById(R.id.new_media_back_list_gridview).isShown());
        // Calls the long-click listener directly on the row at position 2, then checks that a
        // delete confirmation came up.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDeleteDialog);
    }

    @Test
    public void theTaskMockUpListsThreeTasks() throws Exception {
        signedIn();
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, new Intent(app, TaskListActivity.class))
                .setup().get();
        assertEquals(3, ((ListView) tasks.findViewById(R.id.tasklist)).getAdapter().getCount());
    }
}
