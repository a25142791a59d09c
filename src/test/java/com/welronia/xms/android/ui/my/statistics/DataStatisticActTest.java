/*
 * Starts the statistics screen signed in and reads each ViewPager page's rows as "title count"
 * strings. It checks four counts per range and checks that the all-along radio button moves the
 * pager to its last page. Pages are identified by position through their layout offset, and counts
 * are compared as printed lists.
 */
package com.welronia.xms.android.ui.my.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.CustomerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** My data statistics (run from its intent): today, the last 7 days, the last 30 days and all along. */
public class DataStatisticActTest extends CustomerTest {

    /** "item count" of each row of the pager's page at that position. */
    private static List<String> page(ViewPager pager, int position) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pager children are not kept in page order, so a page is found by its left edge:
            // position 2 in a pager 480 wide sits at 960.
            if (page.getLeft() == position * pager.getWidth()) {
                ListView list = (ListView) page.findViewById(R.id.list_refresh);
                // Header and footer rows wrap the adapter, and unwrapping it keeps them out, so
                // only data rows are read.
                ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
                for (int row = 0; row < adapter.getCount(); row++) {
                    View item = adapter.getView(row, null, list);
                    rows.add(text(item, R.id.static_content_title) + " " + text(item, R.id.static_count));
                }
            }
        }
        return rows;
    }

    @Test
    public void eachRangeShowsItsCounts() throws Exception {
        signedIn();
        DataStatisticAct statistics = start(DataStatisticAct.class, new Intent());
        ViewPager pager = (ViewPager) statistics.findViewById(R.id.statistic_pager);
        // All four pages must be laid out with four rows each before any is read, because a page
        // not yet attached yields an empty list.
        waitFor(() -> page(pager, 0).size() == 4 && page(pager, 1).size() == 4 && page(pager, 2).size() == 4
                && page(pager, 3).size() == 4);
        List<String> today = page(pager, 0);
        assertEquals(statistics.getString(R.string.my_personal_media_request_count) + " 3", today.get(0));
        assertEquals("[3, 2, 1, 0]", counts(today));
        assertEquals("[7, 3, 3, 1]", counts(page(pager, 1)));
        assertEquals("[12, 6, 3, 2]", counts(page(pager, 2)));
        assertEquals("[22, 12, 6, 4]", counts(page(pager, 3)));

        statistics.findViewById(R.id.static_select_all).performClick();
        // Index 3 is the fourth page, the all-along range.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) statistics.findViewById(R.id.static_select_all)).isChecked());
        assertFalse(((RadioButton) statistics.findViewById(R.id.static_select_today)).isChecked());
    }

    private static String counts(List<String> rows) {
        List<String> counts = new ArrayList<>();
        for (String row : rows) {
            // The count is the text after the last space, so a title containing spaces still
            // yields only the number: "a b 3" gives "3".
            counts.add(row.substring(row.lastIndexOf(' ') + 1));
        }
        return counts.toString();
    }
}
