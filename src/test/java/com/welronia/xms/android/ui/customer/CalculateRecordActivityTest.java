/*
 * Checks the calculation records list and its intention marks. records() is shared with the
 * calculator and detail tests. It opens the older customer file through the test's olderFile,
 * moves to page 0, and waits until each given text is shown. It then opens the records from the
 * calculation block and lays out the list so its rows exist. The test marks the mortgage row low,
 * marks it low again to clear it, then marks it high, watching the server's intensionLevel go 2,
 * 0, 1.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import org.junit.Test;

/** The calculation records of the older file's maintenance tab, and marking their intention. */
public class CalculateRecordActivityTest extends CustomerTest {

    /**
     * The records, opened from the latest calculation on the older file's maintenance tab (signed in) once the tab
     * shows these.
     */
    static CalculateRecordActivity records(CustomerTest test, String customerId, String name, String... latest)
            throws Exception {
        // olderFile is called on the passed test because this helper is static and is used from
        // other test classes.
        CustomerAllDataManagerTabActivity file = test.olderFile(customerId, name);
        ((ViewPager) file.findViewById(R.id.content_viewpager)).setCurrentItem(0);
        // Waiting for every given value makes sure the tab already shows the newest calculation,
        // so a calculation just kept is in the list opened below.
        for (String shown : latest) {
            waitForText(root(file), shown);
        }
        file.findViewById(R.id.user_maintain_basic_housetitle_calculate_info_layout).performClick();
        CalculateRecordActivity records = open(file, CalculateRecordActivity.class);
        waitFor(() -> records.findViewById(R.id.lv_list) != null);
        ListView list = (ListView) records.findViewById(R.id.lv_list);
        // Measuring and laying out by hand gives the list real row views for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        return records;
    }

    @Test
    public void aCalculationIsMarkedLowThenNoneThenHigh() throws Exception {
        signedIn();
        CalculateRecordActivity records = records(this, "2001", "张先生", "1940400.00元");
        View mortgage = ((ListView) records.findViewById(R.id.lv_list)).getChildAt(1);
        assertEquals("三室两厅 1-1-201", text(mortgage, R.id.tv_room));
        assertEquals("按揭", text(mortgage, R.id.tv_type));
        assertEquals("6600.00元", text(mortgage, R.id.tv_month_price));
        // The mortgage row at index 1 is the server's first entry, whose fields are read live
        // while waiting.
        JSONObject calculation = (JSONObject) server.data().getJSONArray("calculations").get(0);
        mortgage.findViewById(R.id.tv_low_i).performClick();
        // The toast and the stored level are both awaited because the change is sent in the
        // background.
        waitFor(() -> "修改成功".equals(toast()) && "2".equals(calculation.getString("intensionLevel")));
        // The same mark again takes it off.
        mortgage.findViewById(R.id.tv_low_i).performClick();
        waitFor(() -> "0".equals(calculation.getString("intensionLevel")));
        mortgage.findViewById(R.id.tv_high_i).performClick();
        waitFor(() -> "1".equals(calculation.getString("intensionLevel")));
    }
}
