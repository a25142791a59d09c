package com.welronia.xms.android.ui.basic;

import android.app.TabActivity;

/**
 * Base of the tab screens whose tabs hold activities (TabHost with Intent content), so it is a
 * TabActivity; the layouts supply @android:id/tabhost, tabs and tabcontent.
 */
@SuppressWarnings("deprecation")
public class TabSwipBackActivity extends TabActivity {
}
