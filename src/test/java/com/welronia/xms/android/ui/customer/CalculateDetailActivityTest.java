/*
 * Opens a kept calculation from a customer file's records and checks its figures, the
 * month-by-month schedule, and the summary passed to chat. detail() goes through
 * CalculateRecordActivityTest.records, waiting until the file shows the given latest price, then
 * opens the given row. One test follows an equal-principal mortgage into the schedule and the
 * chat. The other shows an instalment price and the refusal to open a chat.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.ChatActivity;

import org.junit.Test;

/** A kept calculation in detail, month by month, and its summary sent to the customer's chat. */
public class CalculateDetailActivityTest extends CustomerTest {

    /**
     * row picks which kept calculation opens, and records() has already laid out the list so its
     * row views exist.
     */
    private CalculateDetailActivity detail(String customerId, String name, String latestPrice, int row)
            throws Exception {
        signedIn();
        CalculateRecordActivity records = CalculateRecordActivityTest.records(this, customerId, name, latestPrice);
        clickRow((ListView) records.findViewById(R.id.lv_list), row);
        return open(records, CalculateDetailActivity.class);
    }

    @Test
    public void aMortgageByEqualPrincipalMonthByMonthAndToTheChat() throws Exception {
        CalculateDetailActivity detail = detail("2001", "张先生", "1940400.00元", 1);
        assertEquals("按揭/商贷/等额本金/20年", text(detail, R.id.tv_loan_type));
        // First month: 800000/240 + 800000 × 0.049/12 = 3333.33 + 3266.67 = 6600.00
        assertEquals("6600.00元", text(detail, R.id.tv_monthly));
        // Interest: 3266.67 × (240+1)/2 = 393633.33; paid back 800000 + 393633.33
        assertEquals("393633.33元", text(detail, R.id.tv_interest));
        assertEquals("1193633.33元", text(detail, R.id.tv_payback_total));
        // Down payment: 1500000 − 800000; unit price 1500000 / 120
        assertEquals("700000.00元", text(detail, R.id.tv_downpayment));
        assertEquals("12500.00元/m²", text(detail, R.id.tv_mortgage_unitprice));

        detail.findViewById(R.id.rl_monthly).performClick();
        LoanMonthPayActivity months = open(detail, LoanMonthPayActivity.class);
        ListView list = (ListView) months.findViewById(R.id.lv_exhibition);
        // Robolectric does not lay out views by itself, so the list is measured and laid out to
        // create row views for getChildAt. The adapter still counts all 240 months of 20 years,
        // even if fewer rows are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(240, list.getAdapter().getCount());
        assertEquals("第1年第1期 6600.00元", text(list.getChildAt(0), R.id.tv_month_pay_time) + " "
                + text(list.getChildAt(0), R.id.tv_month_pay));
        // Second month: 6600 − 3333.33 × 0.049/12 = 6600 − 13.61
        assertEquals("6586.39元", text(list.getChildAt(1), R.id.tv_month_pay));

        detail.findViewById(R.id.title_right).performClick();
        ChatActivity chat = open(detail, ChatActivity.class);
        // The chat is opened with the calculation's session id as CID.
        assertEquals("s1", chat.getIntent().getStringExtra("CID"));
        // The summary is placed in the chat's input field, not sent, and its start, middle and end
        // are checked.
        String summary = find(root(chat), EditText.class).getText().toString();
        assertTrue(summary, summary.startsWith("房源信息:1-1-201\n户型:三室两厅\n面积:120.0m²"));
        assertTrue(summary, summary.contains("第一个月还款:6600.00元\n还款年限:20年\n"));
        assertTrue(summary, summary.endsWith("首付:700000.00元\n"));
    }

    @Test
    public void anInstalmentPriceOfACustomerWithoutAChatIsNotSent() throws Exception {
        CalculateDetailActivity detail = detail("2003", "王先生", "1394760.00元", 0);
        assertEquals("分期", text(detail, R.id.tv_pay_oneoff));
        // 1416000 × (1 − 1.5/100) = 1394760; per m²: 1394760 / 118 = 11820
        assertEquals("1394760.00元", text(detail, R.id.tv_pay_oneoff_totalprice));
        assertEquals("11820.00元/m²", text(detail, R.id.tv_pay_oneoff_unitprice));
        detail.findViewById(R.id.title_right).performClick();
        // For this calculation the screen refuses with a toast, and no chat starts.
        assertEquals("不能对该用户发送微聊", toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
