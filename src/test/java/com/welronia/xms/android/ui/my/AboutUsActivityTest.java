/*
 * Starts AboutUsActivity from an intent carrying the signed-in user's about-us URL and a title. It
 * then checks that the web view loaded that URL on the test server and that the title shows.
 * Finally it fetches the page the server serves at that URL and checks it holds the company
 * heading and the estate name.
 */
package com.welronia.xms.android.ui.my;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welronia.xms.android.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About us (run from its intent): the signed-in user's aboutUsUrl page. */
public class AboutUsActivityTest extends MyAreaTest {

    @Test
    public void loadsTheUsersAboutPage() throws Exception {
        signedIn();
        Intent intent = new Intent(app, AboutUsActivity.class).putExtra("preURL", app.getmUser().getAboutUsUrl())
                .putExtra("preTitle", "关于我们");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        WebView page = (WebView) about.findViewById(R.id.webview);
        // The user's aboutUsUrl is about/b1.html under the test server's base URL.
        assertEquals(server.baseUrl() + "about/b1.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("关于我们", text(about, R.id.title_text));
        // the page that the view loads
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        assertTrue(html.contains("<h1>锦城置业</h1>") && html.contains("锦城花园"));
    }
}
