/*
 * Checks group messages from the tool box from start to finish: recipients come from a category
 * list, the commission-auth lists or the client lists, the pick is reviewed, and the message goes
 * out by SMS or to the micro-site, after which the sent message is listed. smsToCallInCustomers()
 * is one full SMS run, and two tests share it before checking the stored message or the sent list.
 * Micro-site sends are checked against the server's "massMessages" data through lastMassMessage().
 */
package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.custom.ClientsSelectListActivity;
import com.welronia.xms.android.activity.custom.ClientsTypeListActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.clientservice.multichat.MultiChatChooseActivity;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerTest;
import com.welronia.xms.android.ui.my.client.MyAuthClientListActivity;
import com.welronia.xms.android.ui.my.client.MyClientListActivity;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Group messages from the tool box: recipients by category, from the commission-auth lists and from
 * my clients, their review, sending by SMS or to the micro-site, and the sent messages.
 */
public class SendMessageGroupActivityTest extends CustomerTest {

    private SendMessageGroupActivity groupMessages() throws Exception {
        // The tile is found by its label in the tool box grid, and the screen it starts is opened.
        return open(toolBoxItem("群发消息"), SendMessageGroupActivity.class);
    }

    private static String title(Activity screen) {
        return ((TitleBar) screen.findViewById(R.id.title)).getTitleTxt();
    }

    /** Types the text into the chat's input and sends it. */
    private static void send(MultiPlayerChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_content_edittext)).setText(text);
        // Clicking the send image right after setText sends the typed text; the tests then read
        // the SMS or the server data to see what went out.
        chat.findViewById(R.id.my_chact_send_img).performClick();
    }

    /** An SMS to the call-in customers, picked by category and reviewed; returns the group screen. */
    private SendMessageGroupActivity smsToCallInCustomers() throws Exception {
        SendMessageGroupActivity group = groupMessages();
        group.findViewById(R.id.ll_send_sms).performClick();
        // Choosing SMS first shows a dialog, and its confirm button has to be pressed before the
        // category list opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        ClientsTypeListActivity types = open(group, ClientsTypeListActivity.class);
        // The list is awaited until it has its 8 category rows; the row is then found by its
        // label, not by its place.
        ListView categories = waitForList(types, R.id.lv_clients, 8);
        clickRow(categories, rowOf(categories, "来电客户"));
        MultiChatChooseActivity choose = open(types, MultiChatChooseActivity.class);
        assertEquals("通话客户", title(choose));
        ListView clients = waitForList(choose, R.id.lv_clients, 1);
        assertEquals("张伟", text(clients.getChildAt(0), R.id.tv_name));

        // no recipient yet
        choose.findViewById(R.id.title_right).performClick();
        // Confirming with nobody selected shows a toast instead of opening the chat.
        assertEquals("至少选择1个客户", toast());

        clickRow(clients, 0);
        // Each click on a row updates the count bar, here to one person.
        assertEquals("已选择1人", text(choose, R.id.tv_select_number));
        choose.findViewById(R.id.tv_select_number).performClick();
        ClientsSelectListActivity review = open(choose, ClientsSelectListActivity.class);
        assertEquals("已选客户1人", title(review));
        // The review screen lists the chosen client's phone, the same number the SMS has to go to
        // below.
        assertEquals("13800000001", text(waitForList(review, R.id.lv_selected_list, 1).getChildAt(0), R.id.tv_phone));

        // The confirm is pressed on the choosing screen, not on the review screen, which only
        // lists the pick.
        choose.findViewById(R.id.title_right).performClick();
        MultiPlayerChatActivity chat = open(choose, MultiPlayerChatActivity.class);
        // The chat fills in its recipient count after it opens, so the count is awaited before the
        // title is checked.
        waitFor(() -> "(1人)".equals(text(chat, R.id.multi_chat_count)));
        assertEquals("群发到手机", title(chat));
        assertEquals("张先生", text(chat, R.id.multi_chat_people_content));
        send(chat, "周六开盘，欢迎来看房");
        // Robolectric's shadow SmsManager records the last text sent, so address and body can be
        // checked without a device.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800000001", sms.getDestinationAddress());
        assertEquals("周六开盘，欢迎来看房", sms.getText());
        // The group screen is returned so that callers can go on from it, for example to the sent
        // messages.
        return group;
    }

    @Test
    public void anSmsGoesToTheCustomersOfACategory() throws Exception {
        smsToCallInCustomers();
        // The sent group SMS is stored as one row in the MultiChat table, whatever its number of
        // recipients.
        try (Cursor sent = app.getContentResolver().query(DBContent.MultiChat.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, sent.getCount());
        }
    }

    @Test
    public void theSentSmsIsListedAndOpensItsChat() throws Exception {
        SendMessageGroupActivity group = smsToCallInCustomers();
        group.findViewById(R.id.ll_sent_message).performClick();
        SentMessageActivity sent = open(group, SentMessageActivity.class);
        ListView list = waitForList(sent, R.id.lv_sent_fragment, 1);
        // The row's name puts the recipient count in brackets before the recipient.
        assertEquals("(1)张先生", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("周六开盘，欢迎来看房", text(list.getChildAt(0), R.id.tv_content));
        clickRow(list, 0);
        // Clicking the sent row reopens the chat, and the sent text is awaited in its message
        // list.
        MultiPlayerChatActivity chat = open(sent, MultiPlayerChatActivity.class);
        waitForText(chat.findViewById(R.id.multi_chat_listview), "周六开盘，欢迎来看房");
    }

    private JSONObject lastMassMessage() {
        JSONArray sent = server.data().getJSONArray("massMessages");
        // An empty JSONObject stands in when nothing was sent, so getString in a waitFor returns
        // null instead of throwing.
        return sent.isEmpty() ? new JSONObject() : sent.getJSONObject(sent.size() - 1);
    }

    /** Sends a picture from the album through the chat's attachment panel. */
    private void sendPicture(MultiPlayerChatActivity chat) throws Exception {
        chat.findViewById(R.id.my_chact_add_img).performClick();
        GridView attach = (GridView) chat.findViewById(R.id.chat_attach_gridview);
        waitFor(() -> attach.getChildCount() > 0);
        // The attachment grid fills in asynchronously, so the send-picture cell is looked for only
        // after it has children.
        clickRow(attach, rowOf(attach, "发送图片"));
        pickPicture(chat);
    }

    @Test
    public void aMicroSiteMessageAndAPictureGoToTheRegisteredAuthClients() throws Exception {
        SendMessageGroupActivity group = groupMessages();
        group.findViewById(R.id.ll_send_wechat).performClick();
        ClientsTypeListActivity types = open(group, ClientsTypeListActivity.class);
        // The category is picked by its position, 7, not by its label.
        clickRow(waitForList(types, R.id.lv_clients, 8), 7); // 认证客户
        NewAuthClientsListActivity auth = open(types, NewAuthClientsListActivity.class);
        // the unregistered ones (张先生, 钱先生) cannot get micro-site messages
        ListView clients = waitForList(auth, R.id.lv_client_list, 3);
        assertEquals("周杰", text(clients.getChildAt(0), R.id.tv_name));
        assertEquals("王强", text(clients.getChildAt(2), R.id.tv_name));
        // Select-all picks all 3 registered clients, which the count bar and the review title both
        // confirm.
        auth.findViewById(R.id.ll_select_all).performClick();
        assertEquals("已选择3人", text(auth, R.id.tv_select_number));
        auth.findViewById(R.id.tv_select_number).performClick();
        assertEquals("已选客户3人", title(open(auth, ClientsSelectListActivity.class)));

        // Confirming from the auth list opens the micro-site chat for the 3 chosen clients.
        auth.findViewById(R.id.title_right).performClick();
        MultiPlayerChatActivity chat = open(auth, MultiPlayerChatActivity.class);
        waitFor(() -> "(3人)".equals(text(chat, R.id.multi_chat_count)));
        assertEquals("群发到微官网", title(chat));
        send(chat, "样板间已开放");
        waitFor(() -> "样板间已开放".equals(lastMassMessage().getString("content")));
        // The ids reach the server in the order the list shows the clients.
        assertEquals("[\"2007\",\"2006\",\"2003\"]", lastMassMessage().getJSONArray("customerIds").toJSONString());
        waitForText(chat.findViewById(R.id.multi_chat_listview), "样板间已开放");

        sendPicture(chat);
        // The picture sends a second mass message whose content is the web path of the latest
        // shared picture, not the text.
        waitFor(() -> "IMAGE".equals(lastMassMessage().getString("messageType")));
        JSONArray pictures = server.data().getJSONArray("sharePics");
        assertEquals(pictures.getJSONObject(pictures.size() - 1).getString("webPath"), lastMassMessage().getString("content"));
    }

    @Test
    public void theIntentionTabNarrowsACategory() throws Exception {
        SendMessageGroupActivity group = groupMessages();
        group.findViewById(R.id.ll_send_wechat).performClick();
        ClientsTypeListActivity types = open(group, ClientsTypeListActivity.class);
        ListView categories = waitForList(types, R.id.lv_clients, 8);
        clickRow(categories, rowOf(categories, "认筹客户"));
        MultiChatChooseActivity choose = open(types, MultiChatChooseActivity.class);
        assertEquals("王强", text(waitForList(choose, R.id.lv_clients, 1).getChildAt(0), R.id.tv_name));
        waitForText(root(choose), "意向度");
        // The intention-level filter on the fourth tab is set to low and then to high, and the
        // list is checked after each setting.
        NewAuthClientsListActivityTest.filter(choose, R.id.after_subscription_search_tab4_title_text, "低");
        // Under low no client is left, so the adapter's count, not its child views, is awaited
        // down to 0.
        waitFor(() -> ((ListView) choose.findViewById(R.id.lv_clients)).getAdapter().getCount() == 0);
        NewAuthClientsListActivityTest.filter(choose, R.id.after_subscription_search_tab4_title_text, "高");
        waitForList(choose, R.id.lv_clients, 1);
    }

    @Test
    public void authClientsPickedFromTheirKindsAreReviewedBeforeSending() throws Exception {
        signedIn();
        // The extras make the list open for picking recipients of a group message rather than for
        // browsing.
        MyAuthClientListActivity lists = start(MyAuthClientListActivity.class, new Intent()
                .putExtra("is_select_put_extra", 1).putExtra(SendMessageGroupActivity.MESSAGE_TYPE_PUT_EXTRA, 1));
        // it opens on its third kind
        ListView clients = waitForList(lists, R.id.lv_client_list, 2);
        clickRow(clients, rowOf(clients, "钱先生"));
        // The count bar on this screen counts the picked rows just as the choosing screens do.
        assertEquals("已选择1人", text(lists, R.id.tv_select_number));
        lists.findViewById(R.id.tv_select_number).performClick();
        SendMessageGroupSelectedClientsActivity review = open(lists, SendMessageGroupSelectedClientsActivity.class);
        // This review screen shows its count in brackets in the title, unlike
        // ClientsSelectListActivity.
        assertEquals("已选用户(1)", title(review));

        lists.findViewById(R.id.title_right).performClick();
        MultiPlayerChatActivity chat = open(lists, MultiPlayerChatActivity.class);
        waitFor(() -> "(1人)".equals(text(chat, R.id.multi_chat_count)));
        assertEquals("钱先生", text(chat, R.id.multi_chat_people_content));
    }

    @Test
    public void myClientsPickedForAMessageAreReviewed() throws Exception {
        signedIn();
        // The client-type flag 1 chooses which list opens, and the other two extras put it in
        // picking mode for a group message.
        MyClientListActivity clients = start(MyClientListActivity.class, new Intent().putExtra("current_client_type_flag", 1)
                .putExtra("is_select_put_extra", 1).putExtra(SendMessageGroupActivity.MESSAGE_TYPE_PUT_EXTRA, 1));
        ListView list = waitForList(clients, R.id.lv_client_list, 3);
        clients.findViewById(R.id.title_right).performClick();
        // With nobody picked, the title's confirm shows the same toast as the category screens.
        assertEquals("至少选择1个客户", toast());
        clickRow(list, 0);
        // the list's own count bar (the screen's layout holds another, unused here)
        View count = ((View) list.getParent().getParent()).findViewById(R.id.tv_select_number);
        assertEquals("已选择1人", ((TextView) count).getText().toString());
        count.performClick();
        SendMessageGroupSelectedClientsActivity review = open(clients, SendMessageGroupSelectedClientsActivity.class);
        assertEquals("已选用户(1)", title(review));

        // The confirm is pressed on the list screen after the review screen was opened from it.
        clients.findViewById(R.id.title_right).performClick();
        MultiPlayerChatActivity chat = open(clients, MultiPlayerChatActivity.class);
        waitFor(() -> "(1人)".equals(text(chat, R.id.multi_chat_count)));
    }
}
