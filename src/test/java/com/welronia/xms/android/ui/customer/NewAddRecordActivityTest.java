/*
 * Tests of NewAddRecordActivity, the detailed record screen, opened for a result from a record
 * group of the follow page. The first test sets the intention, a next visit and a note on a call
 * record. It checks the stored record, the customer's counters and times, and the follow page
 * after the result returns. The second test checks that a required call screenshot blocks saving
 * until one is picked, and that it is uploaded with the record.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.ListItemChooseActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Recording a call or a visit in detail from the file's follow page: intention, note, next times, screenshot. */
public class NewAddRecordActivityTest extends FollowTest {

    /** The detailed record screen, from the add button of a record group of the follow page. */
    private NewAddRecordActivity record(CustomerDetailInfoMainActivity file, String group) throws Exception {
        // The group's add button may show a popup to choose the kind of record. When it does, the
        // detailed entry is taken; otherwise the screen opens directly.
        group(root(file), group).findViewById(R.id.follow_father_edit).performClick();
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        if (choice != null && choice.isShowing()) {
            choice.getContentView().findViewById(R.id.customer_add_detail_recrod).performClick();
        }
        // The file starts the screen for a result. Returning that result later (returnResult)
        // makes the follow page refresh.
        return openForResult(file, NewAddRecordActivity.class);
    }

    @Test
    public void aCallRecordKeepsItsIntentionNoteAndNextVisitAndShowsOnTheFollowPage() throws Exception {
        CustomerDetailInfoMainActivity file = file("2001", 1);
        waitForText(root(file), "2次");
        NewAddRecordActivity record = record(file, "电访记录");
        assertEquals("添加电访记录", text(record, R.id.title_text));
        ListView rows = rows(record, R.id.add_record_list_view);
        // Row 0 shows the customer's current intention, 高.
        assertEquals("高", text(rows.getChildAt(0), R.id.add_record_visit_record_content));

        clickRow(rows, 0);
        ListItemChooseActivity levels = openForResult(record, ListItemChooseActivity.class);
        waitFor(() -> levels.findViewById(R.id.lv) != null);
        ListView shown = rows(levels, R.id.lv);
        // The level list holds exactly three choices.
        waitFor(() -> shown.getChildCount() == 3);
        clickRow(shown, rowOf(shown, "中"));
        returnResult(levels, record);
        // Row 3 opens the date and time dialog, and chooseDateTime sets it two days ahead.
        clickRow(rows, 3);
        chooseDateTime(2);
        ((EditText) record.findViewById(R.id.add_record_remark_edit)).setText("周末带家人来看");
        record.findViewById(R.id.title_right).performClick();
        waitForToast("添加成功");

        List<JSONObject> calls = of("records", "2001");
        JSONObject added = calls.get(calls.size() - 1);
        assertEquals("2", added.getString("visitRecordType"));
        assertEquals("周末带家人来看", added.getString("visitRemark"));
        JSONObject customer = customer("2001");
        // The call count goes from 2 to 3.
        assertEquals("3", customer.getString("callInTimes"));
        // The chosen level 中 is stored as intention "2".
        assertEquals("2", customer.getString("intention"));
        assertEquals("", customer.getString("nextCallTime"));
        // The chosen date is stored as the next visit, not the next call. Being later than
        // tomorrow 23:59 shows the two-day offset took effect.
        assertTrue(Long.parseLong(customer.getString("nextVisitTime")) > at(1, 23, 59));
        returnResult(record, file);
        waitForText(root(file), "3次");
        waitForText(root(file), "意向：中");
    }

    @Test
    public void aCallNeedsItsScreenshotWhichIsUploadedWithTheRecord() throws Exception {
        // The flag is set on the server entry before the file loads the customer.
        customer("2002").put("screenshotRequired", "true");
        CustomerDetailInfoMainActivity file = file("2002", 1);
        waitForText(root(file), "1次");
        NewAddRecordActivity record = record(file, "电访记录");
        record.findViewById(R.id.title_right).performClick();
        // Saving is refused until a screenshot is picked.
        assertEquals("请上传通话记录截图", toast());

        // Row 1 starts an ACTION_PICK for a picture. The test answers it with a local file's Uri.
        clickRow(rows(record, R.id.add_record_list_view), 1);
        IntentForResult album = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        record.findViewById(R.id.title_right).performClick();
        waitForToast("添加成功");
        String webPath = server.data().getJSONArray("sharePics").getJSONObject(0).getString("webPath");
        List<JSONObject> records = of("records", "2002");
        // The picture's upload path on the server is what the new record keeps as its snapshot,
        // and the call count goes from 1 to 2.
        assertEquals(webPath, records.get(records.size() - 1).getString("visitRecordSnapshot"));
        assertEquals("2", customer("2002").getString("callInTimes"));
    }
}
