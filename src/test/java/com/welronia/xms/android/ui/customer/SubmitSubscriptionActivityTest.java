/*
 * Walks three subscription and signing flows through the customer screens against the test server.
 * Each test fills the basic form and checks that submitting with a field missing gives a
 * validation toast. It then fills that field and goes on to SubmitSubscriptionActivity, where
 * dates, payment and other options are set before submitting. After the success toast, the stored
 * subscription or sign, the customer's deal status and, for the newer flow, the coin record and
 * photo path are read back from the server data. The older-file subscription test stops once
 * SubmitSubscriptionActivity opens, after checking the coin amount on the basic form.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.HouseSelectActivity;

import org.junit.Test;

/**
 * Applying for a subscription (NewSubAndIdentBasicActivity, from the buy-house page: the house in
 * HouseSelectActivity, owner, price, privileges, coins; then household, payment, sign due date and
 * the contract photo; the older SignAppalyAndSubScriptionBasicActivity with a product for sale), and
 * for signing a subscribed deal (SignAppalyAndSubScriptionBasicActivity, from the older file).
 */
public class SubmitSubscriptionActivityTest extends FollowTest {

    @Test
    public void aSubscriptionOfAHouseForSaleIsApplied() throws Exception {
        CustomerDetailInfoMainActivity file = buyHouse("2003");
        // The state cell of the first subscription group opens the application form.
        group(root(file), "认购记录").findViewById(R.id.buyhouse_father_1_state).performClick();
        NewSubAndIdentBasicActivity basic = open(file, NewSubAndIdentBasicActivity.class);
        assertEquals("认购", text(basic, R.id.title_text));
        // The house-money field is filled from the server with 8000 before any house is chosen, so
        // it is waited for.
        waitFor(() -> "8000".equals(text(basic, R.id.sign_use_house_rmb_content_text)));
        basic.findViewById(R.id.title_right).performClick();
        // The expected message starts with a space and is matched exactly as shown.
        assertEquals(" 请选择房源类型", toast());

        basic.findViewById(R.id.sign_basic_housesource_type_layout).performClick();
        HouseSelectActivity houses = openForResult(basic, HouseSelectActivity.class);
        ListView list = find(root(houses), ListView.class);
        // Waiting for three adapter items and three child views makes sure the rows exist before
        // getChildAt is used by position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertEquals("2000", text(list.getChildAt(rowOf(list, "锦城花园一期3号楼")), R.id.tv_coin));
        list.getChildAt(rowOf(list, "锦城花园一期3号楼")).performClick();
        returnResult(houses, basic);
        // Choosing the house replaces the earlier 8000 with the 2000 shown in its row.
        assertEquals("2000", text(basic, R.id.sign_use_house_rmb_content_text));
        type(basic, R.id.sign_applay_right_people1_content_edit, "王强");
        type(basic, R.id.sign_applay_identfy_unmber1_content_edit, "510100198601012345");
        type(basic, R.id.sign_total_price_content_text, "1200000");
        type(basic, R.id.subcripiton_bargain_money_content_text, "30000");
        basic.findViewById(R.id.sign_buy_house_private_layout).performClick();
        ListSingleItemSelectActivity privileges = openForResult(basic, ListSingleItemSelectActivity.class);
        ListView choices = rows(privileges, R.id.delay_apply_choose_content_list);
        waitForText(choices, "送一年物业费");
        clickRow(choices, rowOf(choices, "送一年物业费"));
        returnResult(privileges, basic);
        // With the house, owner, price, earnest and privilege set, submit moves on instead of
        // raising a toast.
        basic.findViewById(R.id.title_right).performClick();

        SubmitSubscriptionActivity submit = open(basic, SubmitSubscriptionActivity.class);
        submit.findViewById(R.id.title_right).performClick();
        assertEquals("请选择时间", toast());
        submit.findViewById(R.id.submit_subscription_house_source_layout).performClick();
        pickDate(15);
        // The one-off payment and unmarried choices come back below as payTypeDesc and
        // marriageStatusDesc.
        submit.findViewById(R.id.submit_once_content_text).performClick();
        submit.findViewById(R.id.submit_unmerrye_content_text).performClick();
        // the choice left, now on a white ground, still reads
        assertNotEquals(Color.WHITE, ((TextView) submit.findViewById(R.id.submit_merryed_content_text)).getCurrentTextColor());
        submit.findViewById(R.id.submit_upload_subscription_protocol_layout).performClick();
        pickPicture(submit);
        // The upload reaches the server first. Waiting for one sharePics entry and then for
        // background calls keeps submit from running before the picture's webPath exists, which
        // the snapshot assertion compares against.
        waitFor(() -> server.data().getJSONArray("sharePics").size() == 1);
        waitForBackgroundCalls();
        submit.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject buy = of("subscriptions", "2003").get(0);
        assertEquals("s2", buy.getString("buildingSellingId"));
        // The owner is sent as name/ID followed by ",/", one entry per owner slot.
        assertEquals("王强/510100198601012345,/", buy.getString("propertyOwner"));
        assertEquals("1200000", buy.getString("signPrice"));
        assertEquals("30000", buy.getString("earnest"));
        assertEquals("送一年物业费", buy.getString("promotionTypeDesc"));
        assertEquals("一次性", buy.getString("payTypeDesc"));
        assertEquals("未婚", buy.getString("marriageStatusDesc"));
        assertEquals(server.data().getJSONArray("sharePics").getJSONObject(0).getString("webPath"),
                buy.getString("snapshot"));
        assertEquals(day(at(15, 0, 0)),
                day(buy.getString("signDueDate")));
        assertEquals("9", customer("2003").getString("customerDealStatus"));
        // The coin record reads 6000 after submit, which equals the 8000 shown at first less the
        // chosen house's 2000.
        assertEquals("6000", of("coins", "2003").get(0).getString("purchaseCurrency"));
        waitForText(root(file), "(认购审核中)");
    }

    @Test
    public void theOlderApplicationChoosesAProductForSale() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2003", "王先生");
        maintenanceTab(file);
        // The identification method text shows the older file's data has loaded before the
        // subscription button is tapped.
        waitFor(() -> "VIP卡认筹".equals(text(file, R.id.user_maintain_basic_identification_method_content)));
        file.findViewById(R.id.user_maintain_basic_go_subcription_btn).performClick();
        SignAppalyAndSubScriptionBasicActivity basic = open(file, SignAppalyAndSubScriptionBasicActivity.class);
        type(basic, R.id.sign_applay_right_people1_content_edit, "王强");
        type(basic, R.id.sign_applay_identfy_unmber1_content_edit, "510100198601012345");
        basic.findViewById(R.id.title_right).performClick();
        // With owners filled but no product chosen, the older form asks for a product for sale.
        assertEquals(" 请选择在售产品", toast());

        basic.findViewById(R.id.sign_basic_pro_info_layout).performClick();
        ListSingleItemSelectActivity products = openForResult(basic, ListSingleItemSelectActivity.class);
        ListView list = rows(products, R.id.delay_apply_choose_content_list);
        waitForText(list, "锦城花园二期商铺");
        // The list is awaited by a later row but the first building is picked; its name then fills
        // the product field.
        clickRow(list, rowOf(list, "锦城花园一期1号楼"));
        returnResult(products, basic);
        assertEquals("锦城花园一期1号楼", text(basic, R.id.sign_basic_pro_onsale_content_text));
        type(basic, R.id.sign_total_price_content_text, "1300000");
        type(basic, R.id.subcripiton_bargain_money_content_text, "20000");
        type(basic, R.id.sign_use_house_rmb_content_text, "30000");
        basic.findViewById(R.id.title_right).performClick();
        // In this fixture, 30000 coins are refused and 5000 pass, so the form checks the coin
        // amount before moving on.
        assertEquals("不能使用购房币", toast());
        type(basic, R.id.sign_use_house_rmb_content_text, "5000");
        basic.findViewById(R.id.title_right).performClick();
        SubmitSubscriptionActivity submit = open(basic, SubmitSubscriptionActivity.class);
        assertEquals("认购", text(submit, R.id.title_text));
    }

    @Test
    public void signingASubscribedDealNeedsItsPayingDate() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2006", "孙女士");
        maintenanceTab(file);
        // The first-payment text shows the subscribed deal has loaded before the apply button is
        // tapped.
        waitFor(() -> "10000元".equals(text(file, R.id.user_maintain_basic_identification_firspayment_content)));
        file.findViewById(R.id.user_maintain_basic_apply_btn).performClick();
        SignAppalyAndSubScriptionBasicActivity basic = open(file, SignAppalyAndSubScriptionBasicActivity.class);
        // Signing starts from the subscribed deal, with price, owner and product prefilled from
        // the server; only the price is changed.
        waitFor(() -> "1500000".equals(text(basic, R.id.sign_total_price_content_text)));
        assertEquals("孙丽", text(basic, R.id.sign_applay_right_people1_content_edit));
        assertEquals("锦城花园一期1号楼", text(basic, R.id.sign_basic_pro_onsale_content_text));
        type(basic, R.id.sign_total_price_content_text, "1480000");
        basic.findViewById(R.id.title_right).performClick();

        SubmitSubscriptionActivity submit = open(basic, SubmitSubscriptionActivity.class);
        assertEquals("签约", text(submit, R.id.title_text));
        type(submit, R.id.submit_first_payment_content, "450000");
        // The stored sign below has isAccumulation false and payType mortgage after this option is
        // tapped.
        submit.findViewById(R.id.submit_loan_no_content_text).performClick();
        submit.findViewById(R.id.title_right).performClick();
        // Signing requires a paying date, and its refusal is waited for rather than read at once.
        waitForToast("请选择付款时间");
        submit.findViewById(R.id.submit_subscription_house_source_layout).performClick();
        pickDate(3);
        submit.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject sign = of("signs", "2006").get(0);
        // The sign refers to the customer's subscribed flow by buyFlowId f2.
        assertEquals("f2", sign.getString("buyFlowId"));
        assertEquals("1480000", sign.getString("signPrice"));
        assertEquals("按揭", sign.getString("payTypeDesc"));
        assertEquals("450000", sign.getString("firstPayAmount"));
        assertEquals("false", sign.getString("isAccumulation"));
        assertEquals("15", customer("2006").getString("customerDealStatus"));
    }
}
