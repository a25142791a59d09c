/*
 * Splits the emoji list into pages of PAGE_SIZE, builds one seven-column GridView per page up
 * front, and hands those prebuilt views to a ViewPager. Tapping a cell wraps the emoji's content
 * in brackets and lays its drawable as an ImageSpan over that whole text. The result goes to the
 * listener, which must be set before any tap.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.clientservice.ChatEmoBean;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatEmoViewPagerAdapter extends PagerAdapter {

	//每页显示的表情数量
	public static final int PAGE_SIZE = 21;
	private static final String TAG = "ChatEmoViewPagerAdapter";
	private List<View> mEmoViews;
	private int mPageCount;
	private Context mContext;
	private List<ChatEmoBean> mChatEmoBeans;
	private OnEmoDrawableListener mOnEmoDrawableListener;

	public ChatEmoViewPagerAdapter(Context pContext, List<ChatEmoBean> pChatEmoBeans) {
		mContext = pContext;
		mChatEmoBeans = pChatEmoBeans;
		// The page count rounds up: 43 emojis give ceil(43 / 21.0) = 3 pages, with one emoji on
		// the last, and an empty list gives zero pages.
		mPageCount = (int)Math.ceil(mChatEmoBeans.size() / (double) PAGE_SIZE);
		LogUtil.d(TAG, "mPageCount=" + mPageCount);
		mEmoViews = new ArrayList<View>();
		for(int i = 0; i < mPageCount; i++) {
			// Kept as a final copy so the click listener can turn a cell position into an index
			// into the full list.
			final int page = i;
			final GridView gridview = new GridView(pContext);
			gridview.setAdapter(new ChatEmoGridViewAdapter(mContext, i, mChatEmoBeans));
			gridview.setNumColumns(7);
			gridview.setGravity(Gravity.CENTER);
			gridview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
			gridview.setVerticalSpacing((int)mContext.getResources().getDimension(R.dimen.emo_y_distance));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The last page may be partly filled; its cells past the list are empty.
					if (page * PAGE_SIZE + position >= mChatEmoBeans.size()) {
						return;
					}
					// getItemAtPosition goes through the grid adapter's getItem, which indexes the
					// full list, so the page offset is added here: page 2, position 4 reads item
					// 46.
					final ChatEmoBean emoBean = (ChatEmoBean) parent.getItemAtPosition(page * PAGE_SIZE + position);

					final Drawable drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier(
							emoBean.picname, "drawable", mContext.getPackageName()));

					// The drawn image is 10 pixels smaller than its intrinsic size in each
					// direction.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 10, drawable.getIntrinsicHeight() - 10);

					final SpannableString ss = new SpannableString("[" + emoBean.content + "]");

					final ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					ss.setSpan(imageSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mOnEmoDrawableListener.onEmoDrawable(ss);
				}
			});
			//每页一个GridView，将其加入到mEmoViews中
			mEmoViews.add(gridview);
		}
		LogUtil.d(TAG, "mEmoViews.size=" + mEmoViews.size());
	}

	@Override
	public int getCount() {
		return mEmoViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(mEmoViews.get(position));
		return mEmoViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(mEmoViews.get(position));
	}

	public void setOnEmoDrawableListener(OnEmoDrawableListener l) {
		mOnEmoDrawableListener = l;
	}

	public static interface OnEmoDrawableListener {
		public void onEmoDrawable(SpannableString ss);
    }
}
