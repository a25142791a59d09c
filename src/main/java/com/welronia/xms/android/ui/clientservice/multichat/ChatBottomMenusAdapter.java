package com.welronia.xms.android.ui.clientservice.multichat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.ItemInfoBean;
import com.welronia.xms.android.ui.clientservice.BottomAttachView;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the item list into pages of PAGE_SIZE items and builds one four-column GridView per page
 * up front. Each grid gets a BottomMenuGridViewAdapter that is told its page index, the page count
 * and the remainder. The ViewPager then adds and removes these prebuilt views by position, so
 * every page view lasts as long as this adapter. A tapped item is read back through the grid's own
 * adapter and logged.
 */
public class ChatBottomMenusAdapter extends PagerAdapter {

	private static final String TAG = "ChatBottomMenusAdapter";

	private Context mContext;

	private List<ItemInfoBean> mOnitemList;
	/**
	 * One prebuilt GridView per page, indexed by page number; it also serves as the page key in
	 * isViewFromObject.
	 */
	private List<View> mItemInfoBeanlList;
	
	private BottomAttachView.ActionTypeListener mActionLTypeListene;
	private int mPageCount;
	private int lastPageCount;
	/**
	 * BottomMenuGridViewAdapter reads this value to slice its page, so both classes always use the
	 * same size.
	 */
	public static final int PAGE_SIZE = 8;
	public ChatBottomMenusAdapter(Context context, List<ItemInfoBean> mOnSaleProList,BottomAttachView.ActionTypeListener pActionTypeListener) {
		mContext = context;
		mOnitemList = mOnSaleProList;
		mActionLTypeListene =pActionTypeListener;
		
		// Up to 8 items fit on one page; an empty list still gives one page with an empty grid.
		if(mOnSaleProList.size()<=PAGE_SIZE) {
			mPageCount = 1;
			lastPageCount = mOnSaleProList.size();
		} else {
			// Rounds up: 17 items give 17/8+1 = 3 pages, and 16 items give exactly 2.
			mPageCount = mOnitemList.size()%PAGE_SIZE==0?mOnitemList.size()/PAGE_SIZE:mOnitemList.size()/PAGE_SIZE+1;
			// The remainder of the last page, for example 1 for 17 items; 0 means every page is
			// full, and the grid adapter takes its evenly-split branch in that case.
			lastPageCount = mOnitemList.size()%PAGE_SIZE;
		}
			
		LogUtil.d(TAG,"onSaleProList.size="+mOnitemList.size());
		LogUtil.d(TAG,"mPageCount="+mPageCount);
		mItemInfoBeanlList = new ArrayList<View>();
        LogUtil.i(TAG, "总共页数: " + mPageCount);
		// Every page grid is created now rather than on demand, so a large list builds all of its
		// views at once.
		for (int page = 0; page < mPageCount; page++) {
			GridView onItemGridView = new GridView(mContext);
			onItemGridView.setAdapter(new BottomMenuGridViewAdapter(mContext, 
			    page, mPageCount, lastPageCount, mOnitemList));
			onItemGridView.setNumColumns(4);
			onItemGridView.setGravity(Gravity.CENTER);
	        onItemGridView.setBackgroundColor(Color.RED);
	        onItemGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	        onItemGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        onItemGridView.setVerticalSpacing((int)mContext.getResources().getDimension(R.dimen.on_sale_pro_distance));
			
			onItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				    if(mActionLTypeListene!=null){
				        LogUtil.i(TAG, "监听器不为空");
				    }
				    
				    // This returns the entry from that page's currentSaleList, because the grid's
				    // adapter is the page adapter.
				    ItemInfoBean iibBean = (ItemInfoBean)parent.getItemAtPosition(position);
                    LogUtil.i(TAG, "底部聊天菜单名字：" + iibBean.getName());
				}
			});
			
			mItemInfoBeanlList.add(onItemGridView);
		}
		LogUtil.d(TAG,"菜单数量="+ mItemInfoBeanlList.size());
	}

	@Override
	public int getCount() {
		return mItemInfoBeanlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(mItemInfoBeanlList.get(position));
		return mItemInfoBeanlList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mItemInfoBeanlList.get(position));
	}

	/**
	 * Stores the item-choose listener in mOnItemChooseListener.
	 */
	public void setOnSaleChooseProListener(OnItemChooseListener pOnItemChooseListener) {
		mOnItemChooseListener = pOnItemChooseListener;
	}

	private OnItemChooseListener mOnItemChooseListener; 

	/**
	 * 菜单项选择监听器
	 *
	 */
	public interface OnItemChooseListener {
		/**
		 * 选中菜单项
		 * @param mItemInfoBean 选中的菜单项
		 */
		public void onItemChoose(ItemInfoBean mItemInfoBean);
	}

}
