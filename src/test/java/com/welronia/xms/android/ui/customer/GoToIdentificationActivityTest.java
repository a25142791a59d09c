/*
 * Opens the deposit screen from the state button of the 认筹记录 group on customer 2001's buy-house
 * page. It checks that submitting without an amount is refused, then picks a method through
 * ListSingleItemSelectActivity, opened for a result. After submitting, it checks the server's chip
 * entry, the customer's deal status and the review labels on the file.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import org.junit.Test;

/** An identification deposit (认筹) from the file's buy-house page: amount and method. */
public class GoToIdentificationActivityTest extends FollowTest {

    @Test
    public void aDepositOfAMethodIsRegisteredAndTheBuyHousePageShowsItInReview() throws Exception {
        CustomerDetailInfoMainActivity file = file("2001", 2);
        group(root(file), "认筹记录").findViewById(R.id.buyhouse_father_1_state).performClick();
        GoToIdentificationActivity deposit = open(file, GoToIdentificationActivity.class);
        deposit.findViewById(R.id.title_right).performClick();
        // With no amount and no method, submitting only shows a toast.
        assertEquals("请填写诚意金", toast());

        deposit.findViewById(R.id.to_identification_method_layout).performClick();
        ListSingleItemSelectActivity methods = openForResult(deposit, ListSingleItemSelectActivity.class);
        ListView list = rows(methods, R.id.delay_apply_choose_content_list);
        waitForText(list, "排号认筹");
        assertEquals("认筹方式", text(methods, R.id.title_text));
        // Picking the third method also fills the amount with 10000, so the amount comes with the
        // method rather than being typed.
        clickRow(list, 2);
        returnResult(methods, deposit);
        assertEquals("诚意金认筹", text(deposit, R.id.to_identification_method_context_text));
        assertEquals("10000", text(deposit, R.id.to_identification_money_content_edit));
        deposit.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject chip = of("chips", "2001").get(0);
        assertEquals("诚意金认筹", chip.getString("chipsTypeDesc"));
        assertEquals("10000", chip.getString("chipsTypeMoney"));
        // Deal status "3" goes with the (认筹审核中) label shown both in the file's header and in the
        // record group.
        assertEquals("3", customer("2001").getString("customerDealStatus"));
        waitForText(root(file), "(认筹审核中)");
        waitForText(group(root(file), "认筹记录"), "认筹审核中");
    }
}
