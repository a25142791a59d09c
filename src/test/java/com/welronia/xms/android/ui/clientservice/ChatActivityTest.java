/*
 * Drives the chat screen against the test server from ServerTest, opening it as a user would.
 * chatWith follows a tapped chat push through the client-service list to the customer's row.
 * attach, row and shown then act on the screen and read what it draws. Tests seed the server's
 * chatMessages array for what arrives and read it back through lastMessage for what was sent.
 * Every test calls signedIn before opening any screen.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.push.XmsPushReceiverTest;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.ShowDetailMediaImgAct;
import com.welronia.xms.android.ui.my.MessageReplyListActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chatting with a customer: their messages arrive through a push, the consultant's go to the server. */
public class ChatActivityTest extends ServerTest {

    /** The customer's chat as the user opens it: a chat push opens the client-service list, a row the chat. */
    static ActivityController<ChatActivity> chatWith(Application app, String name) throws Exception {
        // The intent that a tap on a CHAT notification yields starts the list, so the list opens
        // as it would from the notification.
        Intent pushed = XmsPushReceiverTest.tapped(app, "{\"messageType\":\"CHAT\"}");
        ClientServiceMainAct service = Robolectric.buildActivity(ClientServiceMainAct.class, pushed).setup().get();
        ListView clients = (ListView) service.findViewById(R.id.clientservice_clients_list);
        // The list loads from the server in the background, so the loop below would see no rows
        // without this wait.
        waitFor(() -> clients.getAdapter().getCount() > 0);
        // Rows are built fresh through getView with no recycled view, so their text can be read
        // without a layout pass. The loop does not stop at a match, so every row with that name is
        // clicked.
        for (int i = 0; i < clients.getAdapter().getCount(); i++) {
            View row = clients.getAdapter().getView(i, null, clients);
            if (name.equals(((TextView) row.findViewById(R.id.client_name)).getText().toString())) {
                clients.performItemClick(row, i, clients.getAdapter().getItemId(i));
            }
        }
        // If no row matched, nothing was started and this is null, so the next line fails with a
        // NullPointerException rather than an assertion.
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is returned rather than the activity so a caller can drive its lifecycle,
        // as aDraftIsKeptAndATextCanBeCopied does to destroy and rebuild the chat.
        return Robolectric.buildActivity(ChatActivity.class, opened).setup();
    }

    /** Opens the attachment panel and clicks the item of that name. */
    static void attach(ChatActivity chat, String item) {
        GridView grid = (GridView) chat.findViewById(R.id.chat_attach_gridview);
        // The add button is clicked only while the grid is hidden, so a panel left open by an
        // earlier attach is used as it is.
        if (grid.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.my_chact_add_img).performClick();
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Cells are matched by their label text, read from the view with id
            // new_media_back_user_name.
            if (item.equals(((TextView) cell.findViewById(R.id.new_media_back_user_name)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        // An unknown label fails the test and names the label.
        throw new AssertionError("no item " + item);
    }

    /** The row of the chat at that position, as the list draws it. */
    static View row(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.list_refresh);
        // The list carries extra header or footer views, so its adapter is a
        // HeaderViewListAdapter. Unwrapping it makes position 0 the first message rather than a
        // header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    /** The texts of the chat's rows, as their bubbles show them. */
    static List<String> shown(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list_refresh);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = row(chat, i);
            // When chatting_left_layout is visible the text is read from ftv_chatcontent,
            // otherwise from tv_chatcontent, so both sides of the chat come out as plain strings.
            boolean from = row.findViewById(R.id.chatting_left_layout).getVisibility() == View.VISIBLE;
            texts.add(((TextView) row.findViewById(from ? R.id.ftv_chatcontent : R.id.tv_chatcontent)).getText().toString());
        }
        return texts;
    }

    /**
     * Walks the whole array and keeps its last element. It returns null when the array is empty,
     * so callers that chain getString on the result need at least one message.
     */
    private JSONObject lastMessage() {
        JSONObject message = null;
        for (Object o : server.data().getJSONArray("chatMessages")) {
            message = (JSONObject) o;
        }
        return message;
    }

    @Test
    public void theCustomersMessageArrivesByPushAndTheReplyGoesToTheServer() throws Exception {
        signedIn();
        // The message is added before the chat opens so that the chat's first load already
        // includes it.
        server.data().getJSONArray("chatMessages").add(JSONObject.parseObject("{\"messageId\":\"1002\",\"sessionId\":\"s1\","
                + "\"sender\":\"CUSTOMER\",\"messageType\":\"TXT\",\"content\":\"周末可以看房吗？\",\"createDate\":\"2024-05-06 11:00:00\",\"read\":false}"));
        ChatActivity chat = chatWith(app, "张先生").get();
        waitFor(() -> shown(chat).contains("周末可以看房吗？"));

        EditText input = (EditText) chat.findViewById(R.id.input_content_edittext);
        input.setText("可以，周六上午见");
        chat.findViewById(R.id.my_chact_send_img).performClick();
        waitFor(() -> shown(chat).contains("可以，周六上午见"));
        // The input must be emptied once the message is sent.
        assertEquals("", input.getText().toString());
        // The reply is stored under the same sessionId as the seeded customer message, s1.
        assertEquals("s1", lastMessage().getString("sessionId"));
        assertEquals("可以，周六上午见", lastMessage().getString("content"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        signedIn();
        ChatActivity chat = chatWith(app, "张先生").get();
        // The server's message count is taken before the attempt, so the check below can show that
        // nothing was added.
        int messages = server.data().getJSONArray("chatMessages").size();
        ((EditText) chat.findViewById(R.id.input_content_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(messages, server.data().getJSONArray("chatMessages").size());
    }

    @Test
    public void aPhotoIsUploadedSentAndOpensLarge() throws Exception {
        signedIn();
        ChatActivity chat = chatWith(app, "张先生").get();
        attach(chat, "发送图片");
        // The photo item starts the picker for a result, and the test builds that picker from the
        // very same intent.
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class, pick.intent).setup().get();
        picker.findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        // The picker asks the system for an image through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written so the chat has actual image bytes to decode and
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Results are chained as the system would pass them: the album's answer goes to the
        // picker, then the picker's result code and intent go to the chat.
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Both the last server message's type and a single chat row are awaited, since the upload
        // and the redraw finish separately.
        waitFor(() -> "IMAGE".equals(lastMessage().getString("messageType")) && shown(chat).size() == 1);
        // The picture's address is the server base URL followed by the webPath of the first
        // uploaded sharePics entry.
        String picture = server.baseUrl() + server.data().getJSONArray("sharePics").getJSONObject(0).getString("webPath");
        ImageView shown = (ImageView) row(chat, 0).findViewById(R.id.tv_send_img);
        waitFor(() -> shown.getDrawable() != null);
        // The drawable must not be created from common_temp_pro, so the row shows the loaded image
        // instead of that resource.
        assertNotEquals(R.drawable.common_temp_pro, shadowOf(shown.getDrawable()).getCreatedFromResId());
        assertEquals(picture, lastMessage().getString("content"));
        shown.performClick();
        Intent large = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowDetailMediaImgAct.class.getName(), large.getComponent().getClassName());
        // The large view receives the same address under the extra ImgUrl.
        assertEquals(picture, large.getStringExtra("ImgUrl"));
    }

    @Test
    public void theInvitationLinkAndACannedReplyAreSent() throws Exception {
        signedIn();
        ChatActivity chat = chatWith(app, "张先生").get();
        attach(chat, "邀请注册");
        // The invitation is sent as a URL-type message with no text typed.
        waitFor(() -> "URL".equals(lastMessage().getString("messageType")));
        waitFor(() -> shown(chat).size() == 1);
        // An invitation row shows tv_quick_register_img.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.tv_quick_register_img).getVisibility());

        // no canned replies yet: the chat offers to write some
        attach(chat, "常用回复");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDeleteDialogClient);
        // Confirming the dialog starts MessageReplyListActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        assertEquals(MessageReplyListActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // A canned reply is written straight to the local content provider under the user's
        // operator id in z_id, so the next attach finds one.
        ContentValues reply = new ContentValues();
        reply.put("z_id", app.getmUser().getAppOperatorId());
        reply.put("message", "您好，欢迎来看房");
        app.getContentResolver().insert(DBContent.MessageReply.CONTENT_URI, reply);
        attach(chat, "常用回复");
        ListView replies = (ListView) chat.findViewById(R.id.chat_normal_reply_list);
        // This time the replies show as a list inside the chat, and it has exactly the one row
        // inserted above.
        waitFor(() -> replies.getVisibility() == View.VISIBLE && replies.getAdapter().getCount() == 1);
        // Picking a reply only fills the input; it is sent by the click below.
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        EditText input = (EditText) chat.findViewById(R.id.input_content_edittext);
        assertEquals("您好，欢迎来看房", input.getText().toString());
        chat.findViewById(R.id.my_chact_send_img).performClick();
        waitFor(() -> "您好，欢迎来看房".equals(lastMessage().getString("content")));
    }

    @Test
    public void aDraftIsKeptAndATextCanBeCopied() throws Exception {
        signedIn();
        ActivityController<ChatActivity> first = chatWith(app, "李女士");
        // Row 0 of this client's chat is the customer's message from the server data.
        waitFor(() -> shown(first.get()).contains("请问还有三居室吗？"));
        View bubble = row(first.get(), 0).findViewById(R.id.ftv_chatcontent_layout);
        // A long press on the incoming bubble opens a dialog whose dialog_button copies the text.
        bubble.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请问还有三居室吗？", clipboard.getText().toString());

        ((EditText) first.get().findViewById(R.id.input_content_edittext)).setText("还有两套，");
        // The whole lifecycle runs to destroy before the chat is rebuilt.
        first.pause().stop().destroy();
        // setup passes no saved state bundle, so the draft can only come back if the chat kept it
        // somewhere beyond the destroyed instance.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, first.getIntent()).setup().get();
        assertEquals("还有两套，", ((EditText) again.findViewById(R.id.input_content_edittext)).getText().toString());
    }
}
