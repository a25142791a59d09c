/*
 * Serves as one row of the chat message list. The adapter keeps a message's data in the public
 * fields: id, sender, type, content, send time, read flag, sale and image URLs. bindViewInit links
 * the row to its ChatActivity.ChatListAdapter.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ChatListItem extends LinearLayout {

	private static final float STAR_PAD = 15;
	public long mId;
	public String mSender;
	public String mContactKey;
	public String mType;
	public String mContent;
	public String mAttachement;
	public String mSendTime;
	public int mRead;
	public String saleTitle;
	public String saleProURL;
	public String saleContent;
	public String saleImgUrl;
	public String messId;
	public String sendImg;
	public String quickRegistUrl;
	private ChatActivity.ChatListAdapter myAdapter;
	public String chactFormat;

	public ChatListItem(Context context) {
		super(context);
	}

	public ChatListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called when a row is bound; clearing mCachedViewPositions makes the next touch recompute the
	 * pad from the current display density.
	 */
	public void bindViewInit(ChatActivity.ChatListAdapter adapter) {
		myAdapter = adapter;
		mCachedViewPositions = false;
	}

	private boolean mDownEvent;
	private boolean mCachedViewPositions;

	/**
	 * Sets mDownEvent on press and clears it on cancel, then returns the LinearLayout result,
	 * since pressed stays false. The pad is 15 dp in pixels, rounded: at density 2.0, (int)(30.5)
	 * gives 30.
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
