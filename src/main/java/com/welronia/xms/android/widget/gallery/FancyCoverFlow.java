package com.welronia.xms.android.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The card carousel of the main screen: a Gallery whose items come from a FancyCoverFlowAdapter.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context) {
		super(context);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Size of one card; items of this flow must carry it.
	 */
	public static class LayoutParams extends Gallery.LayoutParams {

		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
