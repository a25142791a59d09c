/*
 * Covers a task's share page reached from two task lists, and what each share records on the
 * server. taskPage signs in, waits for the two seeded tasks, taps one by its title and opens its
 * task page; shareWindow opens the share window from that page for a result; picture reads which
 * drawable an icon was created from, which tells whether a channel is marked done. Shares show up
 * as new entries in the server's taskShares array, so the tests compare its last entry or its
 * size.
 */
package com.welronia.xms.android.activity.development;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.media.CurrentTaskInfoAct;
import com.welronia.xms.android.ui.media.MediaMainAct_;
import com.welronia.xms.android.ui.media.SelectShareMethodWindow;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.widget.AbPullListView;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The company's tasks and advertorials (the list that nothing opens, and its older form): the task
 * page, a task shared to a channel, and WeChat missing on the phone.
 */
public class AdvertorialListActivityTest extends MediaServerTest {

    /**
     * Signs in, builds the list screen, waits for exactly two rows, and returns the task page
     * opened by tapping the titled row.
     */
    private CurrentTaskInfoAct taskPage(String title) throws Exception {
        signedIn();
        AdvertorialListActivity tasks = Robolectric.buildActivity(AdvertorialListActivity.class,
                new Intent(app, AdvertorialListActivity.class)).setup().get();
        ListView list = ((MySwipeRefreshListview<?>) tasks.findViewById(R.id.msrl)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, title).performClick();
        return open(tasks, CurrentTaskInfoAct.class);
    }

    /**
     * Tapping the share button starts the share window for a result, which openForResult returns.
     */
    private static SelectShareMethodWindow shareWindow(CurrentTaskInfoAct task) throws Exception {
        task.findViewById(R.id.button_share).performClick();
        return openForResult(task, SelectShareMethodWindow.class);
    }

    /**
     * The shadow of the icon's drawable gives the resource id it was created from, which is
     * compared with the drawables for done and not done.
     */
    private static int picture(SelectShareMethodWindow window, int id) {
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTaskSharedToSinaStaysMarkedDone() throws Exception {
        CurrentTaskInfoAct task = taskPage("锦城花园五一开盘");
        SelectShareMethodWindow share = shareWindow(task);
        // shared to WeChat before (seeded)
        assertEquals(R.drawable.finish_weixin, picture(share, R.id.weixin_image));
        share.findViewById(R.id.sina_layout).performClick();
        // The share itself reports failure, yet the share is still recorded and the channel marked
        // done, as the next lines check.
        waitForToast("分享失败");
        assertEquals(R.drawable.finish_blog, picture(share, R.id.blog_image));
        JSONArray shares = server.data().getJSONArray("taskShares");
        // The last entry of taskShares is the newest share.
        JSONObject last = shares.getJSONObject(shares.size() - 1);
        assertEquals("PRESENT_TASK", last.getString("type"));
        assertEquals("t1", last.getString("taskId"));
        assertEquals("SINA_WEIBO", last.getString("shareChannel"));
        // Two rounds of closing and reopening show that the done mark comes back with each new
        // window, not only with the first one.
        for (int again = 0; again < 2; again++) {
            // closed with a tap beside its buttons, and opened again from the task page
            share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 460, 0));
            // The closed window's result is passed back to the task page before the window is
            // opened again.
            returnResult(share, task);
            share = shareWindow(task);
            assertEquals(R.drawable.finish_blog, picture(share, R.id.blog_image));
        }
    }

    @Test
    public void withoutWeChatNothingIsShared() throws Exception {
        SelectShareMethodWindow share = shareWindow(taskPage("锦城花园样板间开放"));
        // Counted before the tap, so the final assertion shows that no share entry was added.
        int before = server.data().getJSONArray("taskShares").size();
        share.findViewById(R.id.weixin_layout).performClick();
        waitForToast("您还没有安装微信，无法分享");
        assertEquals(before, server.data().getJSONArray("taskShares").size());
    }

    @Test
    public void theOlderTaskListOpensATask() throws Exception {
        signedIn();
        MediaMainAct_ tasks = Robolectric.buildActivity(MediaMainAct_.class, new Intent(app, MediaMainAct_.class))
                .setup().get();
        AbPullListView list = (AbPullListView) tasks.findViewById(R.id.list);
        // The older list holds more than two rows before the task is tapped by its title.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        clickItem(list, "锦城花园样板间开放");
        CurrentTaskInfoAct task = open(tasks, CurrentTaskInfoAct.class);
        // the page is loaded 2 s after the task page shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The web view's shadow gives the URL it loaded last, which ends with the task id t2.
        String url = shadowOf((WebView) task.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "app/media/task/page/t2", url);
        // the page that the view loads
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(html.contains("<h1>锦城花园样板间开放</h1>"));
    }
}
