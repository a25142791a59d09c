package com.welronia.xms.android.ui.clientservice.multichat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 群聊界面子item
 *
 */
public class MultiChatItem extends LinearLayout {
	
	/**
	 * Padding in dp, converted to pixels with the screen density in onTouchEvent.
	 */
	private static final float STAR_PAD = 15f;
    // 界面所在的id
    public long mId;
    /**
     * Set true on ACTION_DOWN and false on ACTION_CANCEL; ACTION_UP leaves it unchanged.
     */
    private boolean mDownEvent;

    /**
     * Public message and session fields, filled in directly by the code that builds each row.
     */
    public String mIdList;
    public String mPeopleList;
    public String mSessionId;
    
    public String mZid;
    public String mMultiType;
    public String mProUrl;
    
    public String mMessType;//消息类型
    public String mTagId;
    public String mMessId;
    
    public String mTextTitle;
    public String mTextContent;
    public String mImgUrl;
    public String mSendTime;
    
    private MultiPlayerChatActivity.MultiChantContentAdapter myAdapter;
    public String mClientsType;
    private boolean mCachedViewPositions;
	public MultiChatItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MultiChatItem(Context context) {
		super(context);
	}
	
	public void bindViewInit(MultiPlayerChatActivity.MultiChantContentAdapter bindMultiChantContentAdapter) {
		this.myAdapter = bindMultiChantContentAdapter;
		// Clearing the flag makes the next touch measure the density-based padding again for the
		// newly bound row.
		mCachedViewPositions = false;
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();

        boolean handled = false;
        if (!mCachedViewPositions) {
            float density = getContext().getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel, for example density 2.0 gives 15*2+0.5 = 30.5, which
            // becomes 30 px.
            int vmiddle = (int) (density * STAR_PAD + 0.5);
            mCachedViewPositions = true;
        }
        // getAction returns the raw action, so multi-touch events that carry pointer-index bits do
        // not match these cases.
        int actionType = event.getAction();
        switch(actionType) {
            case MotionEvent.ACTION_CANCEL:    //用户界面被强制剥夺事件处理的权利，如与下一个事件相冲突
                mDownEvent = false;
                break;
            case MotionEvent.ACTION_DOWN:        //用户第一次触摸屏幕，事件被创建
                mDownEvent = true;
                break;
            case MotionEvent.ACTION_MOVE:       //跟手指移动
                break;
            case MotionEvent.ACTION_OUTSIDE:   //触摸为界外
                break;
            case MotionEvent.ACTION_UP:          //离开屏幕
                break;
        }
        // No case sets handled, so the result always comes from LinearLayout's own touch handling.
        if (handled) {
            postInvalidate();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
