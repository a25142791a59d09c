/*
 * Covers CatchUnbindOnLineUserAct: opened() builds it as the hub's tile does, then waits for two
 * customer rows. rows() turns each row into name:button text, and click() maps a row index to its
 * adapter position. pool() reads a live onlinePool entry from the server, which tests use to see a
 * grab or to make another consultant take the customer first. A grabbed row turns into a chat
 * button, and a customer who is already taken disappears from the list.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Grabbing unbound online customers and chatting with them; the help page; a customer someone else grabbed first. */
public class CatchUnbindOnLineUserActTest extends ServerTest {

    /**
     * Set by opened(), so opened() must run before rows() or click().
     */
    private ListView list;

    /** The grab list as the customer-extension hub's tile opens it. */
    private CatchUnbindOnLineUserAct opened() throws Exception {
        CatchUnbindOnLineUserAct grab = Robolectric.buildActivity(CatchUnbindOnLineUserAct.class,
                new Intent(app, CatchUnbindOnLineUserAct.class).putExtra("pHaveCatch", true)).setup().get();
        list = (ListView) grab.findViewById(R.id.my_clients_catchuser_list);
        waitFor(() -> rows().size() == 2);
        return grab;
    }

    /** name:button of each row (the list's header is position 0) */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The last adapter position is skipped as well, so a count of 4 reads positions 1 and 2.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.my_clients_catchuser_name)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.my_clients_catchuser_btn)).getText());
        }
        return rows;
    }

    private void click(int row) {
        // Row n is adapter position n + 1, and the row index is passed as the id.
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row);
    }

    private JSONObject pool(String poolId) {
        // Looks up the onlinePool entry on the server whose poolId matches.
        return serverEntry("onlinePool", "poolId", poolId);
    }

    @Test
    public void aGrabbedCustomerIsMineAndOpensTheChat() throws Exception {
        signedIn();
        CatchUnbindOnLineUserAct grab = opened();
        assertEquals("[王先生:抢客, 赵女士:抢客]", rows().toString());
        click(0);
        // The button text changes once the server has taken the grab.
        waitFor(() -> rows().get(0).equals("王先生:聊天"));
        // The entry now belongs to consultant 1001, the signed-in account.
        assertEquals("1001", pool("p1").getString("consultantId"));

        // Clicking the same row now opens the chat instead of grabbing again.
        click(0);
        Intent chat = shadowOf(grab).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s3", chat.getStringExtra("CID"));
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        opened.findViewById(R.id.my_chact_add_img).performClick();
        ChatActivityTest.attach(opened, "邀请注册");
        // The attached invitation shows as one message in the chat.
        waitFor(() -> ChatActivityTest.shown(opened).size() == 1);
        // the grabbed customer is the consultant's: the chat's title bar opens its file
        opened.findViewById(R.id.title_right).performClick();
        assertEquals("王先生", NewRegistActTest.fileName(opened));
        // The customer record 2101 is assigned to the consultant as well.
        assertEquals("1001", serverEntry("customers", "customerId", "2101").getString("consultantId"));
    }

    @Test
    public void aCustomerGrabbedByAnotherConsultantIsRemovedAndTheHelpOffered() throws Exception {
        signedIn();
        CatchUnbindOnLineUserAct grab = opened();
        // Another consultant takes the second customer on the server before the click.
        pool("p2").put("consultantId", "1002");
        click(1);
        // The refused grab removes that customer's row.
        waitFor(() -> rows().size() == 1);
        assertEquals("[王先生:抢客]", rows().toString());
        // The dialog's OK button opens the explanation screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        assertEquals(CatchUnbindUserExplain.class.getName(), shadowOf(grab).getNextStartedActivity().getComponent().getClassName());

        grab.findViewById(R.id.title_right).performClick();
        Intent help = shadowOf(grab).getNextStartedActivity();
        // The help screen must set up without throwing.
        Robolectric.buildActivity(CatchUnbindUserExplain.class, help).setup();
    }
}
