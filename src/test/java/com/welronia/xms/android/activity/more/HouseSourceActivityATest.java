/*
 * Exercises the house-source table of a sales batch: loading it, switching the type, building and
 * unit filters, reading the for-sale, subscribed and sold counts, opening a house's details, and
 * picking a house for a customer. loaded and tapHouse are public and static so that other tests
 * can drive the same table. Counts and details are read only from views that are shown, because
 * choosing another batch leaves the former table's views in the hierarchy but hidden.
 */
package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.ui.common.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The house-source table of a sales batch: batches, filters, counts, a house's details, picking a house. */
public class HouseSourceActivityATest extends MediaServerTest {

    /** The table once loaded with the batch in its title. */
    public static HouseSourceActivityA loaded(HouseSourceActivityA table, String batch) throws Exception {
        // All three conditions must hold together: the title names the batch, the list view
        // exists, and its adapter has at least one floor.
        waitFor(() -> batch.equals(((TitleBar) table.findViewById(R.id.title)).getTitleTxt())
                && table.findViewById(R.id.lv_house_source_content) != null
                && ((ListView) table.findViewById(R.id.lv_house_source_content)).getAdapter().getCount() > 0);
        return table;
    }

    /** Picks a filter (0 type, 1 building, 2 unit) from its list. */
    private static void filter(HouseSourceActivityA table, int tab, String choice) throws Exception {
        // The tab index selects one of three tab views; tapping its first child opens the choice
        // list, from which the matching row is tapped.
        int[] tabs = { R.id.tbrv_house, R.id.tbrv_building, R.id.tbrv_unit };
        ((android.view.ViewGroup) table.findViewById(tabs[tab])).getChildAt(0).performClick();
        row((android.widget.AbsListView) table.findViewById(R.id.lv), choice).performClick();
    }

    /** Taps the cell of a room in the table (its floor's row of the list). */
    public static void tapHouse(HouseSourceActivityA table, String room) throws Exception {
        ListView list = (ListView) table.findViewById(R.id.lv_house_source_content);
        // A one-element array lets the lambda hand the found cell back to the caller.
        TextView[] cell = new TextView[1];
        waitFor(() -> {
            // Each poll measures the list at an exact width of 1080 with an unspecified height
            // (spec 0) and lays it out at 1080×1920, so that the list creates its row views;
            // without this layout withText finds no cell.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1080, 1920);
            return (cell[0] = withText(list, room, false)) != null;
        });
        ((View) cell[0].getParent()).performClick();
    }

    /**
     * Joins the shown for-sale, subscribed and sold counts with "/"; for example 3 for sale, 1
     * subscribed and 2 sold give "3/1/2".
     */
    private static String counts(Activity table) {
        return shownText(table, R.id.tv_house_content_forsale) + "/" + shownText(table, R.id.tv_house_content_purchase) + "/"
                + shownText(table, R.id.tv_house_content_sold);
    }

    /** The text of the shown view with this id, "" while none is (a batch chosen again leaves the former table hidden). */
    private static String shownText(Activity activity, int id) {
        // Searches the window's whole view tree from the decor view, so views in any part of the
        // screen are found.
        View view = shown(activity.getWindow().getDecorView(), id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static View shown(View view, int id) {
        // A view matches only if it has the id and is shown, and the first match in depth-first
        // child order wins.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theToolBoxTableIsFilteredAndShowsAHousesDetails() throws Exception {
        HouseSourceActivityA table = loaded(open(toolBoxItem("房源表"), HouseSourceActivityA.class), "一期");
        // Types sort as 商铺 (shang) before 住宅 (zhu): the shops of building S1 come first.
        assertEquals("商铺", ((com.welronia.xms.android.ui.view.TabButtonRippleView) table.findViewById(R.id.tbrv_house)).getLabel());
        // The shops come first, so the counts begin at 1 for sale, 1 subscribed and 0 sold.
        waitFor(() -> "1/1/0".equals(counts(table)));
        filter(table, 0, "住宅");
        // Building 1, unit 1: 101, 202, 301 for sale; 102 subscribed; 201, 302 sold.
        waitFor(() -> "3/1/2".equals(counts(table)));
        filter(table, 1, "2");
        // Building 2 of the same type has 2 houses for sale and none subscribed or sold.
        waitFor(() -> "2/0/0".equals(counts(table)));
        filter(table, 1, "1");
        waitFor(() -> "3/1/2".equals(counts(table)));
        tapHouse(table, "301");
        HouseSourceDetailActivity detail = open(table, HouseSourceDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.tv_house_detail_number) != null);
        assertEquals("1栋1单元3楼 301", shownText(detail, R.id.tv_house_detail_number));
        assertEquals("三室两厅", shownText(detail, R.id.tv_house_detail_household));
        assertEquals("住宅", shownText(detail, R.id.tv_house_detail_house_type));
        assertEquals("120.00m²", shownText(detail, R.id.tv_house_detail_area));
        assertEquals("12500元", shownText(detail, R.id.tv_house_detail_price));
        assertEquals("1500000元", shownText(detail, R.id.tv_house_detail_total));
        assertEquals("待售", shownText(detail, R.id.tv_house_detail_type));

        // Another batch from the title's list.
        table.findViewById(R.id.title_text).performClick();
        ListView batches = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwindow_house_source_list);
        // Clicks the batch list's second row (position 1) without a view, which selects batch 二期.
        batches.performItemClick(null, 1, 1);
        loaded(table, "二期");
        waitFor(() -> "3/0/0".equals(counts(table)));
    }

    @Test
    public void aHouseOnSaleIsPickedForTheCallerAndASubscribedOneIsNot() throws Exception {
        signedIn();
        // Opened in select mode with customer 2001, so tapping a house may end the screen with a
        // result.
        HouseSourceActivityA table = loaded(Robolectric.buildActivity(HouseSourceActivityA.class,
                new Intent(app, HouseSourceActivityA.class).putExtra("CUSTOMER_ID_EXTRA", "2001")
                        .putExtra(HouseSourceActivityA.TYPE_EXTRA, HouseSourceActivityA.SELECT_TYPE)).setup().get(), "一期");
        // Room "02" is not on sale, so tapping it leaves the table open.
        tapHouse(table, "02");
        assertFalse(table.isFinishing());
        tapHouse(table, "01");
        assertTrue(table.isFinishing());
        // The chosen house comes back with result code 33 and a ChoosedBean under the choose tag.
        assertEquals(33, shadowOf(table).getResultCode());
        ChoosedBean house = (ChoosedBean) shadowOf(table).getResultIntent().getSerializableExtra("house_source_choose_tag");
        assertEquals("511", house.getChooseId());
        assertEquals("S1-1-01", house.getChooseName());
    }

    @Test
    public void withoutSalesBatchesTheTableSaysSo() throws Exception {
        // The seeded batches are cleared before the table opens, so it has nothing to load and
        // shows its empty title.
        server.data().getJSONArray("salesBatches").clear();
        HouseSourceActivityA table = open(toolBoxItem("房源表"), HouseSourceActivityA.class);
        waitFor(() -> "暂无房源表".equals(((TitleBar) table.findViewById(R.id.title)).getTitleTxt()));
    }
}
