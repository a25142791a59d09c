/*
 * Tests the older house price calculator, opened with a house detail, a customer, a session and a
 * house id as Intent extras. calculator() signs in, fetches house 505 through the app's
 * ApiManager, overwrites its number, and checks the title and the default total before returning.
 * The tests keep a mortgage and follow it into the detail screen and the records. They also refuse
 * a missing loan or a cleared total without starting anything, and show the failure toast when the
 * server keeps nothing for customer 2010. The server's "calculations" array is read before and
 * after to tell what was kept.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.HouseSourceDetailBean;

import org.junit.Test;

/** The older house pricing (from its Intent): mortgage tab, the kept calculation, its detail, then the records. */
public class CalculateActivityTest extends CustomerTest {

    /** Pricing house 1-1-301 (as the stand-in describes it) for a customer. */
    private CalculateActivity calculator(String customerId) throws Exception {
        signedIn();
        // The house number is overwritten after the fetch so the screen's house label can be
        // asserted exactly.
        HouseSourceDetailBean house = app.getApiManager().getHouseSourceDetail("505").info;
        house.houseNu = "1-1-301";
        CalculateActivity calculator = start(CalculateActivity.class, new Intent()
                .putExtra("HOUSE_SOURCE_DETAIL_EXTRA", house).putExtra("CUSTOMER_ID_EXTRA", customerId)
                .putExtra("SESSION_ID_EXTRA", "s1").putExtra("house_source_id_extra", "505"));
        // Waiting until the loan field exists makes sure the screen has been built before its
        // texts are read.
        waitFor(() -> calculator.findViewById(R.id.et_business_loan) != null);
        assertEquals("1-1-301", text(calculator, R.id.tv_calculate_house));
        assertEquals("1500000", text(calculator, R.id.et_total_money));
        return calculator;
    }

    @Test
    public void aMortgageIsKeptThenShownInDetailAndInTheRecords() throws Exception {
        CalculateActivity calculator = calculator("2001");
        JSONArray calculations = server.data().getJSONArray("calculations");
        // The new calculation is the one appended at index before, which is read after the detail
        // opens.
        int before = calculations.size();
        ((EditText) calculator.findViewById(R.id.et_privilege)).setText("2");
        ((EditText) calculator.findViewById(R.id.et_business_loan)).setText("80");
        // The title's right button keeps the calculation and opens the detail screen.
        calculator.findViewById(R.id.title_right).performClick();
        CalculateDetailActivity detail = open(calculator, CalculateDetailActivity.class);
        JSONObject kept = calculations.getJSONObject(before);
        // One joined string compares five fields at once: payType "0", the discounted total, and
        // the loan of 80 (ten thousands) sent as 800000.0, kept for the default 20 years.
        assertEquals("2001|0|1470000.0|800000.0|20", String.join("|", kept.getString("customerId"),
                kept.getString("payType"), kept.getString("totalPrice"), kept.getString("businessLoan"),
                kept.getString("loanYear")));
        assertEquals("按揭/商贷/等额本息/20年", text(detail, R.id.tv_loan_type));
        // 1500000 × (1 − 2/100) = 1470000; down payment 1470000 − 800000
        assertEquals("1470000.00元", text(detail, R.id.tv_mortgage_totalprice));
        assertEquals("670000.00元", text(detail, R.id.tv_downpayment));
        // 80万 at r = 0.049/12 over 240 months: 800000 × r × (1+r)^240 / ((1+r)^240 − 1) = 5235.55
        assertEquals("5235.55元", text(detail, R.id.tv_monthly));
        // 5235.55 × 240 − 800000
        assertEquals("456532.57元", text(detail, R.id.tv_interest));

        // The records, from the latest calculation on the older file's maintenance tab (its money as the detail
        // shows it): the price before the discount and the monthly payment, then discounted once in detail.
        CalculateRecordActivity records = CalculateRecordActivityTest.records(this, "2001", "张先生", "1470000.00元",
                "5235.55元");
        ListView list = (ListView) records.findViewById(R.id.lv_list);
        View row = list.getChildAt(0);
        assertEquals("1500000.00元 5235.55元", text(row, R.id.tv_total_price) + " " + text(row, R.id.tv_month_price));
        clickRow(list, 0);
        assertEquals("1470000.00元", text(open(records, CalculateDetailActivity.class), R.id.tv_mortgage_totalprice));
    }

    @Test
    public void aMissingLoanAmountIsAskedFor() throws Exception {
        CalculateActivity calculator = calculator("2001");
        calculator.findViewById(R.id.title_right).performClick();
        // With no loan amount the check fails before any request, so the toast is read at once and
        // no activity starts.
        assertEquals("请输入贷款金额", toast());
        assertNull(shadowOf(calculator).getNextStartedActivity());
    }

    @Test
    public void aClearedTotalPriceIsAskedForAndNothingIsKept() throws Exception {
        CalculateActivity calculator = calculator("2001");
        int before = server.data().getJSONArray("calculations").size();
        // Clearing the total fails the check before anything is sent, so after background work
        // settles the array keeps its size.
        type(calculator, R.id.et_total_money, "");
        type(calculator, R.id.et_business_loan, "80");
        calculator.findViewById(R.id.title_right).performClick();
        assertEquals("请输入总价", toast());
        waitForBackgroundCalls();
        assertNull(shadowOf(calculator).getNextStartedActivity());
        assertEquals(before, server.data().getJSONArray("calculations").size());
    }

    @Test
    public void anotherConsultantsCustomerKeepsNoCalculationAndNoDetailOpens() throws Exception {
        // The server keeps no calculation for customer 2010, so the failure toast appears, nothing
        // opens, and the array still holds its four fixture entries.
        CalculateActivity calculator = calculator("2010");
        ((EditText) calculator.findViewById(R.id.et_business_loan)).setText("80");
        calculator.findViewById(R.id.title_right).performClick();
        waitForToast("算价失败，请重试");
        assertNull(shadowOf(calculator).getNextStartedActivity());
        assertEquals(4, server.data().getJSONArray("calculations").size());
    }
}
