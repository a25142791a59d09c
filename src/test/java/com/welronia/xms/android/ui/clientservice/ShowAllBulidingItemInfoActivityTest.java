/*
 * Sends building information into a chat through the chat's attachment grid. attach() from
 * ChatActivityTest picks the building-info entry, after which the grid holds the building's tags.
 * Picking a tag that has items starts ShowAllBulidingItemInfoActivity, and the item chosen there
 * is posted as a card. The overview tag is sent at once, and an empty tag list ends in a toast.
 * Results are read from the test server's chatMessages, where lastMessage() takes the final entry.
 */
package com.welronia.xms.android.ui.clientservice;

import static com.welronia.xms.android.ui.clientservice.ChatActivityTest.attach;
import static com.welronia.xms.android.ui.clientservice.ChatActivityTest.chatWith;
import static com.welronia.xms.android.ui.clientservice.ChatActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.clientservice.multichat.ShowAllBulidingItemInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Building information in a chat: the building's tags, a tag's items, and the card that opens the item's page. */
public class ShowAllBulidingItemInfoActivityTest extends ServerTest {

    private JSONObject lastMessage() {
        JSONArray messages = server.data().getJSONArray("chatMessages");
        return messages.getJSONObject(messages.size() - 1);
    }

    @Test
    public void anItemOfATagIsSentAsACardThatOpensItsPage() throws Exception {
        signedIn();
        ChatActivity chat = chatWith(app, "张先生").get();
        attach(chat, "楼盘信息");
        GridView grid = (GridView) chat.findViewById(R.id.chat_attach_gridview);
        // A count of three means the grid now lists the building's tags, so the next attach()
        // picks a tag.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        attach(chat, "在售房源");

        Intent tag = shadowOf(chat).getNextStartedActivity();
        ShowAllBulidingItemInfoActivity items = Robolectric.buildActivity(ShowAllBulidingItemInfoActivity.class, tag)
                .setup().get();
        ListView list = (ListView) items.findViewById(R.id.multi_chat_building_info_list);
        // The list has header rows, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter's count leaves them out; here it is two items.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Positions in the outer adapter include the header rows, so position 2 is an item row
        // whose title is checked next.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("5号楼 两室两厅 89㎡", ((TextView) second.findViewById(R.id.media_text_title)).getText().toString());
        list.performItemClick(second, 2, 1);

        // The posted message's type and secondTagId identify which item was chosen.
        waitFor(() -> "SELLING".equals(lastMessage().getString("messageType")));
        assertEquals("h2", lastMessage().getString("secondTagId"));
        // More than two rows means the card has reached the chat list, where row(chat, 0) is
        // expected to hold it.
        waitFor(() -> ((ListView) chat.findViewById(R.id.list_refresh)).getAdapter().getCount() > 2);
        View card = row(chat, 0).findViewById(R.id.tv_onsale_pro_chatcontent_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        // The card passes its page address in preURL, and the product screen must load exactly
        // that address into its WebView.
        assertEquals("http://127.0.0.1/building/b1/house/h2", page.getStringExtra("preURL"));
        OnSaleProductActivity product = Robolectric.buildActivity(OnSaleProductActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/building/b1/house/h2",
                shadowOf((WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theOverviewIsSentAtOnce() throws Exception {
        signedIn();
        ChatActivity chat = chatWith(app, "张先生").get();
        attach(chat, "楼盘信息");
        GridView grid = (GridView) chat.findViewById(R.id.chat_attach_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        attach(chat, "楼盘概况");
        // No item screen opens for the overview; its tag id appears directly in the last message.
        waitFor(() -> "g1".equals(lastMessage().getString("secondTagId")));
    }

    @Test
    public void aBuildingWithoutTagsSaysSo() throws Exception {
        signedIn();
        // Clearing the seeded tags before the chat opens leaves the building with none to list.
        server.data().getJSONArray("buildingTags").clear();
        ChatActivity chat = chatWith(app, "张先生").get();
        attach(chat, "楼盘信息");
        waitForToast("暂无菜单列表项");
    }
}
