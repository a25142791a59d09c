package com.welronia.xms.android;

import android.view.View;
import android.widget.AbsListView;

/**
 * Base of the articles, sharing and live tests: the rows of their lists and grids, laid out and
 * tapped by their text.
 */
public abstract class MediaServerTest extends ServerTest {

    /** Taps the list's or grid's row that shows the text, as an item click. */
    protected static void clickItem(AbsListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The list's or grid's row that shows the text, once laid out. */
    protected static View row(AbsListView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text, false) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
