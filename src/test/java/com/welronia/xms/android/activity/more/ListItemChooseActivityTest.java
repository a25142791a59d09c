/*
 * Records a visit in customer 2002's file and picks the intention level through the config list
 * screen, passing each result along by hand. Each screen that the file or the record starts for a
 * result is built from the intent it started, and the chosen screen's result is then handed back
 * to the record through its shadow, as the system would. The test ends when the record's list
 * shows the chosen level.
 */
package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerTest;
import com.welronia.xms.android.ui.customer.NewAddRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Picking the intention from its config list while recording a visit in the customer's file. */
public class ListItemChooseActivityTest extends CustomerTest {

    @Test
    public void theIntentionPickedWhileRecordingIsShownInTheRecord() throws Exception {
        signedIn();
        // The file is started with customer id 2002 and a customer action of 1.
        CustomerDetailInfoMainActivity file = start(CustomerDetailInfoMainActivity.class, new Intent()
                .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID, "2002")
                .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ACTION, 1));
        // The visit section is found as the grandparent of its "到访记录" label, and its own edit
        // button is what opens the popup.
        View visits = (View) waitForText(root(file), "到访记录").getParent().getParent();
        visits.findViewById(R.id.follow_father_edit).performClick();
        popup().findViewById(R.id.customer_add_detail_recrod).performClick();
        // The record screen is built from the intent the file started for a result, not from the
        // main screen.
        IntentForResult opened = shadowOf(file).getNextStartedActivityForResult();
        NewAddRecordActivity record = Robolectric.buildActivity(NewAddRecordActivity.class, opened.intent).setup().get();
        ListView rows = (ListView) record.findViewById(R.id.add_record_list_view);
        // The first row is clicked with a freshly created row view for position 0, which opens the
        // intention list.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        ListItemChooseActivity choose = Robolectric.buildActivity(ListItemChooseActivity.class, pick.intent).setup().get();
        // The level list is found as the grandparent of the "中" text, and it must hold exactly 3
        // options.
        ListView levels = (ListView) waitForText(root(choose), "中").getParent().getParent();
        assertEquals(3, levels.getAdapter().getCount());
        clickRow(levels, rowOf(levels, "中"));
        // The chosen option carries config id "2" in the result intent.
        assertEquals("2", ((GetallConfigBasicInfoOptionBean) shadowOf(choose).getResultIntent()
                .getSerializableExtra(ListItemChooseActivity.ITEM_CHOOSE_EXTRA)).getConfigInfoId());

        // The chooser's result code and intent are handed to the record as the reply to its
        // request.
        shadowOf(record).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The record's list then shows the chosen level.
        waitForText(rows, "中");
    }
}
