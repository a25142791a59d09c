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
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoBean1;
import com.welronia.xms.android.ui.customer.NewAddRecordActivity;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After phoning a new registration, the app offers to add a call record and opens the detailed record
 * screen. The customer's basic info (getMaintainUserBasicInfo) and the record itself (AddVisitRecord)
 * are the customer area's calls; here the basic info is handed to CallAndRecord as that call returns it.
 */
public class CallAndRecordTest extends ServerTest {

    private static Object get(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static long offers() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CallAddDialog).count();
    }

    @Test
    public void aCallIsFollowedByTheOfferOfARecordThatOpensTheRecordScreen() throws Exception {
        signedIn();
        ActivityController<NewRegistAct> controller = Robolectric.buildActivity(NewRegistAct.class).setup();
        NewRegistAct act = controller.get();
        ListView list = list(act.findViewById(R.id.diff_clients_refresh));
        waitFor(() -> NewRegistActTest.rows(list).size() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_new_client_call).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
        assertTrue(app.getIsOutCalling());

        // the call for the customer's basic info has come back (answered or refused) before it is handed in
        Field field = CallAndRecord.class.getDeclaredField("mBasicInfoBean1");
        field.setAccessible(true);
        Field callAndRecord = NewRegistAct.class.getDeclaredField("callAndRecord");
        callAndRecord.setAccessible(true);
        CallAndRecord recorder = (CallAndRecord) callAndRecord.get(act);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || get(field, recorder) != null);
        GetMaintianUserBasicInfoBean1 customer = new GetMaintianUserBasicInfoBean1();
        customer.setCustomerId("2402");
        customer.setCustomerRemarkName("许女士");
        customer.setScreenshotRequired("false");
        customer.setCallInTimes("2");
        recorder.setmBasicInfoBean1(customer);

        controller.pause().resume(); // back from the dialer
        assertEquals(1, offers());
        CallAddDialog offer = (CallAddDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CallAddDialog).findFirst().get();
        assertEquals("为许女士添加一条电访记录?", ((TextView) offer.findViewById(R.id.tv_name)).getText().toString());
        offer.findViewById(R.id.btn_right).performClick();
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.customer_add_detail_recrod).performClick();

        IntentForResult record = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(NewAddRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(4, record.requestCode);
        assertEquals(2, record.intent.getIntExtra("VISIT_RETRUN_TYPE_EXTRA", -1));
        assertEquals("2", record.intent.getStringExtra("VISIT_RETRUN_COUNT_EXTRA"));
        assertEquals("2402", ((GetMaintianUserBasicInfoBean1) record.intent.getSerializableExtra("USERBASICINFO_EXTRA")).getCustomerId());

        controller.pause().resume(); // the offer comes once per call
        assertEquals(1, offers());
    }
}
