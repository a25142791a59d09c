/*
 * Follows a call placed from NewRegistAct until the record screen opens: the call button starts a
 * dial intent and sets the app's out-calling flag. When the activity is paused and resumed, the
 * offer appears as a CallAddDialog. Accepting the offer opens a popup, and its detailed-record
 * option starts NewAddRecordActivity for a result. offers() counts every CallAddDialog shown so
 * far, which lets the test prove that a second resume adds none.
 */
package com.welronia.xms.android.ui.clientservice;

import static com.welronia.xms.android.ui.clientservice.NewRegistActTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.ui.customer.NewAddRecordActivity;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * After phoning a new registration, the app offers to add a call record and opens the detailed record
 * screen for the registration's customer, whose basic info (getMaintainUserBasicInfo) the call fetched.
 */
public class CallAndRecordTest extends ServerTest {

    private static long offers() {
        // Counts dialogs that have been shown, including dismissed ones, so the count can only
        // grow.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CallAddDialog).count();
    }

    @Test
    public void aCallIsFollowedByTheOfferOfARecordThatOpensTheRecordScreen() throws Exception {
        signedIn();
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<NewRegistAct> controller = Robolectric.buildActivity(NewRegistAct.class).setup();
        NewRegistAct act = controller.get();
        // The list helper from NewRegistActTest is used to find the list inside the refresh view.
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> NewRegistActTest.rows(list).size() == 3);
        // Presses the call button of the first row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_new_client_call).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());
        // The flag is already set by the time the dial intent has been recorded.
        assertTrue(app.getIsOutCalling());

        waitForBackgroundCalls(); // the customer's basic info has come back
        controller.pause().resume(); // back from the dialer
        assertEquals(1, offers());
        CallAddDialog offer = (CallAddDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CallAddDialog).findFirst().get();
        assertEquals("为赵女士添加一条电访记录?", ((TextView) offer.findViewById(R.id.tv_name)).getText().toString());
        // Accepting the offer opens a popup window that offers the kinds of record.
        offer.findViewById(R.id.btn_right).performClick();
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.customer_add_detail_recrod).performClick();

        IntentForResult record = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(NewAddRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        // The record screen gets request code 4, type 2, a count of "0" and the basic info of
        // customer 2004 that the call fetched.
        assertEquals(4, record.requestCode);
        assertEquals(2, record.intent.getIntExtra("VISIT_RETRUN_TYPE_EXTRA", -1));
        assertEquals("0", record.intent.getStringExtra("VISIT_RETRUN_COUNT_EXTRA"));
        assertEquals("2004", ((GetMaintianUserBasicInfoCustomerBean) record.intent.getSerializableExtra("USERBASICINFO_EXTRA")).getCustomerId());

        controller.pause().resume(); // the offer comes once per call
        // Still one, so resuming again did not show a second offer.
        assertEquals(1, offers());
    }
}
