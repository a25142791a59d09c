/*
 * Stand-in for the JazzyListView library (not served by any registry): a ListView that the app's
 * layouts name. The item scroll effects are not part of the stand-in.
 */
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JazzyListView extends ListView {

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
