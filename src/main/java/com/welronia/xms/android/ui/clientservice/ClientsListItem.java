/*
 * Serves as one row of the client list. The adapter keeps a client's picture URL, name, time, last
 * content, unread count and ids in the public fields. bindViewInit links the row to its
 * ClientServiceMainAct.ClientsListAdapter.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ClientsListItem extends LinearLayout {

	private static final float STAR_PAD = 15;
	public long mId;
	private ClientServiceMainAct.ClientsListAdapter myAdapter;
	public String picUrl;
	public String userName;
	public String time;
	public String content;
	public int newMsgNum;
	public String memberId;
	public String chactFormat;
	
	public String mCid;
	public String mSelfZid;

	public ClientsListItem(Context context) {
		super(context);
	}

	public ClientsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called when a row is bound; clearing mCachedViewPositions makes the next touch recompute the
	 * pad from the display density.
	 */
	public void bindViewInit(ClientServiceMainAct.ClientsListAdapter adapter) {
		myAdapter = adapter;
		mCachedViewPositions = false;
	}

	private boolean mDownEvent;
	private boolean mCachedViewPositions;

	/**
	 * Sets mDownEvent on press and clears it on cancel; ACTION_UP leaves it as is. The return
	 * value comes from LinearLayout's own handling, since pressed stays false. At density 3.0 the
	 * pad is (int)(45.5), which gives 45.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean pressed = false;
		final int touchX = (int) ev.getX();
		if (!mCachedViewPositions) {
			final float density = getContext().getResources()
					.getDisplayMetrics().density;
			final int pad = (int) (STAR_PAD * density + 0.5);
			mCachedViewPositions = true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownEvent = true;
			break;

		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_CANCEL:
			mDownEvent = false;
			break;
		}
		boolean retValue = pressed;
		if (retValue) {
			postInvalidate();
		} else {
			retValue = super.onTouchEvent(ev);
		}
		return retValue;
	}

}
