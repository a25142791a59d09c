/*
 * Draws one equal-width cell per title from android:entries, colours the current one, underlines
 * it and puts a red dot after each title flagged by setRedDot. setViewPager registers the strip as
 * the pager's page-change listener, so the pager's onPageSelected is what moves mIndex and
 * redraws; every pager event is then forwarded to the listener from setOnPageChangeListener. A tap
 * only calls setCurrentItem on the pager, so taps do nothing until setViewPager has been called.
 */
package com.welronia.xms.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of tab titles over a ViewPager, with a line under the current one and an optional red dot
 * per tab. The titles are the layout's android:entries; a tap on a title shows its page.
 */
public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = Color.parseColor("#28B4A9");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private CharSequence[] mTitles;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private int mIndex;
	/**
	 * Keyed by tab index; an index never put reads false in onDraw, so no dot.
	 */
	private SparseBooleanArray mRedDots = new SparseBooleanArray();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	public NavigationTabStrip(Context context) {
		this(context, null);
	}

	public NavigationTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
		mTitles = a.getTextArray(0);
		a.recycle();
		// getTextArray gives null when entries is absent; the empty array makes onDraw and
		// onTouchEvent return early.
		if (mTitles == null) {
			mTitles = new CharSequence[0];
		}
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Follows the pager and shows page index.
	 */
	public void setViewPager(ViewPager viewPager, int index) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
		// Set directly so the highlight is right even before any onPageSelected arrives.
		mIndex = index;
		invalidate();
	}

	/**
	 * Gets the page changes of the pager given to setViewPager.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void setRedDot(boolean show, int index) {
		mRedDots.put(index, show);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTitles.length == 0) {
			return;
		}
		float tabWidth = (float) getWidth() / mTitles.length;
		// Centres the text vertically, since ascent is negative: height 48, ascent -14, descent 4
		// gives 24 - (-10) / 2 = 29.
		float baseline = getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < mTitles.length; i++) {
			float centerX = tabWidth * i + tabWidth / 2;
			mPaint.setColor(i == mIndex ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawText(mTitles[i].toString(), centerX, baseline, mPaint);
			if (mRedDots.get(i)) {
				float textWidth = mPaint.measureText(mTitles[i].toString());
				mPaint.setColor(Color.RED);
				// The dot sits 4dp past the right end of the centred title, level with the top of
				// the text, with a 3dp radius.
				canvas.drawCircle(centerX + textWidth / 2 + 4 * mDensity,
						baseline + mPaint.ascent(), 3 * mDensity, mPaint);
			}
		}
		mPaint.setColor(COLOR_SELECTED);
		// The underline is 2dp tall along the bottom edge and spans the whole current cell.
		canvas.drawRect(tabWidth * mIndex, getHeight() - 2 * mDensity, tabWidth * (mIndex + 1),
				getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mViewPager != null && mTitles.length > 0) {
			// Width 300 with 3 titles gives cells of 100, so x = 250 maps to tab 2; x = 300 gives
			// 3, which the clamp below pulls back to 2.
			int index = (int) (event.getX() / ((float) getWidth() / mTitles.length));
			mViewPager.setCurrentItem(Math.max(0, Math.min(index, mTitles.length - 1)));
		}
		// Consumes every event, so the ACTION_UP that follows a down still reaches this view.
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Besides setViewPager, this is the only place the highlighted tab changes.
		mIndex = position;
		invalidate();
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
