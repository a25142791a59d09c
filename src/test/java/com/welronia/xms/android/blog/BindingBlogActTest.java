/*
 * Exercises posting a saved post to a blog account from ShareIntentService, which on an unbound
 * account starts BindingBlogAct instead of posting. The sign-in page's redirect is fed straight to
 * the page's WebViewClient through onPageStarted: a URL fragment carrying access_token stores one
 * row for that blog id, while usercancel stores nothing, and both finish the activity. The helpers
 * observe results only from outside, through the Blog content provider and the shadow
 * NotificationManager. They rely on signedIn(), server and waitFor from MediaServerTest.
 */
package com.welronia.xms.android.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.model.ShareContentBean;
import com.welronia.xms.android.provider.ShareIntentService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Posting a saved post to a weibo in the background (ShareIntentService, which nothing starts):
 * binding the account first through its sign-in page, then posting to the Weibo stand-in.
 */
public class BindingBlogActTest extends MediaServerTest {

    /**
     * Each call builds a fresh service, passing the bean under "INFO" and the blog id under "ID";
     * the post URL points at the running server's share path for the same id as the bean.
     */
    private void post(int blog) {
        ShareContentBean post = new ShareContentBean();
        post.setId("r-seed-2");
        post.setTitle("楼盘亮点");
        post.setContent("步行五分钟到地铁二号线。");
        post.setPic("");
        post.setUrl(server.baseUrl() + "app/merchant/share/r-seed-2");
        Intent intent = new Intent(app, ShareIntentService.class).putExtra("INFO", post).putExtra("ID", blog);
        Robolectric.buildService(ShareIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Counts the stored token rows whose bid equals the blog id; try-with-resources closes the
     * cursor. After one successful binding the test expects exactly 1, so a duplicate row would
     * fail it.
     */
    private int tokens(int blog) {
        try (Cursor c = app.getContentResolver().query(DBContent.Blog.CONTENT_URI, null, "bid=?",
                new String[] { String.valueOf(blog) }, null)) {
            return c.getCount();
        }
    }

    /**
     * Returns the EXTRA_TEXT of the first notification, or null while none has been posted;
     * waitFor passes that null through String.valueOf as "null", so the comparison just stays
     * false until a notice appears.
     */
    private CharSequence notice() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void aPostToAnUnboundSinaWeiboBindsItFirstThenGoesToWeibo() throws Exception {
        signedIn();
        // No token row exists yet for this id, so the service opens the binding screen instead of
        // posting.
        post(1000000);
        Intent[] binding = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // must stay effectively final.
        waitFor(() -> (binding[0] = shadowOf(app).getNextStartedActivity()) != null);
        // setup() runs create, start and resume, so the page has already loaded the authorize URL.
        BindingBlogAct bind = Robolectric.buildActivity(BindingBlogAct.class, binding[0]).setup().get();
        WebView page = (WebView) bind.findViewById(R.id.webviewid);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize?"));
        // the sign-in page redirects with the token
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "http://www.redirect.example/#access_token=2.00abc&remind_in=3600&expires_in=3600&uid=42", null);
        assertEquals(1, tokens(1000000));
        assertTrue(bind.isFinishing());
        assertEquals("销售助手已成功绑定新浪微博", ShadowToast.getTextOfLatestToast());

        // The same post now finds the stored token and goes on to posting.
        post(1000000);
        // the Weibo stand-in reaches no service and says so
        waitFor(() -> "与新浪服务器连接超时,请稍后重试".equals(String.valueOf(notice())));
    }

    @Test
    public void cancellingTheTencentSignInBindsNothing() throws Exception {
        signedIn();
        // Opens the binding screen directly with BLOGID, without going through the service.
        BindingBlogAct bind = Robolectric.buildActivity(BindingBlogAct.class,
                new Intent(app, BindingBlogAct.class).putExtra(BindingBlogAct.BLOGID, 1000001)).setup().get();
        WebView page = (WebView) bind.findViewById(R.id.webviewid);
        // Fails with a clear message if nothing was loaded, rather than a NullPointerException on
        // the next line.
        assertNotNull(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://graph.qq.com/oauth2.0/authorize?"));
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://www.redirect.example/?state=1&usercancel=1", null);
        assertTrue(bind.isFinishing());
        // The cancelled redirect leaves no row for this id.
        assertEquals(0, tokens(1000001));
    }
}
