/*
 * Opens a customer's referral tree in BringNewsActivity with the extras the customer's file
 * passes. It then taps the more-info icon of a grid cell and checks the InfluencePersonInfo screen
 * that starts. The consultant's own customer shows counts, commission and purchases, and links to
 * the customer's file. Another consultant's person hides both the link and the money row. A member
 * outside the tree gets a page with no telephone field. tree() must have loaded its grid before
 * details() taps it.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.BringNewsActivity;
import com.welronia.xms.android.ui.clientservice.NewRegistActTest;
import com.welronia.xms.android.ui.customer.CustomerTest;

import org.junit.Test;

/** The details of a person whom a customer brought in, from the customer's referral tree. */
public class InfluencePersonInfoTest extends CustomerTest {

    /** The referral tree of a customer, as the customer's file opens it. */
    private BringNewsActivity tree(String memberId) throws Exception {
        // Signs in first, then passes the customer's counts: 6 influenced, 2 deals, a commission
        // of 3000, an empty photo and the name.
        signedIn();
        BringNewsActivity tree = start(BringNewsActivity.class, new Intent().putExtra("mVipId", memberId)
                .putExtra("INFLUENCE_NO_EXTRA", 6).putExtra("INFLUENCE_DEAL_NO_EXTRA", 2)
                .putExtra("TOTAL_COMMISSION_EXTRA", "3000").putExtra("USER_PHOTO_EXTRA", "").putExtra("NAME_EXTRA", "张先生"));
        // The tree counts as ready only when the grid exists and its adapter holds at least one
        // cell.
        waitFor(() -> tree.findViewById(R.id.jgv_effect_client) != null
                && ((GridView) tree.findViewById(R.id.jgv_effect_client)).getAdapter().getCount() > 0);
        return tree;
    }

    /** Taps the more-info icon of the cell that the tree shows at that position, once its load has ended, and opens what it starts. */
    private static InfluencePersonInfo details(BringNewsActivity tree, int position) throws Exception {
        GridView grid = (GridView) tree.findViewById(R.id.jgv_effect_client);
        // Waits for background calls and for layout, so the grid's children match the loaded cells
        // before one is tapped.
        waitForBackgroundCalls();
        waitFor(() -> !grid.isLayoutRequested());
        // Children are numbered from the first visible cell, so position minus
        // getFirstVisiblePosition picks the child; position 1 with cell 0 first visible is child
        // 1.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.iv_more_info).performClick();
        return open(tree, InfluencePersonInfo.class);
    }

    @Test
    public void aPersonsPurchasesCountsAndCommissionAreShown() throws Exception {
        InfluencePersonInfo person = details(tree("2001"), 0);
        // Waits until the phone number is shown before the other fields are read.
        waitForText(root(person), "13800000006");
        assertEquals("孙女士", text(person, R.id.name));
        assertEquals("王小明", text(person, R.id.property_consultant_name));
        assertEquals("微信朋友圈", text(person, R.id.resource));
        assertEquals("2016-01-12", text(person, R.id.regisite_date));
        assertEquals("200元", text(person, R.id.money)); // as her coins say
        assertEquals("3人", text(person, R.id.influence_number));
        assertEquals("1人", text(person, R.id.deal_number));
        LinearLayout purchases = (LinearLayout) person.findViewById(R.id.ll_buyinfo_container);
        assertEquals(1, purchases.getChildCount());
        assertEquals("3栋1单元1202", text(purchases.getChildAt(0), R.id.house_resource));

        // the consultant's own customer opens in the customer's file
        person.findViewById(R.id.tv_client_detail).performClick();
        // fileName reads the name that the opened customer file shows.
        assertEquals("孙女士", NewRegistActTest.fileName(person));
    }

    @Test
    public void anotherConsultantsPersonHasNoLinkToTheFile() throws Exception {
        InfluencePersonInfo person = details(tree("2001"), 1);
        waitForText(root(person), "13800000010");
        assertEquals("李芳", text(person, R.id.property_consultant_name));
        assertEquals(View.GONE, person.findViewById(R.id.tv_client_detail).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.ll_money).getVisibility());
    }

    @Test
    public void someoneOutsideTheTreeIsRefused() throws Exception {
        signedIn();
        InfluencePersonInfo person = start(InfluencePersonInfo.class, new Intent().putExtra("VIP_ID_EXTRA", "2006")
                .putExtra("CURRENT_MEMBER_ID_EXTRA", 2010).putExtra("CURRENT_MEMBER_NAME_EXTRA", "冯先生"));
        // Waits for the parent of page_bt to become visible, then checks that the page has no
        // telephone view.
        waitFor(() -> ((View) person.findViewById(R.id.page_bt).getParent()).getVisibility() == View.VISIBLE);
        assertEquals(null, person.findViewById(R.id.telephone));
    }
}
