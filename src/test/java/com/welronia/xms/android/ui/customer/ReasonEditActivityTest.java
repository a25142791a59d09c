/*
 * Drives the reason-edit screen through two flows against the test server: backing out of an
 * identification by choosing the other-reason row from the reason list, and asking to sign later
 * from a subscription row. Each flow first submits without a required input and checks the refusal
 * toast. It then completes the form and waits for the success toast. Finally it reads back from
 * the server data the stored chip or subscription and the customer's deal status.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import org.junit.Test;

/** A reason of one's own: backing out of an identification (type 3) and applying to sign later (type 2). */
public class ReasonEditActivityTest extends FollowTest {

    @Test
    public void anIdentificationIsBackedOutOfForAReasonOfOnesOwn() throws Exception {
        CustomerDetailInfoMainActivity file = buyHouse("2003");
        ListSingleItemSelectActivity reasons = ListSingleItemSelectActivityTest.reasons(file);
        ListView list = rows(reasons, R.id.delay_apply_choose_content_list);
        // The wait keeps the click from landing before the list rows are bound.
        waitForText(list, "其他");
        clickRow(list, rowOf(list, "其他"));
        // Tapping the other-reason row is what starts ReasonEditActivity from the reason list.
        ReasonEditActivity reason = open(reasons, ReasonEditActivity.class);
        assertEquals("退认筹原因", text(reason, R.id.title_text));
        reason.findViewById(R.id.title_right).performClick();
        // The empty-reason refusal is read with toast() at once, while the success toast further
        // on is waited for.
        assertEquals("请输入原因", toast());
        ((EditText) reason.findViewById(R.id.reason_edit_content_edit)).setText("工作调动，暂不购房");
        reason.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject chip = of("chips", "2003").get(0);
        // A reason typed by hand is stored with reason id -1 beside its text.
        assertEquals("-1", chip.getString("backChipsReasonId"));
        assertEquals("工作调动，暂不购房", chip.getString("backChipsReasonContent"));
        assertEquals("6", customer("2003").getString("customerDealStatus"));
    }

    @Test
    public void signingLaterNeedsAReasonAndADateAfterTheDueDate() throws Exception {
        CustomerDetailInfoMainActivity file = buyHouse("2006");
        // Expanding the first subscription group brings up its house row, which is awaited before
        // the delay-sign action is tapped.
        group(root(file), "认购记录").findViewById(R.id.buyhouse_father_1).performClick();
        waitForText(root(file), "1-2-1201");
        file.findViewById(R.id.buyhouse_subsign_action_layout).performClick();
        ReasonEditActivity delay = open(file, ReasonEditActivity.class);
        assertEquals("延期签约申请", text(delay, R.id.title_text));
        // The due date the screen shows matches day(at(5, 0, 0)); a later pickDate(1) is refused
        // against it and pickDate(20) passes.
        assertEquals(day(at(5, 0, 0)),
                text(delay, R.id.reason_edit_due_date_text));
        ((EditText) delay.findViewById(R.id.reason_edit_content_edit)).setText("贷款审批未下来");
        // With a reason typed but no delay date, submit is refused on the date alone.
        delay.findViewById(R.id.title_right).performClick();
        assertEquals("请选择延期签约日期", toast());

        delay.findViewById(R.id.reason_edit_delay_date_layout).performClick();
        pickDate(1);
        delay.findViewById(R.id.title_right).performClick();
        waitForToast("延期日期须晚于签约截止日期");
        delay.findViewById(R.id.reason_edit_delay_date_layout).performClick();
        pickDate(20);
        delay.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject buy = of("subscriptions", "2006").get(0);
        assertEquals("贷款审批未下来", buy.getString("delaySignReason"));
        // Both sides go through day(), so only the calendar day is compared.
        assertEquals(day(at(20, 0, 0)),
                day(buy.getString("delaySignDate")));
        assertEquals("12", customer("2006").getString("customerDealStatus"));
        // The buy-house page refreshes to show the delay request as pending.
        waitForText(root(file), "延期签约审核中");
    }
}
