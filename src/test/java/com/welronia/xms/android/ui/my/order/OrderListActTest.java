/*
 * Opens the order list signed in and waits until each status page has loaded its orders. It then
 * opens a finished order's detail and checks the call and chat intents that the detail starts.
 * Pages are found through the fragment manager by the status stored in each fragment's arguments.
 */
package com.welronia.xms.android.ui.my.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.my.MyAreaTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My orders by status (getOrderList, opened from the personal centre), an order's detail, and calling or chatting with its buyer. */
public class OrderListActTest extends MyAreaTest {

    /** The order list of one status's page. */
    private static ListView page(OrderListAct orders, String status) {
        // getFragments can hold null entries, and a page not yet created is absent, in which case
        // null is returned.
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (page != null && status.equals(page.getArguments().getString("extra_image_data"))) {
                return (ListView) page.getView().findViewById(R.id.list_refresh);
            }
        }
        return null;
    }

    private static int rows(OrderListAct orders, String status) {
        ListView list = page(orders, status);
        // -1 marks a page not yet present, so waitFor keeps polling. Otherwise two extra adapter
        // rows are subtracted, so a count of 5 gives 3 orders.
        return list == null ? -1 : list.getAdapter().getCount() - 2;
    }

    @Test
    public void ordersAreListedByStatusAndOpenWithCallAndChat() throws Exception {
        signedIn();
        OrderListAct orders = Robolectric.buildActivity(OrderListAct.class).setup().get();
        waitFor(() -> rows(orders, "WAIT") == 2 && rows(orders, "DONE") == 3 && rows(orders, "FAIL") == 1);
        orders.findViewById(R.id.static_select_seven).performClick();
        ListView done = page(orders, "DONE");
        // Position 1 is the first order, behind the leading extra row.
        assertEquals("张先生", ((TextView) done.getAdapter().getView(1, null, done).findViewById(R.id.order_client_name)).getText().toString());
        done.performItemClick(done.getAdapter().getView(1, null, done), 1, 1);
        MyOrderInfoAct order = open(orders, MyOrderInfoAct.class);
        assertEquals("张伟", text(order, R.id.order_custom_username));
        assertEquals("成功", text(order, R.id.order_state_content));
        assertEquals("780000", text(order, R.id.order_deal_credites_content));
        order.findViewById(R.id.order_click_call_img).performClick();
        // The call button starts an ACTION_CALL intent whose data is a tel: URI.
        Intent call = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        order.findViewById(R.id.order_click_mess_img).performClick();
        assertEquals("s1", next(order, ChatActivity.class).getStringExtra("CID"));
    }
}
