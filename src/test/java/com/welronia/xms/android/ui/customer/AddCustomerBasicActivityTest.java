/*
 * Drives AddCustomerBasicActivity, the older add and edit form, from its Intent extras. addForm()
 * signs in and opens the form for adding, with a given customer type and a preset phone. One test
 * reaches the form through CustomerMainActivity's lookup dialog and the kind chooser. It picks the
 * commission kind in a list screen and feeds that result back to the form. The other tests check
 * validation toasts and a call-in with sex and age. Saved values are read back from the server's
 * records by phone.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;

import org.junit.Test;

/** Adding a customer with the older form (call-in, visit, commission) and editing one. */
public class AddCustomerBasicActivityTest extends CustomerTest {

    /**
     * The tests below pass type 51 for the commission form and 2 for a call-in; the phone extra
     * prefills the phone field.
     */
    private AddCustomerBasicActivity addForm(int type) throws Exception {
        signedIn();
        return start(AddCustomerBasicActivity.class, new Intent()
                .putExtra(AddCustomerBasicActivity.USER_ACTION_TYPE_STRING, 1)
                .putExtra(AddCustomerBasicActivity.USER_TYPE_STRING, type)
                .putExtra(AddCustomerBasicActivity.PHONE_STRING, "13800006666"));
    }

    private static void type(AddCustomerBasicActivity form, String remarkName) {
        ((EditText) form.findViewById(R.id.customer_add_remarkname_input_edit)).setText(remarkName);
    }

    @Test
    public void aCommissionCustomerIsAddedWithItsKindFromTheOlderHome() throws Exception {
        signedIn();
        CustomerMainActivity home = start(CustomerMainActivity.class, new Intent());
        // Confirming the lookup dialog for the number opens the kind chooser.
        CustomerMainActivityTest.lookUp(home, "13800006666").findViewById(R.id.his_delete_ok_button).performClick();
        ChooseClientsTypeDialog kinds = open(home, ChooseClientsTypeDialog.class);
        kinds.findViewById(R.id.btn_add_auth_cllients).performClick();
        AddCustomerBasicActivity form = open(kinds, AddCustomerBasicActivity.class);
        assertEquals("13800006666", text(form, R.id.customer_add_phone_input_edit));
        type(form, "何先生");
        // The kind row starts a separate pick screen for a result instead of choosing in place.
        form.findViewById(R.id.customer_auth_add_layout).performClick();
        Intent pick = next(form);
        ListSingleItemSelectActivity kind = start(ListSingleItemSelectActivity.class, pick);
        ListView list = rows(kind, R.id.delay_apply_choose_content_list);
        // Row 1 is the kind that is later stored with authentication type "1".
        clickRow(list, 1);
        assertEquals(37, shadowOf(kind).getResultCode());
        // The pick screen answers with result code 37, and the test forwards that code and its
        // Intent to the form unchanged.
        shadowOf(form).receiveResult(pick, 37, shadowOf(kind).getResultIntent());
        assertEquals("老带新客户", text(form, R.id.add_customer_auth_content));

        form.findViewById(R.id.title_right).performClick();
        // Saving a commission customer opens the authenticated-clients list instead of the
        // customer's file.
        assertEquals(NewAuthClientsListActivity.class.getName(), next(form).getComponent().getClassName());
        JSONObject added = customerByPhone("13800006666");
        assertEquals("何先生", added.getString("customerRemarkName"));
        assertEquals("1", added.getString("authenticationTypeId"));
    }

    @Test
    public void aCommissionCustomerNeedsItsKindAndEveryCustomerANameAndPhone() throws Exception {
        // The checks run phone, then remark name, then kind. With the name set but no kind the
        // kind toast shows. Clearing the name switches to the name toast although the kind is
        // still unset. Clearing the phone as well switches to the phone toast.
        AddCustomerBasicActivity form = addForm(51);
        type(form, "何先生");
        form.findViewById(R.id.title_right).performClick();
        assertEquals("请选择认证客户类型", toast());
        type(form, "");
        form.findViewById(R.id.title_right).performClick();
        assertEquals("请填写备注名", toast());
        ((EditText) form.findViewById(R.id.customer_add_phone_input_edit)).setText("");
        form.findViewById(R.id.title_right).performClick();
        assertEquals("请输入电话号码", toast());
    }

    @Test
    public void aCallInWithSexAndAgeIsAdded() throws Exception {
        AddCustomerBasicActivity form = addForm(2);
        type(form, "何女士");
        // The second age button on the female row stores sex "1" and age range "2".
        form.findViewById(R.id.customer_add_girl_age2_img).performClick();
        ((EditText) form.findViewById(R.id.customer_add_comephone_remark_input_edit)).setText("问了价格");
        form.findViewById(R.id.title_right).performClick();
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), next(form).getComponent().getClassName());
        JSONObject added = customerByPhone("13800006666");
        assertEquals("1", added.getString("customerSex"));
        assertEquals("2", added.getString("customerAgeRange"));
        // A call-in is stored with deal status "1", where a walk-in gets "2".
        assertEquals("1", added.getString("customerDealStatus"));
        assertEquals("问了价格", added.getString("remark"));
    }
}
