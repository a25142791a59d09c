/*
 * Drives the price calculator from two entry points against the seeded data held in server.data(),
 * and checks both the figures the calculator shows and the records the app's requests leave
 * behind. The first test goes from customer 2001's file, through its title popup and the
 * customer's calculation records, to the house-source table and house "01" of batch 一期, then types
 * discounts and a loan and checks the saved calculation. The second reaches the same house from
 * the tool box and the house's detail screen, switches to the one-off form, and checks that only
 * the house's price counter changes. The house helper reads a house's live record so that counter
 * can be polled.
 */
package com.welronia.xms.android.activity.clients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.HouseSourceActivityATest;
import com.welronia.xms.android.activity.more.HouseSourceDetailActivity;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.fragment.CustomerCaculateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pricing a house (mortgage, one-off) with discounts, and keeping the calculation for the customer. */
public class CalculateActivityATest extends MediaServerTest {

    /**
     * Walks the live seed data depth first, through sales batches, buildings, units and houses,
     * and returns the first house whose "id" string equals the argument. It reads the JSON on
     * every call, so counters that the app's requests update, such as priceCalculateTimes, are
     * seen on each poll.
     */
    private JSONObject house(String id) {
        for (Object batch : server.data().getJSONArray("salesBatches")) {
            for (Object building : ((JSONObject) batch).getJSONArray("buildings")) {
                for (Object unit : ((JSONObject) building).getJSONArray("units")) {
                    for (Object house : ((JSONObject) unit).getJSONArray("houses")) {
                        if (id.equals(((JSONObject) house).getString("id"))) {
                            return (JSONObject) house;
                        }
                    }
                }
            }
        }
        // Null when no house has that id, for instance once salesBatches has been cleared; a
        // caller that chains getIntValue on the result would then throw.
        return null;
    }

    @Test
    public void aMortgageWithDiscountsIsKeptForTheCustomerAndListedInTheirRecords() throws Exception {
        signedIn();
        // The customer file is built directly with customer id 2001 instead of being reached from
        // the main screen.
        CustomerDetailInfoMainActivity file = Robolectric.buildActivity(CustomerDetailInfoMainActivity.class,
                new Intent(app, CustomerDetailInfoMainActivity.class)
                        .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID, "2001")).setup().get();
        // The title's right button is used only after the file's basic info has loaded, which this
        // waits for.
        waitFor(() -> file.getmBasicInfoBean() != null);
        file.findViewById(R.id.costomer_detail_2_title_right).performClick();
        // The popup shown by the title button is read back through the application's shadow, and
        // its calculation item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.clients_item_multi_calc_layout).performClick();
        CustomerCaculateFragment records = open(file, CustomerCaculateFragment.class);
        waitFor(() -> records.findViewById(R.id.customer_action_click_layout) != null);
        records.findViewById(R.id.customer_action_click_layout).performClick();
        // loaded waits until the title reads 一期 and the house list is non-empty, so that tapHouse
        // has rows to search.
        HouseSourceActivityA table = HouseSourceActivityATest.loaded(open(records, HouseSourceActivityA.class), "一期");
        // On this batch room "01" is house 511, which is stored as S1-1-01, as the later
        // assertions show.
        HouseSourceActivityATest.tapHouse(table, "01");
        CalculateActivityA calculator = open(table, CalculateActivityA.class);
        waitFor(() -> calculator.findViewById(R.id.iv_btn_cal) != null);
        assertEquals("房源: S1栋1单元01 临街商铺 60.00m²", text(calculator, R.id.tv_ht));
        // The total comes prefilled from the house's seeded price, before any discount is typed.
        assertEquals("1800000", text(calculator, R.id.et_total));

        // The new calculation is expected to be appended, so its index will be this count.
        int before = server.data().getJSONArray("calculations").size();
        // Discount percent 2, a fixed discount of 10000 before it and 5000 after it, and a
        // business loan of 1000000, which are the inputs of the worked figures below.
        type(calculator, R.id.et_precent, "2");
        type(calculator, R.id.et_pre_y, "10000");
        type(calculator, R.id.et_post_y, "5000");
        type(calculator, R.id.et_cal_sd_money, "1000000");
        // Choosing equal principal calculates at once, as the calculate button does.
        calculator.findViewById(R.id.radio1).performClick();
        // (1800000 − 10000) × (1 − 2/100) − 5000 = 1754200 − 5000 = 1749200
        assertEquals("1749200元", text(calculator, R.id.tv_preferential_total));
        // 1000000/240 + 1000000 × 0.049/12 = 4166.67 + 4083.33 = 8250.00
        assertEquals("8250.00元", text(calculator, R.id.tv_em_n));
        JSONArray calculations = server.data().getJSONArray("calculations");
        // Both the saved calculation and the house's price counter arrive through asynchronous
        // requests, so the test polls for both of them before reading the stored record.
        waitFor(() -> calculations.size() == before + 1 && house("511").getIntValue("priceCalculateTimes") == 1);
        JSONObject kept = calculations.getJSONObject(before);
        assertEquals("2001", kept.getString("customerId"));
        assertEquals("S1-1-01", kept.getString("houseNuber"));
        // Eight stored fields are joined with "|" so that one assertion checks them all: the pay,
        // loan and repayment codes 0, 1 and 2, the totals as floats, and a 20-year loan at 4.9,
        // which matches the 240 months and the 0.049 rate used in the monthly figure.
        assertEquals("0|1|2|1749200.0|1800000.0|1000000.0|20|4.9", String.join("|", kept.getString("payType"),
                kept.getString("loanType"), kept.getString("repaymentType"), kept.getString("totalPrice"),
                kept.getString("inputTotalPrice"), kept.getString("businessLoan"), kept.getString("loanYear"),
                kept.getString("businessRate")));
        assertEquals("2.0|10000.0|5000.0", kept.getString("discountPercent") + "|" + kept.getString("beforeDiscount")
                + "|" + kept.getString("afterDiscount"));
        // The customer's records, still open below, show the new calculation first.
        waitFor(() -> withText(root(records), "S1-1-01", false) != null);
    }

    @Test
    public void aOneOffPriceFromTheHousesDetail() throws Exception {
        // Opened from the tool box, so no customer id is passed and nothing should be kept for a
        // customer.
        HouseSourceActivityA table = HouseSourceActivityATest.loaded(open(toolBoxItem("房源表"), HouseSourceActivityA.class), "一期");
        HouseSourceActivityATest.tapHouse(table, "01");
        HouseSourceDetailActivity detail = open(table, HouseSourceDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.customer_action_click_layout) != null);
        detail.findViewById(R.id.customer_action_click_layout).performClick();
        CalculateActivityA calculator = open(detail, CalculateActivityA.class);
        waitFor(() -> calculator.findViewById(R.id.iv_btn_cal) != null);
        // The right title item pops up a list of calculation types, and its second child (index 1)
        // switches the calculator to another form.
        calculator.findViewById(R.id.ll_right_text_img).performClick();
        ViewGroup types = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.getChildAt(1).performClick();
        // The switch is detected by the layout: the discount field is present and the repayment
        // radio group is gone.
        waitFor(() -> calculator.findViewById(R.id.et_pre_y) != null && calculator.findViewById(R.id.rg_container) == null);
        type(calculator, R.id.et_precent, "1");
        type(calculator, R.id.et_post_y, "8000");
        // No before-discount amount is typed, so it counts as 0 in the formula below.
        calculator.findViewById(R.id.iv_btn_cal).performClick();
        // (1800000 − 0) × (1 − 1/100) − 8000 = 1782000 − 8000 = 1774000
        assertEquals("1774000.0", text(calculator, R.id.tv_em_n));
        // Without a customer nothing is kept; the house is marked as priced.
        waitFor(() -> house("511").getIntValue("priceCalculateTimes") == 1);
        // The array still holds 4 entries, so this path saved no calculation.
        assertEquals(4, server.data().getJSONArray("calculations").size());
    }
}
