/*
 * Full-size error panel that inflates common_page_error into itself and lets callers change its
 * message through setText. The context must be an Activity, because its layout inflater is reached
 * through a cast.
 */
package com.welronia.xms.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class PageErrorView extends LinearLayout {
	private TextView messageTxt;
	private View mView;
	public PageErrorView(Context context) {
		super(context);
		mView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.common_page_error, this);
		
		messageTxt = (TextView) mView.findViewById(R.id.error_textview);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		setLayoutParams(params);
	}
	
	public void setText(String message) {
		messageTxt.setText(message);
	}
}
