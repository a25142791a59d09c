/*
 * Tests the client list screens opened from the MyClientActivity menu, both the intention list
 * with its server search and the deal list. The list helper polls for the ListView and its row
 * count, then returns the view. The auth test grows the server's customers to 31 so paging runs
 * past two pages. It then stops the server to make a pull-down fail, restarts it on a new port,
 * and checks that the next page still follows the rows shown. The search overlay must close with
 * its result code.
 */
package com.welronia.xms.android.ui.my.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.remind.RemindActivityTest;
import com.welronia.xms.android.ui.clientservice.NewRegistActTest;
import com.welronia.xms.android.ui.my.MyAreaTest;
import com.welronia.xms.android.ui.my.users.ChooseClientDialogWindow;
import com.welronia.xms.android.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The newer "my clients" (run from its intent): intention and deal client lists (getClientsList),
 * searching them on the server, opening a client, and the search overlay screen.
 */
public class MyClientListActivityTest extends MyAreaTest {

    private static ListView list(MyClientListActivity clients, int rows) throws InterruptedException {
        // A one-element array lets the lambda keep the view it finds, since a lambda cannot assign
        // an enclosing local.
        ListView[] list = new ListView[1];
        // The view is looked up again on each poll, and the null check comes before its adapter is
        // read.
        waitFor(() -> (list[0] = (ListView) clients.findViewById(R.id.lv_client_list)) != null
                && list[0].getAdapter().getCount() == rows);
        return list[0];
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_my_client_list_item_name)).getText().toString();
    }

    @Test
    public void intentionClientsAreSearchedOnTheServerAndOpen() throws Exception {
        signedIn();
        MyClientActivity menu = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        menu.findViewById(R.id.rl_intention).performClick();
        MyClientListActivity clients = open(menu, MyClientListActivity.class);
        ListView list = list(clients, 15);
        assertEquals("罗女士", name(list, 0));

        // Tapping the search background brings up the input; the search button then queries the
        // server, which leaves a single match.
        clients.findViewById(R.id.search_bg_layout).performClick();
        ((EditText) clients.findViewById(R.id.search_content_edittext)).setText("李");
        clients.findViewById(R.id.search_or_cancel_btton).performClick();
        list = list(clients, 1);
        assertEquals("李女士", name(list, 0));
        assertEquals(View.VISIBLE, clients.findViewById(R.id.search_title_txt).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping the result is checked with NewRegistActTest.olderFileName on this screen, which
        // must give the expected file name.
        assertEquals("李娜", NewRegistActTest.olderFileName(clients));
    }

    @Test
    public void dealClientsHaveTheirOwnListAndPlusAddsAClient() throws Exception {
        signedIn();
        MyClientActivity menu = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        menu.findViewById(R.id.rl_bargain).performClick();
        MyClientListActivity deals = open(menu, MyClientListActivity.class);
        assertEquals("张先生", name(list(deals, 3), 2));
        // The menu's auth row and plus icon must still start their own screens after the deal list
        // was opened from it.
        menu.findViewById(R.id.rl_auth).performClick();
        next(menu, MyAuthClientListActivity.class);
        menu.findViewById(R.id.title_img_right).performClick();
        next(menu, ChooseClientDialogWindow.class);
    }

    @Test
    public void afterAPullDownFailsTheNextPageOfAuthClientsFollowsTheRowsShown() throws Exception {
        signedIn();
        // it opens on its third kind, which holds 2 clients
        JSONArray customers = server.data().getJSONArray("customers");
        // 29 clones of the customer at index 5 get ids "300" to "3028"; together with the 2
        // clients of the kind, that makes 31 clients, loaded as 15, then 30, then 31.
        for (int i = 0; i < 29; i++) {
            JSONObject clone = customers.getJSONObject(5).clone();
            clone.put("customerId", "30" + i);
            customers.add(clone);
        }
        MyAuthClientListActivity lists = start(MyAuthClientListActivity.class, new Intent());
        ListView clients = waitForList(lists, R.id.lv_client_list, 15);
        RemindActivityTest.scrollToEnd(clients);
        waitForList(lists, R.id.lv_client_list, 30);
        // With the server stopped the pull-down fails. The server then restarts on a free port
        // (0), and BASE_URIS[0] is pointed at its new address so that later calls reach it.
        server.stop();
        RemindActivityTest.pullDown(lists);
        server.start(0);
        Config.Uri.BASE_URIS[0] = server.baseUrl();
        RemindActivityTest.scrollToEnd(clients);
        // A count of 31 means the next page continued from the 30 rows shown, in spite of the
        // failed pull.
        waitForList(lists, R.id.lv_client_list, 31);
    }

    @Test
    public void searchOverlayClosesWithItsResult() throws Exception {
        signedIn();
        MyClientsSearchActivity search = Robolectric.buildActivity(MyClientsSearchActivity.class).setup().get();
        search.findViewById(R.id.search_btton).performClick();
        // The search button must finish the overlay with result code 10001.
        assertEquals(10001, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }
}
