/*
 * Tests the canned-replies list, opened from ChatReplySettingAct, which keeps its rows in a local
 * database table. replies() signs in and opens the list. shown() reads the text of every adapter
 * row, save() drives the editor, and tapReply() clicks a row. The first test adds, edits and
 * deletes one reply, checking the toasts, the rows and the empty notice. The second inserts eleven
 * rows through the content resolver, adds a twelfth through the screen, and checks that a
 * thirteenth is refused.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.customer.CustomerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Canned chat replies (kept on the phone), from the reply setting screen: add, edit, delete, at most 12. */
public class MessageReplyListActivityTest extends CustomerTest {

    private MessageReplyListActivity replies() throws Exception {
        signedIn();
        ChatReplySettingAct setting = start(ChatReplySettingAct.class, new Intent());
        setting.findViewById(R.id.chat_reply_setting_layout).performClick();
        return open(setting, MessageReplyListActivity.class);
    }

    private static List<String> shown(MessageReplyListActivity replies) {
        // Builds each row with getView(i, null, list) instead of reading laid-out children, so
        // every row counts even though the list has no layout.
        ListView list = (ListView) replies.findViewById(android.R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.normal_reply_item_text));
        }
        return texts;
    }

    /** Opens the editor of a new reply (or of the one shown), types the text and saves it. */
    private static void save(MessageReplyListActivity replies, String text) {
        ((EditText) replies.findViewById(R.id.et_message)).setText(text);
        replies.findViewById(R.id.tv_message_reply_save).performClick();
    }

    private static void tapReply(MessageReplyListActivity replies, int position) {
        ListView list = (ListView) replies.findViewById(android.R.id.list);
        // Clicks a freshly built row view, passing the position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aReplyIsAddedEditedAndDeleted() throws Exception {
        MessageReplyListActivity replies = replies();
        replies.findViewById(R.id.rl_add_new_reply).performClick();
        // Empty text is refused with a toast before anything is stored.
        save(replies, "");
        assertEquals("内容不能为空", toast());
        save(replies, "您好，欢迎来看房");
        waitForToast("消息保存成功");
        waitFor(() -> shown(replies).equals(List.of("您好，欢迎来看房")));

        // Tapping the row shows its text in the detail view, from which the edit and delete
        // buttons act on it.
        tapReply(replies, 0);
        assertEquals("您好，欢迎来看房", text(replies, R.id.tv_message_reply_info));
        replies.findViewById(R.id.tv_message_reply_edittext).performClick();
        save(replies, "您好，周末样板间开放");
        waitForToast("消息修改成功");
        waitFor(() -> shown(replies).equals(List.of("您好，周末样板间开放")));

        tapReply(replies, 0);
        replies.findViewById(R.id.tv_message_reply_delete).performClick();
        // Confirms the deletion in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        waitForToast("消息删除成功");
        waitFor(() -> shown(replies).isEmpty());
        assertEquals(replies.getString(R.string.customer_normal_reply_notice), text(replies, R.id.normal_notice_txt));
    }

    @Test
    public void noMoreThanTwelveAreKept() throws Exception {
        MessageReplyListActivity replies = replies();
        for (int i = 1; i <= 11; i++) {
            ContentValues reply = new ContentValues();
            // Rows inserted through the resolver skip the screen; each has z_id 1001 and its own
            // message, and the wait below shows the list picks them up.
            reply.put("z_id", "1001");
            reply.put("message", "回复" + i);
            app.getContentResolver().insert(DBContent.MessageReply.CONTENT_URI, reply);
        }
        waitFor(() -> shown(replies).size() == 11);
        replies.findViewById(R.id.rl_add_new_reply).performClick();
        // 11 inserted rows plus this one make 12, the limit.
        save(replies, "第十二条");
        waitFor(() -> shown(replies).size() == 12);
        replies.findViewById(R.id.rl_add_new_reply).performClick();
        // With 12 rows kept, the add button is refused with a toast.
        assertEquals("只能保存12条信息", toast());
    }
}
