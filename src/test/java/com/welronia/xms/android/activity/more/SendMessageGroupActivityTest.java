package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.activity.custom.ClientsSelectListActivity;
import com.welronia.xms.android.activity.custom.ClientsTypeListActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.clientservice.multichat.MultiChatChooseActivity;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerTest;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Group messages from the tool box: recipients by category, from the commission-auth lists and from
 * my clients, their review, sending by SMS or to the micro-site, and the sent messages.
 */
public class SendMessageGroupActivityTest extends CustomerTest {

    private SendMessageGroupActivity groupMessages() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.left_menu_toolbox_text).performClick();
        ToolBoxActivity tools = open(main, ToolBoxActivity.class);
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        waitFor(() -> grid.getChildCount() > 0);
        clickRow(grid, rowOf(grid, "群发消息"));
        return open(tools, SendMessageGroupActivity.class);
    }

    /** Waits for the list (by id) to hold this many rows, and to show those that fit. */
    private static ListView shows(Activity screen, int id, int rows) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    private static String title(Activity screen) {
        return ((TitleBar) screen.findViewById(R.id.title)).getTitleTxt();
    }

    /** Types the text into the chat's input and sends it. */
    private static void send(MultiPlayerChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_content_edittext)).setText(text);
        chat.findViewById(R.id.my_chact_send_img).performClick();
    }

    /** An SMS to the call-in customers, picked by category and reviewed; returns the group screen. */
    private SendMessageGroupActivity smsToCallInCustomers() throws Exception {
        SendMessageGroupActivity group = groupMessages();
        group.findViewById(R.id.ll_send_sms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        ClientsTypeListActivity types = open(group, ClientsTypeListActivity.class);
        ListView categories = shows(types, R.id.lv_clients, 8);
        clickRow(categories, rowOf(categories, "来电客户"));
        MultiChatChooseActivity choose = open(types, MultiChatChooseActivity.class);
        assertEquals("通话客户", title(choose));
        ListView clients = shows(choose, R.id.lv_clients, 1);
        assertEquals("张伟", text(clients.getChildAt(0), R.id.tv_name));

        // no recipient yet
        choose.findViewById(R.id.title_right).performClick();
        assertEquals("至少选择1个客户", toast());

        clickRow(clients, 0);
        assertEquals("已选择1人", text(choose, R.id.tv_select_number));
        choose.findViewById(R.id.tv_select_number).performClick();
        ClientsSelectListActivity review = open(choose, ClientsSelectListActivity.class);
        assertEquals("已选客户1人", title(review));
        assertEquals("13800000001", text(shows(review, R.id.lv_selected_list, 1).getChildAt(0), R.id.tv_phone));

        choose.findViewById(R.id.title_right).performClick();
        MultiPlayerChatActivity chat = open(choose, MultiPlayerChatActivity.class);
        waitFor(() -> "(1人)".equals(text(chat, R.id.multi_chat_count)));
        assertEquals("群发到手机", title(chat));
        assertEquals("张先生", text(chat, R.id.multi_chat_people_content));
        send(chat, "周六开盘，欢迎来看房");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800000001", sms.getDestinationAddress());
        assertEquals("周六开盘，欢迎来看房", sms.getText());
        return group;
    }

    @Test
    public void anSmsGoesToTheCustomersOfACategory() throws Exception {
        smsToCallInCustomers();
        try (Cursor sent = app.getContentResolver().query(DBContent.MultiChat.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, sent.getCount());
        }
    }

    @Test
    public void theSentSmsIsListedAndOpensItsChat() throws Exception {
        SendMessageGroupActivity group = smsToCallInCustomers();
        group.findViewById(R.id.ll_sent_message).performClick();
        SentMessageActivity sent = open(group, SentMessageActivity.class);
        ListView list = shows(sent, R.id.lv_sent_fragment, 1);
        assertEquals("(1)张先生", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("周六开盘，欢迎来看房", text(list.getChildAt(0), R.id.tv_content));
        clickRow(list, 0);
        MultiPlayerChatActivity chat = open(sent, MultiPlayerChatActivity.class);
        waitForText(chat.findViewById(R.id.multi_chat_listview), "周六开盘，欢迎来看房");
    }
}
