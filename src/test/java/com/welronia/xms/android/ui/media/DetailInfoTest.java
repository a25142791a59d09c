/*
 * Opens the tool-box item 自创软文 on the media test server, checks the third radio button, and opens
 * the share statistics from there. It then checks the rows that each statistics tab lists: the
 * consultant's two task shares with their channel and count first, then one original share under
 * the task_original tab.
 */
package com.welronia.xms.android.ui.media;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.RadioButton;

import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.development.OriginalTextShareA;
import com.welronia.xms.android.widget.AbPullListView;

import org.junit.Test;

/** Sharing statistics, opened from the original article of the tool box. */
public class DetailInfoTest extends MediaServerTest {

    @Test
    public void eachTabListsItsOwnShares() throws Exception {
        OriginalTextShareA article = open(toolBoxItem("自创软文"), OriginalTextShareA.class);
        ((RadioButton) article.findViewById(R.id.radio3)).setChecked(true);
        DetailInfo statistics = open(article, DetailInfo.class);
        AbPullListView list = (AbPullListView) statistics.findViewById(R.id.list_refresh);
        // the header and the footer of the list, and the consultant's two task shares
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Finds the row by its title, then looks for the channel and the count inside that row.
        View row = row(list, "锦城花园五一开盘");
        assertNotNull(withText(row, "微信", false));
        assertNotNull(withText(row, "126", false));

        statistics.findViewById(R.id.task_original).performClick();
        // A count of 3 is the header, the footer and a single share.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertNotNull(withText(row(list, "我眼中的锦城花园"), "新浪微博", false));
    }
}
