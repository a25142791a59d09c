/*
 * Checks the customer search, which reads the app's local database. One test first sends a chat
 * message through ChatActivity so the message exists locally. It then searches by name and by
 * message text and follows each hit into the Intent it starts. The other test checks the no-data
 * notice. search() starts the screen with the searchType extra, types the query and presses the
 * search button. It returns the activity so the caller can inspect the result lists.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.db.DBContent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching one's customers and chat history in the local database, and opening what was found. */
public class SearchUserRelativeActTest extends ServerTest {

    /** The search as the customer's file opens it ("搜索客户"). */
    private SearchUserRelativeAct search(String text) {
        SearchUserRelativeAct search = Robolectric.buildActivity(SearchUserRelativeAct.class,
                new Intent(app, SearchUserRelativeAct.class).putExtra("searchType", 1027)).setup().get();
        ((EditText) search.findViewById(R.id.search_content_edittext)).setText(text);
        search.findViewById(R.id.search_btton).performClick();
        return search;
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.client_name)).getText().toString();
    }

    @Test
    public void aCustomerAndAChatMessageAreFoundAndOpenTheChatAtIt() throws Exception {
        signedIn();
        ChatActivity chat = ChatActivityTest.chatWith(app, "张先生").get();
        ((EditText) chat.findViewById(R.id.input_content_edittext)).setText("周六上午来看房吧");
        chat.findViewById(R.id.my_chact_send_img).performClick();
        // The search reads local data, so the message is sent and seen in the chat before any
        // search.
        waitFor(() -> ChatActivityTest.shown(chat).contains("周六上午来看房吧"));

        SearchUserRelativeAct byName = search("张");
        ListView users = (ListView) byName.findViewById(R.id.search_user_list);
        // A one-character name query matches exactly one customer.
        assertEquals(1, users.getAdapter().getCount());
        assertEquals("张先生", name(users, 0));
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        // A customer hit opens the chat with that customer's id in the CID extra.
        assertEquals("s1", shadowOf(byName).getNextStartedActivity().getStringExtra("CID"));

        SearchUserRelativeAct byText = search("看房");
        ListView found = (ListView) byText.findViewById(R.id.search_chatcontent_list);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("张先生", name(found, 0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent atMessage = shadowOf(byText).getNextStartedActivity();
        // The expected extra is the message's local row id, read from the first column of the row
        // whose content matches.
        long messageRow;
        try (Cursor c = app.getContentResolver().query(DBContent.Message.CONTENT_URI, null, "content = ?",
                new String[] { "周六上午来看房吧" }, null)) {
            assertTrue(c.moveToFirst());
            messageRow = c.getLong(0);
        }
        // The default of -1 makes a missing extra fail the comparison instead of matching a row.
        assertEquals(messageRow, atMessage.getLongExtra("SEARCH_CONTENT", -1));
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, atMessage).setup().get();
        // A chat built from that Intent must show the searched message.
        waitFor(() -> ChatActivityTest.shown(opened).contains("周六上午来看房吧"));
    }

    @Test
    public void nothingFoundSaysSo() throws Exception {
        signedIn();
        SearchUserRelativeAct search = search("不存在的人");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_haveno_data_notice).getVisibility());
    }
}
