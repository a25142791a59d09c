/*
 * Opens the client-service list from a tapped chat push and checks it against the chats seeded on
 * the test server. It covers each row's name, last message and unread count, and the chat a row
 * opens. It also checks that a chat push while the list is on top reloads the list in place, and
 * that a notice shows when the server is down. opened must run before row, because it sets the
 * clients field that row reads.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.push.XmsPushReceiverTest;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The client-service list: the clients one chats with, their unread messages, and the chat each opens. */
public class ClientServiceMainActTest extends ServerTest {

    /**
     * Set by opened and read by row and the waits.
     */
    private ListView clients;

    private ClientServiceMainAct opened() throws Exception {
        Intent pushed = XmsPushReceiverTest.tapped(app, "{\"messageType\":\"CHAT\"}");
        ClientServiceMainAct service = Robolectric.buildActivity(ClientServiceMainAct.class, pushed).setup().get();
        clients = (ListView) service.findViewById(R.id.clientservice_clients_list);
        return service;
    }

    /** name, last message and unread count of a row, as the row shows them */
    private String row(int position) {
        View row = clients.getAdapter().getView(position, null, clients);
        TextView unread = (TextView) row.findViewById(R.id.common_icon_num);
        // The parts are joined with "|", and the unread count is added only while its badge is
        // visible. A row ending in "||" therefore has neither a last message nor a badge.
        return ((TextView) row.findViewById(R.id.client_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.client_content)).getText() + "|"
                + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "");
    }

    @Test
    public void theChattedClientsWithTheirUnreadMessagesOpenTheirChats() throws Exception {
        signedIn();
        ClientServiceMainAct service = opened();
        waitFor(() -> clients.getAdapter().getCount() == 2);
        // The client with one unread message comes first.
        assertEquals("李女士|请问还有三居室吗？|1", row(0));
        assertEquals("张先生||", row(1));

        clients.performItemClick(clients.getAdapter().getView(0, null, clients), 0, clients.getAdapter().getItemId(0));
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the row's session id under CID and the client's name under NAME.
        assertEquals("s2", chat.getStringExtra("CID"));
        assertEquals("李女士", chat.getStringExtra("NAME"));
        // the chat's title bar opens the customer's file
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat's right title button opens the customer's file, and its name is awaited through
        // NewRegistActTest.fileName.
        opened.findViewById(R.id.title_right).performClick();
        assertEquals("李女士", NewRegistActTest.fileName(opened));
    }

    @Test
    public void aChatPushWhileTheListIsShownReloadsIt() throws Exception {
        signedIn();
        opened();
        waitFor(() -> clients.getAdapter().getCount() == 2);
        // The faked task list puts the client-service list on top, the state in which the test
        // expects a push not to start a new activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ClientServiceMainAct.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A new unread customer message for session s1 is added on the server before the push
        // arrives.
        server.data().getJSONArray("chatMessages").add(JSONObject.parseObject("{\"messageId\":\"1002\",\"sessionId\":\"s1\","
                + "\"sender\":\"CUSTOMER\",\"messageType\":\"TXT\",\"content\":\"在吗？\",\"createDate\":\"2024-05-06 11:00:00\",\"read\":false}"));

        // With the list on top, the tap yields no intent.
        assertNull(XmsPushReceiverTest.tapped(app, "{\"messageType\":\"CHAT\"}"));
        // The reload moves the client with the new message to row 0, with that message as the last
        // one and one unread.
        waitFor(() -> row(0).equals("张先生|在吗？|1"));
    }

    @Test
    public void withoutTheServerTheListSaysWhy() throws Exception {
        signedIn();
        // The server is stopped before the list opens, so the list's first load fails.
        server.stop();
        ClientServiceMainAct service = opened();
        // The wait ends once any toast has shown; the no-data notice must then be visible.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, service.findViewById(R.id.clientservice_nodata_notice).getVisibility());
    }
}
