/*
 * Drives a live from the tool box entry to its end: the config screen sends the title, the server
 * stores a live, a share is tried, and the recording screen pushes. A separate chat client in the
 * same room talks with the host. Time is steered through the main looper and the network through
 * the connectivity manager's shadow. The network is set before the recording screen opens and
 * changed later to see the push stop and resume. Recording state and camera are read from
 * Publisher's shared instance.
 */
package com.welronia.xms.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.letv.recorder.controller.Publisher;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.RecordConfigActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Going live from the tool box: the live's configuration from the server, the recorder stand-in
 * for camera and stream, the chat room with a viewer, camera, filter, share and finish.
 */
public class RecordingActivityTest extends MediaServerTest {

    private ActivityController<RecordConfigActivity> config(String title) throws Exception {
        // The tool box entry must have started RecordConfigActivity, and that same intent builds
        // the config screen.
        Intent intent = shadowOf(toolBoxItem("我要直播")).getNextStartedActivity();
        assertEquals(RecordConfigActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RecordConfigActivity> config = Robolectric.buildActivity(RecordConfigActivity.class, intent)
                .setup();
        ((EditText) config.get().findViewById(R.id.live_set_titke_input)).setText(title);
        config.get().findViewById(R.id.live_set_enter_btn).performClick();
        // The controller is returned rather than the activity so the test can drive its lifecycle
        // later.
        return config;
    }

    /**
     * A second client logs in under the given name and joins room1, the room the test's messages
     * go to. Each text it receives is appended to heard in order of arrival.
     */
    private static EMClient viewer(String name, List<String> heard) {
        EMClient viewer = new EMClient();
        viewer.login(name, "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
            }
        });
        viewer.chatManager().addMessageListener(new EMMessageListener() {
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Only text bodies are expected, and any other body would fail the cast.
                    heard.add(((EMTextMessageBody) message.getBody()).getMessage());
                }
            }

            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            }

            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        viewer.chatroomManager().joinChatRoom("room1", new EMValueCallBack<EMChatRoom>() {
            public void onSuccess(EMChatRoom room) {
            }

            public void onError(int error, String errorMsg) {
            }
        });
        return viewer;
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aLiveChatsWithAViewerSwitchesCameraAndFilterSharesAndEnds() throws Exception {
        ActivityController<RecordConfigActivity> config = config("周末看房直播");
        // shared to WeChat moments first; the ShareSDK stand-in reaches no service and says so
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败："));
        // The server has stored the live under the title given before the recording screen is
        // opened.
        JSONObject live = server.data().getJSONArray("lives").getJSONObject(0);
        assertEquals("周末看房直播", live.getString("title"));
        // back from the share, the live starts
        config.pause().resume();
        // Wi-Fi is made the active network before the recording screen opens, so the later switch
        // to mobile is a change it sees.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RecordingActivity recording = open(config.get(), RecordingActivity.class);
        View screen = recording.getWindow().getDecorView();
        // Advancing the looper clock five seconds lets delayed work posted by the screen run
        // before recording is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Publisher.getInstance().isRecording());
        // The count is 1 before the viewer joins and 2 after.
        assertEquals("LIVE: 1", shown(screen, R.id.live_viewer_count));

        List<String> heard = new ArrayList<>();
        EMClient viewer = viewer("visitor_7", heard);
        EMMessage hello = EMMessage.createTxtSendMessage("主播好", "room1");
        hello.setChatType(EMMessage.ChatType.ChatRoom);
        viewer.chatManager().sendMessage(hello);
        shadowOf(Looper.getMainLooper()).idle();
        ListView comments = (ListView) screen.findViewById(R.id.live_comment_list);
        // The join shows as a notice row ahead of the viewer's first message.
        row(comments, "直播消息 : 游客7加入了房间");
        row(comments, "visitor_7 : 主播好");
        assertEquals("LIVE: 2", shown(screen, R.id.live_viewer_count));
        // A '<' in the text must come through as typed.
        EMMessage question = EMMessage.createTxtSendMessage("A户型<B户型吗？", "room1");
        question.setChatType(EMMessage.ChatType.ChatRoom);
        viewer.chatManager().sendMessage(question);
        shadowOf(Looper.getMainLooper()).idle();
        row(comments, "visitor_7 : A户型<B户型吗？");

        screen.findViewById(R.id.live_comment_btn).performClick();
        ((EditText) screen.findViewById(R.id.recording_input_edit)).setText("欢迎来到锦城花园");
        screen.findViewById(R.id.recording_input_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer's list holds only the host's message, and its own two messages are not among
        // it.
        assertEquals("[欢迎来到锦城花园]", heard.toString());
        row(comments, "我 : 欢迎来到锦城花园");

        screen.findViewById(R.id.imgV_postposition_camera).performClick();
        // After one switch the camera id is 1.
        assertEquals(1, Publisher.getInstance().getCameraParams().getCameraId());
        screen.findViewById(R.id.imgV_postposition_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_filter).getVisibility());

        screen.findViewById(R.id.live_share_btn).performClick();
        screen.findViewById(R.id.weixin_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share fails with the service's error text after the fixed prefix.
        assertEquals("分享失败：Wechat: the share service is not available here", ShadowToast.getTextOfLatestToast());

        // a change of network stops the push until its warning is answered
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Six seconds on the looper clock give the network change time to stop the push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(Publisher.getInstance().isRecording());
        // Wi-Fi is restored before the dialog's button is pressed, so the retry finds the network
        // the live started on.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Publisher.getInstance().isRecording());

        screen.findViewById(R.id.live_finish_btn).performClick();
        assertTrue(recording.isFinishing());
        // The live object read at the start is polled here, so it must be the very object the
        // server changes to closed.
        waitFor(() -> "closed".equals(live.getString("state")));
    }

    @Test
    public void aLiveWithoutATitleIsNotOpened() throws Exception {
        ActivityController<RecordConfigActivity> config = config("");
        // With an empty title only the toast appears: no live is stored and the config screen
        // starts nothing.
        waitForToast("连接失败，请检查网络");
        assertEquals(0, server.data().getJSONArray("lives").size());
        assertNull(shadowOf(config.get()).getNextStartedActivity());
    }
}
