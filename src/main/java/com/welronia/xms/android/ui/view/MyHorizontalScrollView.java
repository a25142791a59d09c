package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that scrolls a partner along with it (the title row and the table of the
 * ranking screens). Each of the two is given the other with setScrollView.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private MyHorizontalScrollView mView;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(MyHorizontalScrollView view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The partner's own onScrollChanged calls back here, but then nothing changes any more.
		if (mView != null) {
			mView.scrollTo(l, t);
		}
	}
}
