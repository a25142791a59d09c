/*
 * Walks a new order from the order list's title button through the client chooser into the order
 * screen. Batch, house number and product are each picked on a screen opened for a result, and
 * that result is handed back before the next step. The clients() helper leaves the chooser with
 * its first page loaded, and both tests start from there. The steps keep an order the screen
 * enforces: a batch comes before a house number, and picking a product afterwards leaves the
 * chosen house number in place.
 */
package com.welronia.xms.android.ui.my.order;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.my.MyAreaTest;
import com.welronia.xms.android.ui.my.users.ChooseClientAct;
import com.welronia.xms.android.widget.AbPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new order from my orders: the client (getClientsList type 2, searched on the server), product
 * (getSaleDocduct), batch (GetBatchListInfo), building, unit and free room (GetBuildingListInfo,
 * GetUnitListInfo, GetNumberListInfo) and budget; the client's VIP record and the order itself
 * (getVipUserInfo, SubmitOrder) stop at the key library.
 */
public class ImproveOderInfoActTest extends MyAreaTest {

    /** Picks the cell of the grid dialog that the house-number screen shows. */
    private static void choose(ChooseDealHouseNumAct house, int layout, String cell) throws Exception {
        house.findViewById(layout).performClick();
        // Waiting on both the dialog's type and isShowing keeps an earlier dialog that is still
        // the latest one from being used.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseOrderHouseDialog && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.order_choose_house_gridview);
        // Cells are matched by String equality on the adapter's items, so the label must be given
        // exactly as the item holds it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (cell.equals(grid.getAdapter().getItem(i))) {
                // A cell is built with no convertView, and its number view is clicked rather than
                // the grid item, which reaches the listener set on that view.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.order_choose_number).performClick();
                return;
            }
        }
        // If no cell matches, the test fails with the missing label as the message.
        throw new AssertionError(cell);
    }

    /** The client chooser of a new order, with the first page of clients shown. */
    private ChooseClientAct clients() throws Exception {
        signedIn();
        OrderListAct orders = Robolectric.buildActivity(OrderListAct.class).setup().get();
        // The title button raises a dialog, and its alert button must be tapped before the chooser
        // activity is started.
        orders.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tx_alert_btn).performClick();
        ChooseClientAct clients = open(orders, ChooseClientAct.class);
        ListView list = (ListView) clients.findViewById(R.id.order_choose_clients_list);
        // The first page holds fifteen clients, and the adapter reports two more rows than
        // clients; a search with one hit likewise waits for 1 + 2.
        waitFor(() -> list.getAdapter().getCount() == 15 + 2);
        return clients;
    }

    @Test
    public void aLoadMoreThatFailsCanBeAskedForAgain() throws Exception {
        AbPullListView list = (AbPullListView) clients().findViewById(R.id.order_choose_clients_list);
        // The server is stopped only after the first page has loaded, so only the load-more
        // request fails.
        server.stop();
        list.getFooterView().performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure toast, the footer must show its idle label again so it can be tapped
        // once more.
        assertEquals("加载更多", text(list.getFooter(), R.id.ab_pull_footer_text));
    }

    @Test
    public void anOrderIsPutTogetherAndSentUpToTheKeyLibrary() throws Exception {
        ChooseClientAct clients = clients();
        ListView list = (ListView) clients.findViewById(R.id.order_choose_clients_list);
        ((EditText) clients.findViewById(R.id.order_choose_clients_edit)).setText("张");
        clients.findViewById(R.id.search_button).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        // The single match sits at position 1, behind the leading extra row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ImproveOderInfoAct order = open(clients, ImproveOderInfoAct.class);
        assertEquals("2001", order.getIntent().getStringExtra("mUserId"));
        waitForKeyLibrary();

        // Submitting before a product is chosen is refused, and the house number cannot open
        // before a batch is chosen, so the batch is picked first below.
        order.findViewById(R.id.order_imporve_info_ok_btn).performClick();
        assertEquals("请选择产品名称", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.order_improve_house_num_layout).performClick();
        assertEquals(order.getString(R.string.my_add_choose_num_notice), ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.order_improve_times_layout).performClick();
        ChooseTimesAct times = openForResult(order, ChooseTimesAct.class);
        ViewGroup batches = (ViewGroup) times.findViewById(R.id.order_choose_times_layout);
        waitFor(() -> batches.getChildCount() == 2);
        batches.getChildAt(0).performClick();
        returnResult(times, order);
        assertEquals("一期一批", text(order, R.id.order_improve_times_content));

        order.findViewById(R.id.order_improve_house_num_layout).performClick();
        ChooseDealHouseNumAct house = openForResult(order, ChooseDealHouseNumAct.class);
        // Building, unit and room are chosen in that order, and each choose call waits for the
        // newly shown grid dialog.
        choose(house, R.id.order_choose_house_building_layout, "1");
        choose(house, R.id.order_choose_house_nuit_layout, "1");
        choose(house, R.id.order_choose_house_num_layout, "102");
        house.findViewById(R.id.order_choose_house_ok_btn).performClick();
        returnResult(house, order);
        // The shown house number joins building, unit and room: "1" + "1" + "102" gives "11102".
        assertEquals("11102", text(order, R.id.order_improve_house_num_content));

        order.findViewById(R.id.order_improve_name_layout).performClick();
        ChooseNameAct product = openForResult(order, ChooseNameAct.class);
        ListView products = (ListView) product.findViewById(R.id.lv_exhibition);
        // The product adapter is null until its list loads, so it is checked before its count.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        returnResult(product, order);
        assertEquals("锦城花园二期", text(order, R.id.order_improve_name_content));
        // Choosing the product after the house number keeps the house number already shown.
        assertEquals("11102", text(order, R.id.order_improve_house_num_content));

        ((EditText) order.findViewById(R.id.order_improve_budget_content)).setText("800000");
        // This second submit comes only after every field checked earlier has been filled.
        order.findViewById(R.id.order_imporve_info_ok_btn).performClick();
        waitForKeyLibrary();
    }
}
