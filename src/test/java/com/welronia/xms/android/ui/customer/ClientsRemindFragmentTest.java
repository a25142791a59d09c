package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsImportantActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The older follow-up reminders (ClientsRemindFragment), on the older important page that hosts them: each row shows the customer, the phone and the reminder's time of its kind. */
public class ClientsRemindFragmentTest extends FollowTest {

    @Test
    public void theRemindersOfEachKindAreCountedAndOpenTheCustomer() throws Exception {
        signedIn();
        ClientsImportantActivity page = start(ClientsImportantActivity.class, new Intent());
        waitForList(page, 3);
        page.findViewById(R.id.btn_post).performClick();
        waitForText(root(page), "客户合计: 3");
        page.findViewById(R.id.radio1).performClick();
        waitForText(root(page), "客户合计: 1");
        SwipeMenuListView visits = waitForList(page, 1);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(2, 15, 0)));
        for (String shown : new String[] { "李女士", "13800000002", time }) {
            assertNotNull(shown, withText(visits.getChildAt(0), shown));
        }
        // the row's swipe menu offers to follow the customer, who is not followed yet
        assertNotNull(withText(visits.getChildAt(0), "重要关注", false));

        clickRow(visits, 0);
        Intent file = next(page);
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2002", file.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
        assertEquals(2, file.getIntExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ACTION, 0));
    }
}
