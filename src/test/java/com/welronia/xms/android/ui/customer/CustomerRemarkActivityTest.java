/*
 * Opens the pre-customer list of ManageClientActivity and taps the first swipe-menu button on
 * 李女士's row. It writes a remark and saves, then checks customer 2002's server entry and the row's
 * refreshed text.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.ManageClientActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import org.junit.Test;

/** Writing a customer's remark from a list row's swipe menu. */
public class CustomerRemarkActivityTest extends CustomerTest {

    @Test
    public void aRemarkWrittenFromTheListShowsInTheRow() throws Exception {
        signedIn();
        ManageClientActivity pre = start(ManageClientActivity.class, new Intent().putExtra("TAG", ManageClientActivity.CLIENT_BEFOR));
        SwipeMenuListView list = waitForList(pre, 5);
        clickMenu(list, rowOf(list, "李女士"), 0);
        CustomerRemarkActivity remark = open(pre, CustomerRemarkActivity.class);
        assertEquals("13800000002", text(remark, R.id.tv_phone));
        ((EditText) remark.findViewById(R.id.et_remark)).setText("喜欢高楼层");
        remark.findViewById(R.id.tv_save).performClick();
        // The server is read only after saving has finished the remark screen.
        waitFor(remark::isFinishing);
        assertEquals("喜欢高楼层", customer("2002").getString("remark"));
        // The row shows the saved remark behind the 备注： prefix once the remark screen is gone.
        waitForText(list, "备注：喜欢高楼层");
    }
}
