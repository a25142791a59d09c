/*
 * Tests the phone look-up screen for four answers: a number of the signed-in consultant's
 * customer, one of another consultant's customer, one kept by nobody, and an unknown number, plus
 * a number too short to query. lookUp types the number one character at a time and sends the
 * editor action. search() starts the screen directly, while the first test reaches it from the
 * main screen's third card. The answer decides which views show and which Intent a tap starts.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.ui.main.AddClientlActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;

/** The phone look-up of the main screen's third card: my customer, another's, nobody's. */
public class ClientsSearchActivityTest extends CustomerTest {

    private ClientsSearchActivity lookUp(ClientsSearchActivity search, String phone) {
        EditText input = (EditText) search.findViewById(R.id.et_search);
        // Each character is appended on its own, as key presses would add them, so text listeners
        // see every step.
        for (char key : phone.toCharArray()) {
            input.append(String.valueOf(key));
        }
        // The send action starts the look-up, and the same screen is returned so calls can be
        // chained.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return search;
    }

    private ClientsSearchActivity search() throws Exception {
        signedIn();
        return start(ClientsSearchActivity.class, new Intent());
    }

    @Test
    public void myCustomerShowsItsLastMaintenanceAndOpensTheFile() throws Exception {
        CoverFlowMainActivity main = main();
        // Card index 2 is the third card, which opens the look-up screen.
        clickCard(main, 2);
        ClientsSearchActivity search = lookUp(open(main, ClientsSearchActivity.class), "13800000001");
        // The maintenance date line appears once the server's answer has been shown.
        waitForText(root(search), "最近维护时间：2016-03-10");
        assertEquals("该客户已有置业顾问", text(search, R.id.tv_note));
        assertEquals("王小明", text(search, R.id.tv_consultant));
        search.findViewById(R.id.ll_exist_circle).performClick();
        Intent file = next(search);
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2001", file.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
    }

    @Test
    public void anotherConsultantsCustomerNamesThatConsultant() throws Exception {
        ClientsSearchActivity search = lookUp(search(), "13800009999");
        waitFor(() -> search.findViewById(R.id.sv_no_client).getVisibility() == View.VISIBLE);
        // The field is cleared first because lookUp appends to whatever text is there.
        type(search, R.id.et_search, "");
        lookUp(search, "13800000010");
        waitForText(root(search), "最近维护时间：2016-03-09");
        assertEquals("该客户已经是其他人的客户", text(search, R.id.tv_note));
        assertEquals("李芳", text(search, R.id.tv_consultant));
        search.findViewById(R.id.ll_exist_circle).performClick();
        // For another consultant's customer, tapping the circle opens nothing; instead a call row
        // shows that consultant's phone and dials it.
        assertNull(shadowOf(search).getNextStartedActivity());
        // that consultant's phone, to call
        assertTrue("call row shown", search.findViewById(R.id.customer_call_phone_layout).isShown());
        assertEquals("13100000000", text(search, R.id.customer_call_phone_title));
        search.findViewById(R.id.customer_call_phone_layout).performClick();
        Intent dial = next(search);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13100000000", dial.getDataString());
    }

    @Test
    public void aNumberNobodyKeepsIsShownAsExisting() throws Exception {
        // A number kept by no consultant shows the existing-customer note and a placeholder in
        // place of a consultant.
        ClientsSearchActivity search = lookUp(search(), "13800000012");
        waitForText(root(search), "该客户已存在");
        assertEquals("暂无", text(search, R.id.tv_consultant));
    }

    @Test
    public void anUnknownNumberOffersToAddItAsAVisitor() throws Exception {
        ClientsSearchActivity search = lookUp(search(), "13800009999");
        waitFor(() -> search.findViewById(R.id.sv_no_client).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.iv_add_visit).performClick();
        Intent add = next(search);
        assertEquals(AddClientlActivity.class.getName(), add.getComponent().getClassName());
        // The add screen gets TAG 3 and the typed phone.
        assertEquals(3, add.getIntExtra("TAG", -1));
        assertEquals("13800009999", add.getStringExtra("PHONE"));
    }

    @Test
    public void aWrongNumberIsRefusedBeforeAskingTheServer() throws Exception {
        // Seven digits fail the phone format check, so the toast is shown right after the action,
        // with no server call.
        lookUp(search(), "1380000");
        assertEquals("手机号码不正确，请重新输入", toast());
    }
}
