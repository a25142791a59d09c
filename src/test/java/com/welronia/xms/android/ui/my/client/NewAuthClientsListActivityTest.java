/*
 * Tests the commission-auth customers opened from the tool box. names waits until the list has a
 * given row count and has finished its layout, then joins each row's name and status. filter waits
 * for background calls, opens a tab's drop-down popup, lays out its list and clicks the chosen
 * item. Filters combine: the state filter stays set when a kind is picked. The apply screen is
 * built from the intent the customer file started for a result, and its result is fed back to the
 * file.
 */
package com.welronia.xms.android.ui.my.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Commission-auth customers from the tool box: the list with its filters, and applying for a kind. */
public class NewAuthClientsListActivityTest extends CustomerTest {

    private NewAuthClientsListActivity authClients() throws Exception {
        // The screen is reached by tapping its tool box item, then taking the activity that this
        // tap started.
        return open(toolBoxItem("认证佣金客户"), NewAuthClientsListActivity.class);
    }

    /** The names the list shows, once it holds this many rows. */
    private static String names(NewAuthClientsListActivity auth, int rows) throws Exception {
        ListView list = (ListView) auth.findViewById(R.id.lv_client_list);
        // Waiting until no layout is pending, as well as for the count, makes the rows reflect the
        // latest data and not a list still being redrawn.
        waitFor(() -> list.getAdapter().getCount() == rows && !list.isLayoutRequested());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The status text follows the name with no gap, so a rejected client reads as a name
            // followed by 未通过. Rows with an empty status still add a space, and trim removes the
            // one left at the end.
            names.append(text(row, R.id.tv_name)).append(text(row, R.id.tv_pass)).append(' ');
        }
        return names.toString().trim();
    }

    /** Picks an item of a filter tab's drop-down list, once the tabs' choices have come from the server. */
    public static void filter(Activity screen, int tab, String item) throws InterruptedException {
        // The tabs' choices come from background calls, so they must finish before the drop-down
        // is opened.
        waitForBackgroundCalls();
        screen.findViewById(tab).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView choices = (ListView) popup().findViewById(R.id.choose_content_listview);
        // The popup's list is measured and laid out at 1080 by 1920 so it has child views for
        // rowOf and clickRow to search.
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        clickRow(choices, rowOf(choices, item));
    }

    @Test
    public void authClientsAreFilteredByStateAndKindAndOpen() throws Exception {
        NewAuthClientsListActivity auth = authClients();
        // Without filters the list shows all five clients with their statuses.
        assertEquals("钱先生未通过 周先生待通过 孙女士 王先生 张先生", names(auth, 5));
        ListView list = (ListView) auth.findViewById(R.id.lv_client_list);
        assertEquals("影响人数: 6人", text(list.getAdapter().getView(4, null, list), R.id.tv_inf)); // 张先生's referral tree
        filter(auth, R.id.auth_clients_top_1_text, "已通过");
        assertEquals("孙女士 王先生 张先生", names(auth, 3));
        // The second tab's label is filled by a background call, so the test waits for it before
        // opening that tab's filter.
        waitFor(() -> !text(auth, R.id.auth_clients_top_2_text).isEmpty());
        filter(auth, R.id.auth_clients_top_2_text, "经纪人客户");
        assertEquals("孙女士", names(auth, 1));
        // After the kind filter the state filter still reads its choice, so both apply: the 3
        // passed clients narrow to 1.
        assertEquals("已通过", text(auth, R.id.auth_clients_top_1_text));

        clickRow(list, 0);
        Intent file = next(auth);
        assertEquals(CustomerDetailInfoMainActivity.class.getName(), file.getComponent().getClassName());
        // The customer file must be opened with id 2006 in NEW_CUSTOMER_ID.
        assertEquals("2006", file.getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
    }

    @Test
    public void aKindIsAppliedForFromTheCustomersFile() throws Exception {
        signedIn();
        CustomerDetailInfoMainActivity file = start(CustomerDetailInfoMainActivity.class,
                new Intent().putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID, "2002"));
        // The file loads in the background, so the test waits for the name before opening the
        // title menu.
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        file.findViewById(R.id.costomer_detail_2_title_right).performClick();
        assertEquals("申请认证佣金客户", text(popup(), R.id.clients_item_multi_apply_txt));
        popup().findViewById(R.id.clients_item_multi_apply_layout).performClick();
        // The apply option starts its screen for a result; the test builds that screen from the
        // same intent so the result can be sent back below.
        IntentForResult opened = shadowOf(file).getNextStartedActivityForResult();
        MyAuthApplyActivity apply = Robolectric.buildActivity(MyAuthApplyActivity.class, opened.intent).setup().get();
        // The GridView of kinds is reached by going up twice from the text of one kind; the server
        // offers two kinds.
        GridView kinds = (GridView) waitForText(root(apply), "老带新客户").getParent().getParent();
        assertEquals(2, kinds.getAdapter().getCount());

        apply.findViewById(R.id.tv_auth_apply_submit).performClick();
        // Submitting with no kind chosen is refused with a toast.
        assertEquals("请选择认证类型", toast());
        clickRow(kinds, rowOf(kinds, "老带新客户"));
        apply.findViewById(R.id.tv_auth_apply_submit).performClick();
        waitForToast("提交申请成功!");
        JSONObject customer = customer("2002");
        // The server's record must hold kind 1 and status WAIT, and the screen must finish with
        // result code 4.
        assertEquals("1", customer.getString("authenticationTypeId"));
        assertEquals("WAIT", customer.getString("authenticationStatus"));
        assertEquals(4, shadowOf(apply).getResultCode());

        // the file now tells that the application waits
        shadowOf(file).receiveResult(opened.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // The file refreshes its label in the background after the result, so the menu is opened
        // again on each poll until it reads as waiting.
        waitFor(() -> {
            file.findViewById(R.id.costomer_detail_2_title_right).performClick();
            return "老带新客户:待通过".equals(text(popup(), R.id.clients_item_multi_apply_txt));
        });
    }

    @Test
    public void aCustomerWhoseApplicationWaitsIsRefused() throws Exception {
        signedIn();
        // Customer 2007 is opened directly with its id and the ONLINE type as extras.
        MyAuthApplyActivity apply = start(MyAuthApplyActivity.class, new Intent()
                .putExtra(MyAuthApplyActivity.CLIENT_ID_PUTEXTRA, "2007").putExtra(MyAuthApplyActivity.ONLINE_OFFLINE_PUTEXTRA, "ONLINE"));
        GridView kinds = (GridView) waitForText(root(apply), "经纪人客户").getParent().getParent();
        clickRow(kinds, rowOf(kinds, "经纪人客户"));
        apply.findViewById(R.id.tv_auth_apply_submit).performClick();
        waitForToast("提交申请失败,请稍后再试!");
        // The refused application leaves the customer's kind at 1.
        assertEquals("1", customer("2007").getString("authenticationTypeId"));
    }
}
