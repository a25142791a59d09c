package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clickable row layout of the expandable customer lists.
 */
public class RippleView extends RelativeLayout {

	public RippleView(Context context) {
		super(context);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
