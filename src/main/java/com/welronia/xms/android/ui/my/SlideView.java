package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.view.View;

import com.welronia.xms.android.R;

/**
 * 意向客户列表的滑动行：左滑露出 电话、消息、成交 三个按钮（phone_call、message_send、
 * user_deal，在 my_slide_view_merge 中）。
 */
public class SlideView extends BaseSlideView {

	public interface OnSlideListener {
		/**
		 * @param status SLIDE_STATUS_OFF 0 关闭，SLIDE_STATUS_START_SCROLL 1 滑动中，
		 *            SLIDE_STATUS_ON 2 打开
		 */
		void onSlide(View view, int status);
	}

	private OnSlideListener mOnSlideListener;

	public SlideView(Context context) {
		super(context, R.layout.my_slide_view_merge);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	@Override
	void onSlideStatus(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}
}
