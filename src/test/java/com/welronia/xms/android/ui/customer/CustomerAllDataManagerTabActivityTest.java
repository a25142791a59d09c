/*
 * Tests CustomerAllDataManagerTabActivity opened by customer id and name extras: its data tab with
 * a choice made in ListSingleItemSelectActivity, the tabs being built again after recreation,
 * editing basic data through AddCustomerBasicActivity, and restoring a given-up customer. Every
 * change is checked on the customer record read back through customer(id), not only on screen.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welronia.xms.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older customer file (from its Intent): maintenance and data tabs, editing, restoring. */
public class CustomerAllDataManagerTabActivityTest extends CustomerTest {

    @Test
    public void theDataTabShowsTheItemsAndOneIsSetFromIt() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2001", "张先生");
        // 购房目的 appearing marks the data tab's items as loaded.
        waitForText(root(file), "购房目的");
        ViewGroup groups = (ViewGroup) file.findViewById(R.id.user_data_group_content_layout);
        // The first item of the first group reads 自住.
        assertEquals("自住", text(((ViewGroup) groups.getChildAt(0)).getChildAt(0), R.id.data_content));
        ((ViewGroup) groups.getChildAt(1)).getChildAt(0).performClick();
        // Tapping the first item of the second group opens the list of its choices.
        ListSingleItemSelectActivity choices = open(file, ListSingleItemSelectActivity.class);
        clickRow(rows(choices, R.id.delay_apply_choose_content_list), 3);
        waitFor(choices::isFinishing);
        // Choosing row 3 stores "3" under item 201 of the customer's data.
        assertEquals("3", customer("2001").getJSONObject("data").getString("201"));
    }

    @Test
    public void theFileIsBuiltAgainWhenTheScreenIsRecreated() throws Exception {
        signedIn();
        // The activity is built through a controller rather than olderFile, so that it can be
        // recreated below.
        ActivityController<CustomerAllDataManagerTabActivity> controller = Robolectric.buildActivity(
                CustomerAllDataManagerTabActivity.class, new Intent(app, CustomerAllDataManagerTabActivity.class)
                        .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING, "2002")
                        .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_NAME_STRING, "李女士")).setup();
        maintenanceTab(controller.get());
        // the system builds the tabs again through their no-argument constructor
        CustomerAllDataManagerTabActivity file = controller.recreate().get();
        // The maintenance tab must still open on the recreated screen.
        maintenanceTab(file);
    }

    @Test
    public void theBasicDataAreEditedFromTheMaintenanceTab() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2002", "李女士");
        maintenanceTab(file);
        // The edit icon opens the basic form filled from the file, with 李女士 as the remark name.
        file.findViewById(R.id.user_maintain_basic_edit_img).performClick();
        AddCustomerBasicActivity form = open(file, AddCustomerBasicActivity.class);
        assertEquals("李女士", text(form, R.id.customer_add_remarkname_input_edit));
        ((EditText) form.findViewById(R.id.customer_add_remarkname_input_edit)).setText("李总");
        // One tap on customer_add_boy_age3_img sets both the sex "0" and the age range "3" checked
        // below.
        form.findViewById(R.id.customer_add_boy_age3_img).performClick();
        // The title's right button submits; the form finishes once the server accepts it.
        form.findViewById(R.id.title_right).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("李总", customer("2002").getString("customerRemarkName"));
        assertEquals("0", customer("2002").getString("customerSex"));
        assertEquals("3", customer("2002").getString("customerAgeRange"));
    }

    @Test
    public void aGivenUpCustomerIsRestoredFromTheMaintenanceTab() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2009", "郑女士");
        maintenanceTab(file);
        // The restore button returns customer 2009 to deal status "1".
        file.findViewById(R.id.user_maintain_basic_reback_maintain_btn).performClick();
        waitForToast("恢复成功");
        assertEquals("1", customer("2009").getString("customerDealStatus"));
    }
}
