/*
 * Pages the on-sale product list into three-column grids of six items and gives one prebuilt
 * GridView per page to a ViewPager. Each page's grid adapter gets the page number, the page count
 * and the size of the last page, so it can take its own items from the shared list. A tap passes
 * the tapped product to the chooser listener, which has to be set through
 * setOnSaleChooseProListener before the user can tap.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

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
import com.welronia.xms.android.model.OnSaleProBean;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OnSaleProductAdapter extends PagerAdapter {
	//每页显示的产品数量
	public static final int PAGE_SIZE = 6;
	private static final String TAG = "OnSaleProductAdapter";
	//自定义上下文
	private Context mContext;
	//产品列表集合
	private List<OnSaleProBean> onSaleProList;
	//在售产品分页板块盒子
	private List<View> onSaleViewList;
	//每页显示的产品集合
	private List<OnSaleProBean> singleSalePageList = new ArrayList<OnSaleProBean>();
	//声明产品的总页数
	private int mPageCount;
	//产品最后一页的产品数目
	private int lastPageCount;
	//创建产品选择处理器（此为聊天界面产品分享处理器）
	private OnSaleChooseProListener mOnSaleChooseListener;

	public OnSaleProductAdapter(Context context, List<OnSaleProBean> mOnSaleProList) {
		//传递上下文
		mContext=context;
		//传递产品列表集合
		onSaleProList=mOnSaleProList;
		//计算总页数
		if(mOnSaleProList.size()<=PAGE_SIZE){//只有一页的情况
			mPageCount=1;
			lastPageCount=mOnSaleProList.size();
		}else{
			// With 14 products, 14 % 6 = 2, so there are 14 / 6 + 1 = 3 pages and lastPageCount is
			// 2. With 12 products there are 2 pages and lastPageCount is 0, meaning every page is
			// full.
			mPageCount=onSaleProList.size()%PAGE_SIZE==0?onSaleProList.size()/PAGE_SIZE:onSaleProList.size()/PAGE_SIZE+1;
			lastPageCount=onSaleProList.size()%PAGE_SIZE;
		}
	    //查看是否显示正确的页数和产品数目     
	    LogUtil.d(TAG,"onSaleProList.size="+onSaleProList.size());
	    //查看总页数信息
	    LogUtil.d(TAG,"mPageCount="+mPageCount);
	    //创建显示产品的View容器盒子
        onSaleViewList=new ArrayList<View>();
	    //开始显示在售产品分页盒子
	    LogUtil.i(TAG,"总共页数: "+mPageCount);
		for(int page = 0; page < mPageCount; page++) {
			    GridView gv = new GridView(mContext);
				gv.setAdapter(new OnSaleProductGridViewAdapter(context, page, mPageCount, lastPageCount,onSaleProList));
				gv.setNumColumns(3);
				gv.setGravity(Gravity.CENTER);
				// The transparent selector removes the default highlight on tapped cells.
				gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				gv.setVerticalSpacing((int)mContext.getResources().getDimension(R.dimen.on_sale_pro_distance));
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					    //选中的在售产品点击后在聊天页面显示出来
						final OnSaleProBean onSaleBean = (OnSaleProBean) parent.getItemAtPosition(position);
					    LogUtil.i(TAG, "选中的在售mOnSaleChooseListener："+mOnSaleChooseListener);
					    mOnSaleChooseListener.onSaleChoose(onSaleBean);
					    LogUtil.i(TAG, "选中的在售产品的名称标题："+onSaleBean.getProductName());
					}
				});
			onSaleViewList.add(gv);
		}
		LogUtil.d(TAG,"在售产品页数onSaleViewList.size="+onSaleViewList.size());
	}
	@Override
	public int getCount() {
		return onSaleViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//将view加入ViewPager
		((ViewPager)container).addView(onSaleViewList.get(position));
		return onSaleViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(onSaleViewList.get(position));
	}
    //设置在售产品选择事件处理监听
	public void setOnSaleChooseProListener(OnSaleChooseProListener osListener) {
		mOnSaleChooseListener = osListener;
	}

	//在售产品选择事件处理监听接口
	public interface OnSaleChooseProListener {
		public void onSaleChoose(OnSaleProBean onSaleBean);
    }
}
