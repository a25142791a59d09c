/*
 * Checks the unbound-member list, with the test server's unboundMembers array as both its source
 * and the place where invitedBy is read back. It covers paging through the footer and sending an
 * invitation. It also covers the messages shown for a member who has left or was invited by
 * someone else meanwhile.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.widget.AbPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Inviting unbound members, page by page; a member who has left or was invited meanwhile. */
public class CustomerAttributionActTest extends ServerTest {

    private AbPullListView list;

    private int members() {
        // The adapter counts two rows that are not members, one of them before the first member.
        // The count is therefore cut by two, and member(i) sits at position i + 1.
        return list.getAdapter().getCount() - 2;
    }

    private View member(int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    private String name(int i) {
        return ((TextView) member(i).findViewById(R.id.custormer_text1)).getText().toString();
    }

    private JSONObject unbound(int i) {
        return server.data().getJSONArray("unboundMembers").getJSONObject(i);
    }

    @Test
    public void membersArePagedAndAnInvitationIsSent() throws Exception {
        signedIn();
        CustomerAttributionAct act = Robolectric.buildActivity(CustomerAttributionAct.class).setup().get();
        list = (AbPullListView) act.findViewById(R.id.listview);
        // The first page holds 15 members.
        waitFor(() -> members() == 15);
        // The first page is requested twice, so the second request must finish before paging, or
        // its answer could overwrite the next page.
        waitForBackgroundCalls(); // the screen asks for the first page twice
        // Clicking the footer loads the next page, raising the count from 15 to 16.
        list.getFooterView().performClick();
        waitFor(() -> members() == 16);

        member(0).findViewById(R.id.custormer_button).performClick();
        waitForToast("邀请已发送");
        // The invitation is stored on the server under the signed-in operator's id, 1001.
        assertEquals("1001", unbound(0).getString("invitedBy"));
        // The invited member leaves the list, so 16 becomes 15 and the next member moves up to
        // position 0.
        assertEquals(15, members());
        assertEquals("韩女士", name(0));
    }

    @Test
    public void aMemberWhoLeftOrWasInvitedMeanwhileSaysSo() throws Exception {
        signedIn();
        CustomerAttributionAct act = Robolectric.buildActivity(CustomerAttributionAct.class).setup().get();
        list = (AbPullListView) act.findViewById(R.id.listview);
        waitFor(() -> members() == 15);
        waitForBackgroundCalls(); // the screen asks for the first page twice
        member(1).findViewById(R.id.custormer_button).performClick();
        waitForToast("该客户已离开");
        // The server entry at index 2 is marked as invited by operator 1002, so the same button
        // click now ends in the already-invited message.
        unbound(2).put("invitedBy", "1002");
        member(1).findViewById(R.id.custormer_button).performClick();
        waitForToast("该客户已被邀请");
        assertEquals("冯先生", name(0));
    }
}
