/*
 * Covers BindOnLineUserAct, whose list loads asynchronously; opened() builds the screen and waits
 * for the adapter to hold 3 items. clickFirst() always acts on adapter position 1, and p4() reads
 * the fourth onlinePool entry from the server's live JSON. Tests check that entry to see the
 * server's side of an invitation, and change it to alter what the server will answer. The first
 * invite marks the row, and a second click on the same row opens the chat.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Inviting one's own online customers, then chatting with them; a customer who has left cannot be invited. */
public class BindOnLineUserActTest extends ServerTest {

    /**
     * Set by opened(), so opened() must run before clickFirst() or any use of the list.
     */
    private ListView list;

    private BindOnLineUserAct opened() throws Exception {
        BindOnLineUserAct bound = Robolectric.buildActivity(BindOnLineUserAct.class).setup().get();
        list = (ListView) bound.findViewById(R.id.my_clients_bind_onlineuser_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return bound;
    }

    private void clickFirst() {
        // Builds a fresh view for position 1 and clicks it with that position and id 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
    }

    private JSONObject p4() {
        // Index 3 is the fourth entry; changing it with put() changes what the server answers
        // next.
        return server.data().getJSONArray("onlinePool").getJSONObject(3);
    }

    @Test
    public void anInvitedCustomerOpensTheChat() throws Exception {
        signedIn();
        BindOnLineUserAct bound = opened();
        assertEquals("周先生", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.my_clients_bind_onlineuser_name)).getText().toString());
        clickFirst();
        // The first click invites: the server marks the entry as invited.
        waitFor(() -> p4().getBooleanValue("invited"));
        // Once the row's bean reports its button state, the same click opens the chat instead of
        // inviting again.
        waitFor(() -> ((com.welronia.xms.android.model.user.OnlineUserlistBean) list.getAdapter().getItem(1)).isBtnState());
        clickFirst();
        Intent chat = shadowOf(bound).getNextStartedActivity();
        // The chat is opened for the session "s6".
        assertEquals("s6", chat.getStringExtra("CID"));
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        opened.findViewById(R.id.title_right).performClick();
        assertEquals("周先生", NewRegistActTest.fileName(opened));
        // Tapping the row's photo opens the customer's file from the list, and that file shows a
        // different name than the chat's file.
        list.getAdapter().getView(1, null, list).findViewById(R.id.my_clients_bind_onlineuser_photo).performClick();
        assertEquals("周杰", NewRegistActTest.olderFileName(bound));

        bound.findViewById(R.id.title_right).performClick();
        // The list's title button opens the preview of the invitation text.
        assertEquals(PreviewInventLanguageAct.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustomerWhoLeftIsNotInvited() throws Exception {
        signedIn();
        opened();
        // Marks the customer offline on the server before the invitation is sent.
        p4().put("online", false);
        clickFirst();
        waitForToast("邀请失败");
        // A failed invitation leaves the entry uninvited.
        assertTrue(!p4().getBooleanValue("invited"));
    }
}
