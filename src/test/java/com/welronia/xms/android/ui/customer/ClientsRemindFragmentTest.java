package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsImportantActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import org.junit.Test;

/** The older follow-up reminders (ClientsRemindFragment), on the older important page that hosts them. */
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

        clickRow(visits, 0);
        Intent file = next(page);
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("2002", file.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
        assertEquals(2, file.getIntExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ACTION, 0));
    }
}
