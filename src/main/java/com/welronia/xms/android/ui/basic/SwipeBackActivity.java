package com.welronia.xms.android.ui.basic;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. executeSlildingAction() tells whether the screen runs its own sliding
 * action; the screens answer false but the appointment screen.
 */
public class SwipeBackActivity extends FragmentActivity {

	public boolean executeSlildingAction() {
		return false;
	}
}
