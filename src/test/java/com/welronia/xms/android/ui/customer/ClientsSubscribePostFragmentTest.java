/*
 * Covers the post-subscription customers opened from the main screen's after card. The test
 * filters them by status through the popup of the tab strip's first tab, and runs the global
 * search with a matching and a missing word. A second test builds the screen with TAG CLIENT_AFTER
 * through a controller so it can call recreate() and check that the list survives.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.main.ManageClientActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The post-subscription customers by status (main screen's fourth tab) and the search over all. */
public class ClientsSubscribePostFragmentTest extends CustomerTest {

    @Test
    public void postSubscriptionCustomersByStatusAndTheSearchOverAll() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_tab_after).performClick();
        ManageClientActivity post = open(main, ManageClientActivity.class);
        waitForList(post, 3);
        assertEquals("客户合计: 3", text(post, R.id.total_clients_count));
        ((ViewGroup) post.findViewById(R.id.tsml)).getChildAt(0).performClick();
        // The first tab of the tsml strip opens a popup of statuses, and choosing the signing
        // status leaves one row.
        waitForText(popup(), "签约");
        clickText(popup(), "签约");
        SwipeMenuListView list = waitForList(post, 1);
        rowOf(list, "周先生");

        post.findViewById(R.id.title_img_right).performClick();
        CustomerGlobalSearchActivity search = open(post, CustomerGlobalSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.customer_search_content_edittext);
        input.setText("先生");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The global search covers all customers, so a common word matches five rows, while an
        // unknown word shows the no-result text that echoes the query.
        waitForList(search, 5);
        input.setText("不存在");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForText(root(search), "没有找到 \" 不存在 \"的相关结果");
    }

    @Test
    public void theListIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        signedIn();
        ActivityController<ManageClientActivity> controller = Robolectric.buildActivity(ManageClientActivity.class,
                new Intent(app, ManageClientActivity.class).putExtra("TAG", ManageClientActivity.CLIENT_AFTER)).setup();
        waitForList(controller.get(), 3);
        // the system builds the list again through its no-argument constructor, and the screen adds its own
        ManageClientActivity post = controller.recreate().get();
        // Waiting for background calls lets the new instance's load finish, and exactly three rows
        // are expected, the same as before the recreate.
        waitForBackgroundCalls();
        waitForList(post, 3);
    }
}
