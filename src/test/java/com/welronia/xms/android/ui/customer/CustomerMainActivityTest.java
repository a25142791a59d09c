/*
 * Tests the older CustomerMainActivity home: the pre- and post-subscription counts by status, and
 * the phone look-up that confirms ownership and leads to CustomerAllDataManagerTabActivity. lookUp
 * types a number and waits for the answer dialog; home signs in and starts the screen.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older customer home (from its Intent): counts by status and the phone look-up. */
public class CustomerMainActivityTest extends CustomerTest {

    /**
     * The answer comes back in a shown ConfirmDeleteDialogClient, which is waited for before it is
     * returned.
     */
    static Dialog lookUp(CustomerMainActivity home, String phone) throws Exception {
        ((EditText) home.findViewById(R.id.customer_belong_to_title_text)).setText(phone);
        home.findViewById(R.id.customer_belong_to_search_text).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDeleteDialogClient
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    CustomerMainActivity home() throws Exception {
        signedIn();
        return start(CustomerMainActivity.class, new Intent());
    }

    @Test
    public void countsAndMyCustomerOpenTheOlderFile() throws Exception {
        CustomerMainActivity home = home();
        // Once the post-subscription line is filled, both count lines are checked; each entry ends
        // with a space.
        waitFor(() -> !text(home, R.id.after_subscription_count_list_text).isEmpty());
        assertEquals("注册(1) 来电(1) 到访(1) 认筹(1) ", text(home, R.id.pre_subscription_count_list_text));
        assertEquals("认购(1) 签约(1) 回款(1) ", text(home, R.id.after_subscription_count_list_text));

        Dialog mine = lookUp(home, "13800000002");
        assertEquals("该客户是你的客户", text(mine.getWindow().getDecorView(), R.id.his_delete_notice_content));
        mine.findViewById(R.id.his_delete_ok_button).performClick();
        // Confirming the dialog starts the older file for customer 2002.
        Intent file = next(home);
        assertEquals(CustomerAllDataManagerTabActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2002", file.getStringExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING));
    }

    @Test
    public void aWrongNumberIsRefused() throws Exception {
        CustomerMainActivity home = home();
        ((EditText) home.findViewById(R.id.customer_belong_to_title_text)).setText("12345");
        home.findViewById(R.id.customer_belong_to_search_text).performClick();
        // The 12345 number is refused at once with a toast, without a waited-for dialog.
        assertEquals("请输入正确的查询号码", toast());
    }
}
