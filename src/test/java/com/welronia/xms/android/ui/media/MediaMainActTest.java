/*
 * Drives the self-media post and its pickers against the media test server. post() signs in and
 * builds MediaMainAct straight from its intent. Pickers are opened with open() and hand their
 * result back with returnResult(), so each picker is returned before the screen that started it
 * reads the result. The checks read the post's fields and the last entry the server added to
 * shareRecords; for a post with nothing related, they check the record count is unchanged.
 */
package com.welronia.xms.android.ui.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The self-media post (nothing opens it): related content chosen from the server's lists, saved and
 * shared; a post with nothing related; a news item picked by category.
 */
public class MediaMainActTest extends MediaServerTest {

    /**
     * Signs in before building, so the post is created with a current user.
     */
    private MediaMainAct post() throws Exception {
        signedIn();
        return Robolectric.buildActivity(MediaMainAct.class, new Intent(app, MediaMainAct.class)).setup().get();
    }

    @Test
    public void aPostAboutAHouseTypeIsSavedAndSharedToQZone() throws Exception {
        MediaMainAct post = post();
        post.findViewById(R.id.media_choose_relate_layout).performClick();
        RelateContentListAct relate = open(post, RelateContentListAct.class);
        ListView kinds = (ListView) relate.findViewById(R.id.list_refresh);
        // The five related-content kinds come from the server, so the click waits for them.
        waitFor(() -> kinds.getAdapter().getCount() == 5);
        clickItem(kinds, "户型推荐");
        ChooseApartmentAct apartments = open(relate, ChooseApartmentAct.class);
        GridView grid = (GridView) apartments.findViewById(R.id.allpartment_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        clickItem(grid, "A1户型");
        // The apartment goes back to the kind list first, and the kind list then to the post, in
        // the reverse order of opening.
        returnResult(apartments, relate);
        returnResult(relate, post);
        assertEquals("户型推荐", text(post, R.id.relate_title));
        assertEquals("(3室2厅1卫)", text(post, R.id.relate_title_content));
        assertEquals("89平米三室两厅，南北通透，总价低。", text(post, R.id.text_want_to_say));

        post.findViewById(R.id.share_qzone_layout).performClick();
        // Even with the failure toast, the server has stored a share record, which is read next.
        waitForToast("分享失败");
        JSONArray records = server.data().getJSONArray("shareRecords");
        JSONObject last = records.getJSONObject(records.size() - 1);
        assertEquals("HOUSE_TYPE", last.getString("shareContentType"));
        assertEquals("QZONE", last.getString("snsShareType"));
        assertEquals("a1", last.getString("relateId"));
        assertEquals("户型推荐", last.getString("showTitle"));
    }

    @Test
    public void aPostWithNothingRelatedIsNotShared() throws Exception {
        MediaMainAct post = post();
        ((EditText) post.findViewById(R.id.text_want_to_say)).setText("周末来看房");
        post.findViewById(R.id.share_sina_layout).performClick();
        waitForToast("请选择关联内容");
        // Still four records: the refused share added none.
        assertEquals(4, server.data().getJSONArray("shareRecords").size());
    }

    @Test
    public void aNewsItemPickedByCategoryComesBack() throws Exception {
        signedIn();
        ChooseRelateAct kinds = Robolectric.buildActivity(ChooseRelateAct.class, new Intent(app, ChooseRelateAct.class))
                .setup().get();
        kinds.findViewById(R.id.relate_lastes_news_layout).performClick();
        ChooseNewsAct news = open(kinds, ChooseNewsAct.class);
        LinearLayout items = (LinearLayout) news.findViewById(R.id.choose_news_list_layout);
        waitFor(() -> withText(items, "二期主体封顶", false) != null);
        ((View) withText(items, "二期主体封顶", false).getParent()).performClick();
        returnResult(news, kinds);
        // The news pick comes back with result code 1003 and the news id n1 in the ID extra.
        assertEquals(1003, shadowOf(kinds).getResultCode());
        assertEquals("n1", shadowOf(kinds).getResultIntent().getStringExtra("ID"));
    }
}
