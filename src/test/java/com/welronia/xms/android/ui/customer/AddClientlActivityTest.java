/*
 * Adds customers through AddClientlActivity against the test server's customer records, using the
 * CustomerTest helpers start(), open(), next() and customerByPhone(). fill() types the name, phone
 * and remark and presses save. callIn() signs in and opens the form with TAG 2, while the walk-in
 * test reaches the form from the main screen's first card. Duplicate numbers end in a notice
 * dialog that notice() waits for, and empty fields end in toasts.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.main.AddClientlActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Adding a walk-in or call-in customer from the main screen's first two cards. */
public class AddClientlActivityTest extends CustomerTest {

    /**
     * Returns the same activity, so a test can refill the form and save again, as the empty-field
     * test does.
     */
    private AddClientlActivity fill(AddClientlActivity add, String name, String phone, String remark) {
        ((EditText) add.findViewById(R.id.addclient_input1)).setText(name);
        ((EditText) add.findViewById(R.id.addclient_input2)).setText(phone);
        ((EditText) add.findViewById(R.id.addclient_input4)).setText(remark);
        add.findViewById(R.id.title_right).performClick();
        return add;
    }

    private AddClientlActivity callIn() throws Exception {
        signedIn();
        return start(AddClientlActivity.class, new Intent().putExtra("TAG", 2));
    }

    private static Dialog notice() throws Exception {
        // The dialog appears only after the save has been answered, so it is awaited rather than
        // read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDeleteDialogClient);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWalkInIsAddedAndItsFileOpens() throws Exception {
        CoverFlowMainActivity main = main();
        clickCard(main, 0);
        AddClientlActivity add = fill(open(main, AddClientlActivity.class), "刘先生", "13800007777", "周末来看房");
        Intent file = next(add);
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), file.getComponent().getClassName());
        JSONObject added = customerByPhone("13800007777");
        assertEquals(added.getString("customerId"), file.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
        // A walk-in is stored with deal status "2", its remark, and the signed-in consultant's id.
        assertEquals("2", added.getString("customerDealStatus"));
        assertEquals("周末来看房", added.getString("remark"));
        assertEquals("1001", added.getString("consultantId"));
        // Its buy-house page, from the file's tabs, loads (no connection error).
        CustomerDetailInfoMainActivity shown = Robolectric.buildActivity(CustomerDetailInfoMainActivity.class, file).setup().get();
        View tabs = shown.findViewById(R.id.costomer_detail_2_tab);
        // The touch lands one pixel inside the right edge of the tab strip, which selects the
        // buy-house tab.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tabs.getWidth() - 1, 1, 0));
        waitForBackgroundCalls();
        // No toast after the background calls finish means the page loaded without a connection
        // error.
        assertNull(toast());
    }

    @Test
    public void anotherConsultantsCustomerOffersToCallThatConsultant() throws Exception {
        // The count is taken before the attempt, so the test can show that the refused duplicate
        // adds no record.
        int before = server.data().getJSONArray("customers").size();
        AddClientlActivity add = fill(callIn(), "冯先生", "13800000010", "");
        Dialog notice = notice();
        assertEquals("客户已存在 \n 顾问归属   李芳 13100000000", text(notice.getWindow().getDecorView(),
                R.id.his_delete_notice_content));
        // Confirming the notice starts a call to the owning consultant's number shown in it.
        notice.findViewById(R.id.his_delete_ok_button).performClick();
        Intent call = next(add);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13100000000", call.getDataString());
        assertEquals(before, server.data().getJSONArray("customers").size());
    }

    @Test
    public void aNumberNobodyKeepsCannotBeAdded() throws Exception {
        // This seeded number belongs to no consultant, so it gets the plain refusal notice with no
        // call offered.
        fill(callIn(), "陈小姐", "13800000012", "");
        assertEquals("该客户已注册，不能添加", text(notice().getWindow().getDecorView(), R.id.his_delete_notice_content));
    }

    @Test
    public void anEmptyPhoneOrNameIsRefused() throws Exception {
        AddClientlActivity add = fill(callIn(), "刘先生", "", "");
        assertEquals("请输入电话号码", toast());
        // With the phone empty the phone toast shows first; with only the name empty the name
        // toast shows. Each save reports the field that is missing.
        fill(add, "", "13800007777", "");
        assertEquals("请填写姓名", toast());
        // Neither refused attempt creates a record.
        assertNull(customerByPhone("13800007777"));
    }
}
