/*
 * Opens the given-up list through the tool box item and checks the seeded row and its date. It
 * then uses the search bar: a name that matches no customer shows the no-data notice, and a
 * matching one brings the row back. Clicking that row starts the customer file with the customer's
 * id in its Intent.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.welronia.xms.android.R;

import org.junit.Test;

/** The given-up customers, from the tool box that the main screen's side menu opens. */
public class GiveUpMaintainListActivityTest extends CustomerTest {

    @Test
    public void givenUpCustomersAreListedSearchedAndOpened() throws Exception {
        GiveUpMaintainListActivity givenUp = open(toolBoxItem("放弃维护客户"), GiveUpMaintainListActivity.class);
        ListView list = (ListView) givenUp.findViewById(R.id.maintain_give_up_userlist);
        waitForText(list, "郑女士");
        waitForText(list, "2016-03-08");

        givenUp.findViewById(R.id.maintain_click_to_search_layout).performClick();
        ((EditText) givenUp.findViewById(R.id.maintain_click_start_search_input_edit)).setText("张");
        givenUp.findViewById(R.id.maintain_click_start_search_btn).performClick();
        // isShown holds only when the notice and all its ancestors are visible, so an empty search
        // result is proven by what is shown.
        waitFor(() -> givenUp.findViewById(R.id.maintain_search_no_data_notice).isShown());

        ((EditText) givenUp.findViewById(R.id.maintain_click_start_search_input_edit)).setText("郑");
        givenUp.findViewById(R.id.maintain_click_start_search_btn).performClick();
        waitForText(list, "郑女士");
        clickRow(list, 1);
        // next() reads the Intent the list started, without opening the file.
        assertEquals("2009", next(givenUp).getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
    }
}
