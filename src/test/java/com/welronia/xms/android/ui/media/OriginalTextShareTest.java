/*
 * Builds the older original-article screen directly and picks the micro-site menu 户型鉴赏 from
 * WeiguanwangWeb. It then fills the title and text and shares to Sina Weibo through
 * SelectShareMethodWindow. The check reads the last entry the server added to taskShares: its
 * channel, and the menu value housetype of the picked menu.
 */
package com.welronia.xms.android.ui.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older original-article screen (nothing opens it): sharing with a micro-site menu chosen. */
public class OriginalTextShareTest extends MediaServerTest {

    @Test
    public void theChosenMicroSiteMenuGoesWithTheShare() throws Exception {
        signedIn();
        OriginalTextShare article = Robolectric.buildActivity(OriginalTextShare.class,
                new Intent(app, OriginalTextShare.class)).setup().get();
        article.findViewById(R.id.select_weiguangwang_web).performClick();
        WeiguanwangWeb menus = open(article, WeiguanwangWeb.class);
        ListView list = (ListView) menus.findViewById(android.R.id.list);
        // The adapter may be absent until the menus arrive, so the wait checks it exists before
        // counting three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        clickItem(list, "户型鉴赏");
        // The menu goes back to the article before the fields are filled, so the share carries it.
        returnResult(menus, article);

        ((EditText) article.findViewById(R.id.relate_title)).setText("锦城花园的户型");
        ((EditText) article.findViewById(R.id.text_want_to_say)).setText("三种户型，总有一款适合你。");
        article.findViewById(R.id.button_share).performClick();
        SelectShareMethodWindow share = open(article, SelectShareMethodWindow.class);
        share.findViewById(R.id.sina_layout).performClick();
        // The failure toast still comes after the server has stored the share checked below.
        waitForToast("分享失败");
        JSONArray shares = server.data().getJSONArray("taskShares");
        JSONObject last = shares.getJSONObject(shares.size() - 1);
        assertEquals("SINA_WEIBO", last.getString("shareChannel"));
        assertEquals("housetype", last.getString("menuvalue"));
    }
}
