/*
 * Opens customer 2001's detail screen, reaches the calculation records through the title menu's
 * popup and checks the expandable record list. After expanding the second group, it reads that
 * record's payment method and amounts and marks it high intention. It then waits for the server's
 * intensionLevel to become 1 and for the group row to show the label. The list is measured and
 * laid out by hand at 1080 by 1920 after each change, so getChildAt returns the current rows.
 */
package com.welronia.xms.android.ui.customer.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerTest;

import org.junit.Test;

/** A customer's calculation records from the file's menu, and marking one's intention. */
public class CustomerCaculateFragmentTest extends CustomerTest {

    @Test
    public void aCalculationOpensInDetailAndIsMarkedHighIntention() throws Exception {
        signedIn();
        CustomerDetailInfoMainActivity file = start(CustomerDetailInfoMainActivity.class, new android.content.Intent()
                .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID, "2001"));
        // Waiting for the basic info bean makes sure the customer has loaded before the menu is
        // opened.
        waitFor(() -> file.getmBasicInfoBean() != null);
        file.findViewById(R.id.costomer_detail_2_title_right).performClick();
        popup().findViewById(R.id.clients_item_multi_calc_layout).performClick();
        CustomerCaculateFragment records = open(file, CustomerCaculateFragment.class);
        ExpandableListView list = (ExpandableListView) records.findViewById(R.id.customer_fragment_refresh_layout)
                .findViewById(R.id.customer_fragment_listview);
        // Two groups, one per calculation record, must be bound before the list is laid out.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        // Newest first: the one-off price of 2-1-101 (high intention), then the mortgage of 1-1-201.
        assertEquals("2-1-101", text(list.getChildAt(0), R.id.caculate_expand_father_number));
        assertEquals("高意向", text(list.getChildAt(0), R.id.caculate_expand_father_intention));
        list.getChildAt(1).findViewById(R.id.caculate_expand_father).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        // After group 1 is expanded, its detail child sits at position 2, after both group rows.
        ViewGroup detail = (ViewGroup) list.getChildAt(2);
        assertEquals("按揭/商贷/等额本金/20年", text(detail, R.id.caculate_record_detail_paymethod_content));
        assertEquals("1,500,000元", text(detail, R.id.caculate_record_detail_price_content));
        assertEquals("800,000元", text(detail, R.id.caculate_record_detail_bloan_content));
        // Equal-principal interest is loan × monthly rate × (months + 1) / 2: 800000 × 0.049/12 ×
        // 241/2 = 393633.33.
        assertEquals("393633.33元", text(detail, R.id.caculate_record_detail_interest_content));

        detail.findViewById(R.id.caculate_record_detail_hight_intention).performClick();
        // Server index 0 is the mortgage record shown second, since the list puts the newest
        // first.
        JSONObject calculation = (JSONObject) server.data().getJSONArray("calculations").get(0);
        waitFor(() -> "1".equals(calculation.getString("intensionLevel")));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        // The list is laid out again, so the group row is reread after the update.
        waitFor(() -> "高意向".equals(text(list.getChildAt(1), R.id.caculate_expand_father_intention)));
    }
}
