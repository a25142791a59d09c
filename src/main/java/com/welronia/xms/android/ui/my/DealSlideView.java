package com.welronia.xms.android.ui.my;

import android.content.Context;
import android.view.View;

import com.welronia.xms.android.R;

/**
 * 成交客户列表的滑动行：左滑露出 电话、消息 两个按钮（deal_phone_call、deal_message_send，在
 * my_deal_slide_view_merge 中）。监听与 SlideView 分开，两个列表各自记住打开的行。
 */
public class DealSlideView extends BaseSlideView {

	public interface OnDealSlideListener {
		/**
		 * @param status SLIDE_STATUS_OFF 0 关闭，SLIDE_STATUS_START_SCROLL 1 滑动中，
		 *            SLIDE_STATUS_ON 2 打开
		 */
		void onDealSlide(View view, int status);
	}

	private OnDealSlideListener mOnDealSlideListener;

	public DealSlideView(Context context) {
		super(context, R.layout.my_deal_slide_view_merge);
	}

	public void setOnSlideListener(OnDealSlideListener onDealSlideListener) {
		mOnDealSlideListener = onDealSlideListener;
	}

	@Override
	void onSlideStatus(int status) {
		if (mOnDealSlideListener != null) {
			mOnDealSlideListener.onDealSlide(this, status);
		}
	}
}
