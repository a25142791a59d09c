/*
 * Checks the call and visit histories of the older customer file and adding to them. history()
 * opens the maintenance tab and waits until the call summary is loaded. It then taps the given
 * layout and builds VisitReturnRecordActivity from the started Intent through a Robolectric
 * controller, so a test can pause and resume it. The first test adds a call with a remind time,
 * sees a past time refused, and resumes the history to find the new row. The second adds a quick
 * visit on the newer file and finds it first in the older file's visit list.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The call and visit histories of the older file (VisitReturnRecordActivity, types 2 and 3), adding
 * a record there (AddVisitRecordActivity), and a quick record from the newer file's follow page.
 */
public class VisitReturnRecordActivityTest extends FollowTest {

    /**
     * Returns the controller rather than the activity, so a test can drive its lifecycle. The
     * layout tapped picks the call or the visit history.
     */
    private ActivityController<VisitReturnRecordActivity> history(CustomerAllDataManagerTabActivity file, int layout)
            throws Exception {
        maintenanceTab(file);
        // The third-call title shows the file's records have loaded before the layout is tapped.
        waitFor(() -> "第3次通话:".equals(text(file, R.id.user_maintain_basic_visit_record_n_time_title)));
        file.findViewById(layout).performClick();
        // setup() takes the activity through create, start and resume, so the onResume load begins
        // at once.
        return Robolectric.buildActivity(VisitReturnRecordActivity.class, next(file)).setup();
    }

    @Test
    public void callsAreListedLatestFirstAndOneAddedThereShowsOnReturn() throws Exception {
        ActivityController<VisitReturnRecordActivity> controller = history(olderFile("2003", "王先生"),
                R.id.user_maintain_basic_visit_record_info_layout);
        VisitReturnRecordActivity calls = controller.get();
        assertEquals("通话记录", text(calls, R.id.title_text));
        // its loading page and onResume both load the records, the latter on a thread of its own
        waitForBackgroundCalls();
        ListView list = rows(calls, R.id.lv_list);
        assertEquals(3, list.getAdapter().getCount());
        // Latest first: row 0 is the third call, and row 2 the oldest.
        assertEquals("第3次通话", text(list.getChildAt(0), R.id.tv_time));
        assertEquals("咨询认筹", text(list.getChildAt(2), R.id.tv_room));

        calls.findViewById(R.id.title_right).performClick();
        AddVisitRecordActivity add = open(calls, AddVisitRecordActivity.class);
        assertEquals("添加电访记录", text(add, R.id.title_text));
        assertEquals("添加第4次通话备注(非必填)", text(add, R.id.tv_add_note));
        add.findViewById(R.id.rl_return_remind).performClick();
        // A day before today at 10:30 is refused at once with a toast, before any note is saved.
        pickDate(-1);
        pickTime(10, 30);
        assertEquals("时间设置有误，设置的时间不能早于当前时间", toast());
        add.findViewById(R.id.rl_return_remind).performClick();
        pickDate(1);
        pickTime(10, 30);
        ((EditText) add.findViewById(R.id.et_note)).setText("已交认筹金，等开盘");
        add.findViewById(R.id.title_right).performClick();
        waitForToast("添加成功");
        // The add screen closes on success and leaves the history unchanged until it is resumed.
        assertTrue(add.isFinishing());
        List<JSONObject> records = of("records", "2003");
        assertEquals("已交认筹金，等开盘", records.get(records.size() - 1).getString("visitRemark"));
        // The next call time is stored as the string form of at(1, 10, 30), the day and time
        // picked.
        assertEquals(String.valueOf(at(1, 10, 30)), customer("2003").getString("nextCallTime"));

        // Pause then resume reruns onResume, which reloads the records on its own thread; the
        // waits that follow cover that thread and the fourth row.
        controller.pause().resume();
        waitForBackgroundCalls();
        waitForList(calls, R.id.lv_list, 4);
        waitForText(list, "第4次通话");
        waitForText(list, "已交认筹金，等开盘");
    }

    @Test
    public void aQuickVisitRecordFromTheFollowPageIsAmongTheVisits() throws Exception {
        CustomerDetailInfoMainActivity file = file("2003", 1);
        // The follow page shows two visits before the quick record. Adding it lifts the server's
        // visitTimes to 3 and the page to 3次.
        waitForText(root(file), "2次");
        group(root(file), "到访记录").findViewById(R.id.follow_father_edit).performClick();
        popup().findViewById(R.id.customer_add_quick_recrod).performClick();
        waitFor(() -> "3".equals(customer("2003").getString("visitTimes")));
        waitForText(root(file), "3次");

        // A fresh older file for the same customer is opened to reach its visit history.
        VisitReturnRecordActivity visits = history(olderFile("2003", "王先生"),
                R.id.user_maintain_basic_come_visit_info_layout).get();
        assertEquals("到访记录", text(visits, R.id.title_text));
        waitForBackgroundCalls();
        ListView list = rows(visits, R.id.lv_list);
        // The quick visit is the newest, so it is the first row as the third visit.
        assertEquals("第3次到访", text(list.getChildAt(0), R.id.tv_time));
    }
}
