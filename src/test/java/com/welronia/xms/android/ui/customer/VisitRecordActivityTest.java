package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.welronia.xms.android.R;

import org.junit.Test;

/** The older visit-record list (VisitRecordActivity, from its Intent): its rows lead to the after-subscription lists. */
public class VisitRecordActivityTest extends CustomerTest {

    @Test
    public void aRowLeadsToTheAfterSubscriptionLists() throws Exception {
        signedIn();
        VisitRecordActivity records = start(VisitRecordActivity.class, new Intent());
        ListView list = rows(records, R.id.visit_record_content_list);
        clickRow(list, 1);
        assertEquals(AfterSubscriptionTabActivity.class.getName(), next(records).getComponent().getClassName());
    }
}
