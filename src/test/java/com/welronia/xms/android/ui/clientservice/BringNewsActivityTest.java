/*
 * Opens the referral tree of a customer from their file through tree(), and reads the grid with
 * cells(), which first waits for background calls and then for the grid's layout to finish.
 * Drilling down replaces the grid's contents, and a cell with no children keeps the grid as it is.
 * BringNewsClientsActivity summarises what a member brought in, and member "9999", which the
 * server does not know, covers both screens' empty states.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.customer.CustomerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Who a customer brought in: the referral tree level by level, and the members a member brought. */
public class BringNewsActivityTest extends CustomerTest {

    /** The tree of a customer, as the customer's file opens it ("影响客户数" on its online-behaviour tab). */
    private BringNewsActivity tree(String customerId, String name) throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile(customerId, name);
        ((ViewPager) file.findViewById(R.id.content_viewpager)).setCurrentItem(2);
        // Waits until the page holding the entry view exists before clicking it.
        waitFor(() -> file.findViewById(R.id.customer_effect_layout) != null);
        file.findViewById(R.id.customer_effect_layout).performClick();
        return open(file, BringNewsActivity.class);
    }

    /** name:influenced/bought of each cell that the grid shows once its load has ended */
    private static List<String> cells(GridView grid) throws InterruptedException {
        // Background calls are drained first, so that the layout being waited for already shows
        // the loaded data.
        waitForBackgroundCalls();
        waitFor(() -> !grid.isLayoutRequested());
        List<String> cells = new ArrayList<>();
        // Reads only the grid's laid-out children, not the adapter's count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView only = (TextView) cell.findViewById(R.id.tv_only_effect_number);
            TextView all = (TextView) cell.findViewById(R.id.tv_effect_number);
            TextView deal = (TextView) cell.findViewById(R.id.tv_deal_number);
            // The influenced count is the first visible of the two effect numbers, else "0", and
            // the bought count is "0" when hidden; for example, a visible 1 with a hidden deal
            // gives "李女士:1/0".
            cells.add(((TextView) cell.findViewById(R.id.tv_effect_name)).getText() + ":"
                    + (only.getVisibility() == View.VISIBLE ? only.getText() : all.getVisibility() == View.VISIBLE ? all.getText() : "0")
                    + "/" + (deal.getVisibility() == View.VISIBLE ? deal.getText() : "0"));
        }
        return cells;
    }

    @Test
    public void theTreeOpensLevelByLevel() throws Exception {
        BringNewsActivity tree = tree("2006", "孙女士"); // a customer whom 张先生 brought in
        waitFor(() -> tree.findViewById(R.id.jgv_effect_client) != null);
        GridView grid = (GridView) tree.findViewById(R.id.jgv_effect_client);
        // Two cells are shown on the first level.
        assertEquals("[李女士:1/0, 周先生:0/0]", cells(grid).toString());
        assertEquals("孙女士影响的客户", ((TitleBar) tree.findViewById(R.id.title)).getTitleTxt());
        assertEquals("3人", text(tree, R.id.tv_bring_effect_number)); // as her file counted them

        // Tapping 李女士 opens her level, which holds one customer.
        clickRow(grid, 0);
        assertEquals("[赵女士:0/0]", cells(grid).toString());
        clickRow(grid, 0);
        // Tapping a customer who brought in no one leaves the grid as it is.
        assertEquals("[赵女士:0/0]", cells(grid).toString());
    }

    @Test
    public void theMembersAMemberBroughtAreDrawnAroundThem() throws Exception {
        signedIn();
        BringNewsClientsActivity brought = Robolectric.buildActivity(BringNewsClientsActivity.class,
                new Intent(app, BringNewsClientsActivity.class).putExtra("mVipId", "2001")).setup().get();
        TextView count = (TextView) brought.findViewById(R.id.tv_brings);
        waitFor(() -> count.getText().length() > 0);
        // The summary line is filled in once the member's data arrives, which is why the wait
        // above checks for any text.
        assertEquals("共为您带来3个客户,影响客户6个", count.getText().toString());
        assertEquals("张先生带来的客户", ((TitleBar) brought.findViewById(R.id.title)).getTitleTxt());
    }

    @Test
    public void theEmptyPictureOfAnUnknownMemberTakesATouch() throws Exception {
        signedIn();
        BringNewsClientsActivity brought = Robolectric.buildActivity(BringNewsClientsActivity.class,
                new Intent(app, BringNewsClientsActivity.class).putExtra("mVipId", "9999")).setup().get();
        // The server does not know member "9999", and the screen reports that in a toast.
        waitForToast("该会员不存在");
        View picture = brought.findViewById(R.id.my_sv);
        // Both events return true, so the picture consumes touches even when it shows nothing.
        assertTrue(picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
    }

    @Test
    public void anUnknownMemberShowsNoTree() throws Exception {
        signedIn();
        BringNewsActivity tree = Robolectric.buildActivity(BringNewsActivity.class,
                new Intent(app, BringNewsActivity.class).putExtra("mVipId", "9999")).setup().get();
        // For an unknown member, the container holding page_bt becomes visible.
        waitFor(() -> ((View) tree.findViewById(R.id.page_bt).getParent()).getVisibility() == View.VISIBLE);
        // The grid is never created.
        assertNull(tree.findViewById(R.id.jgv_effect_client));
    }
}
