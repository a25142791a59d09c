/*
 * Opens the important-customers list from the main screen's vip card. It unfollows one customer
 * through the row's second swipe menu item, waiting for the server's isVip to read "false" and for
 * the list and total to drop from three to two. It then searches by one character in the search
 * screen. A second test starts the older ClientsImportantActivity directly and expects the same
 * three rows.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsImportantActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.main.ManageClientActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import org.junit.Test;

/** The important customers (main screen's first tab), unfollowing from the row, and their search. */
public class ClientsImportantFragmentTest extends CustomerTest {

    @Test
    public void importantCustomersAreListedUnfollowedAndSearched() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_tab_vip).performClick();
        ManageClientActivity important = open(main, ManageClientActivity.class);
        SwipeMenuListView list = waitForList(important, 3);
        assertEquals("客户合计: 3", text(important, R.id.manageclient_important_total_txt));

        // Menu item 1 unfollows, and the server value is awaited before the list, which then holds
        // two rows.
        clickMenu(list, rowOf(list, "王先生"), 1);
        waitFor(() -> "false".equals(customer("2003").getString("isVip")));
        waitForList(important, 2);
        assertEquals("客户合计: 2", text(important, R.id.manageclient_important_total_txt));

        important.findViewById(R.id.title_img_right).performClick();
        CustomerImportantSearchActivity search = open(important, CustomerImportantSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.customer_search_content_edittext);
        input.setText("孙");
        // The send action starts the search, which must find exactly one row.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        SwipeMenuListView found = waitForList(search, 1);
        rowOf(found, "孙女士");
    }

    @Test
    public void theOlderImportantPageListsThemToo() throws Exception {
        signedIn();
        ClientsImportantActivity older = start(ClientsImportantActivity.class, new Intent());
        SwipeMenuListView list = waitForList(older, 3);
        rowOf(list, "张先生");
    }
}
