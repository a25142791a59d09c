/*
 * Tests CustomerDetailInfoMainActivity: the header reached from the important list, the follow
 * button's visibility and toggle, giving up with a required reason, restoring, dialing a chosen
 * number, and an unknown id. The file helper starts the screen from fileOf(id, page) and waits for
 * the header name, and menu opens the title popup and clicks one of its items. Results are checked
 * both on screen and on the customer record read through customer(id).
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.main.ManageClientActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's file: header, pages, follow, give up and restore, and calling the customer. */
public class CustomerDetailInfoMainActivityTest extends CustomerTest {

    /**
     * A non-empty header name marks the file as loaded, so callers act only on a filled screen.
     */
    private CustomerDetailInfoMainActivity file(String customerId, int page) throws Exception {
        signedIn();
        CustomerDetailInfoMainActivity file = start(CustomerDetailInfoMainActivity.class, fileOf(customerId, page));
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        return file;
    }

    /** Clicks an item of the title bar's menu. */
    private static void menu(CustomerDetailInfoMainActivity file, int item) {
        // The title's right button opens the popup, and the item is looked up inside it.
        file.findViewById(R.id.costomer_detail_2_title_right).performClick();
        popup().findViewById(item).performClick();
    }

    @Test
    public void theFileFromTheImportantListShowsTheCustomerAndItsPages() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_tab_vip).performClick();
        ManageClientActivity important = open(main, ManageClientActivity.class);
        // The important tab lists three customers, of whom 张先生 is opened.
        SwipeMenuListView list = waitForList(important, 3);
        clickRow(list, rowOf(list, "张先生"));
        CustomerDetailInfoMainActivity file = open(important, CustomerDetailInfoMainActivity.class);
        waitForText(root(file), "张先生");
        waitForText(root(file), "意向：高");
        // The header shows the state (来电), both phones, the description and the labels as stored.
        assertEquals("(来电)", text(file, R.id.costomer_detail_2_state));
        assertEquals("13800000001", text(file, R.id.costomer_detail_2_phone1));
        assertEquals("13900000011", text(file, R.id.costomer_detail_2_phone2));
        assertEquals("想要三房，预算两百万", text(file, R.id.costomer_detail_2_desc));
        assertEquals("刚需 改善", text(file, R.id.costomer_detail_2_label));
        waitForText(root(file), "张伟");
    }

    @Test
    public void openingOnTheBuyHousePageHidesTheFollowButton() throws Exception {
        CustomerDetailInfoMainActivity file = file("2003", 2);
        // Opening on page 2 hides the follow button; the state reads (已认筹).
        assertEquals(View.GONE, file.findViewById(R.id.costomer_detail_2_follow_btn).getVisibility());
        waitForText(root(file), "(已认筹)");
    }

    @Test
    public void followingFromTheHeaderMarksTheCustomerImportant() throws Exception {
        CustomerDetailInfoMainActivity file = file("2002", 0);
        file.findViewById(R.id.costomer_detail_2_follow_btn).performClick();
        // Following sets isVip to "true", and a second tap sets it back to "false".
        waitFor(() -> "true".equals(customer("2002").getString("isVip")));
        file.findViewById(R.id.costomer_detail_2_follow_btn).performClick();
        waitFor(() -> "false".equals(customer("2002").getString("isVip")));
    }

    @Test
    public void givingUpNeedsAReasonAndTheFileShowsTheNewState() throws Exception {
        CustomerDetailInfoMainActivity file = file("2002", 0);
        menu(file, R.id.clients_item_multi_giveup_layout);
        ListSingleItemSelectActivity reasons = open(file, ListSingleItemSelectActivity.class);
        ListView list = rows(reasons, R.id.delay_apply_choose_content_list);
        // Submitting without a reason is refused with 请选择放弃维护原因.
        reasons.findViewById(R.id.title_right).performClick();
        assertEquals("请选择放弃维护原因", toast());
        clickRow(list, 2);
        reasons.findViewById(R.id.title_right).performClick();
        waitForToast("放弃维护成功");
        // Row 2 gives abandonReasonId "2" and deal status "18", and the header then reads (放弃维护).
        assertEquals("18", customer("2002").getString("customerDealStatus"));
        assertEquals("2", customer("2002").getString("abandonReasonId"));
        waitForText(root(file), "(放弃维护)");
    }

    @Test
    public void aGivenUpCustomerIsRestoredFromTheMenu() throws Exception {
        CustomerDetailInfoMainActivity file = file("2009", 0);
        // The same menu item, on a customer already given up, restores it to deal status "1" and
        // the header (来电).
        menu(file, R.id.clients_item_multi_giveup_layout);
        waitForToast("恢复成功");
        assertEquals("1", customer("2009").getString("customerDealStatus"));
        waitForText(root(file), "(来电)");
    }

    @Test
    public void callingChoosesANumberAndOffersToRecordTheCall() throws Exception {
        signedIn();
        // The controller is kept so the screen can be paused and resumed after dialing; setClass
        // aims fileOf's intent at the file.
        ActivityController<CustomerDetailInfoMainActivity> controller = Robolectric.buildActivity(
                CustomerDetailInfoMainActivity.class, fileOf("2001", 0).setClass(app, CustomerDetailInfoMainActivity.class))
                .setup();
        CustomerDetailInfoMainActivity file = controller.get();
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        file.findViewById(R.id.costomer_detail_2_phone_img).performClick();
        CustomerCallDispatcherActivity numbers = open(file, CustomerCallDispatcherActivity.class);
        // The second dispatcher button carries the second phone.
        assertEquals("13900000011", text(numbers, R.id.customer_call_dispatcher_btn2));
        numbers.findViewById(R.id.customer_call_dispatcher_btn2).performClick();
        Intent dial = next(numbers);
        // The next started activity is a dial intent with a tel: URI, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        // Returning to the file after dialing (pause then resume) shows CallAddDialog for
        // recording the call.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallAddDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnknownCustomerIsReported() throws Exception {
        signedIn();
        start(CustomerDetailInfoMainActivity.class, fileOf("9999", 0));
        // Id 9999 has no record, and the screen answers with 客户不存在.
        waitFor(() -> ShadowToast.showedToast("客户不存在"));
    }
}
