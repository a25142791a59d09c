/*
 * Full-size loading panel that inflates common_page_loading into itself and is centred when placed
 * in a LinearLayout. The context must be an Activity, because its inflater is reached through a
 * cast.
 */
package com.welronia.xms.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.welronia.xms.android.R;

public class PageLoadingView extends LinearLayout {
	public PageLoadingView(Context context) {
		super(context);
		
		((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_page_loading, this);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
	}
}
