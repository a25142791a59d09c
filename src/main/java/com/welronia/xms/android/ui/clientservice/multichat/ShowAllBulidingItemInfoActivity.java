package com.welronia.xms.android.ui.clientservice.multichat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.BulidingItemInfoTagBean;
import com.welronia.xms.android.dto.BulidingItemInfoResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;

/**
 * 显示一级标签下的所有二级标签　列表用下拉刷新
 * 点击后广播所选的信息并关闭
 *
 */
@SuppressLint("HandlerLeak")
public class ShowAllBulidingItemInfoActivity extends BasicLoadedAct
implements View.OnClickListener,AbOnListViewListener,AdapterView.OnItemClickListener{
	
	/**
	 * Lists the second-level tags under the tag id and name passed in the launching intent, with
	 * pull-to-refresh and load-more. onRefresh and onLoadMore set mFreshState and the page, then
	 * LoadFirstData starts LoadBuilingMenusInfoTask. That task fetches off the main thread, then
	 * on the main thread either replaces (state 2) or appends to (state 1) mTagItemBeans, the same
	 * list StaticListAdapter shows. Tapping a row broadcasts the chosen bean and closes the
	 * screen. A failed load shows the no-data notice, and tapping it refreshes again.
	 */
	private final static String TAG = "ShowAllBulidingItemInfoActivity";
	
	private AbPullListView abPullListView;
	private TextView tvNodataNotice;
	
	private Intent intent;
	private String mTagId;
	private String mTagName;
	
	/**
	 * The single list behind the adapter; the task changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<BulidingItemInfoTagBean> mTagItemBeans;
	
	private StaticListAdapter mStaticListAdapter;
	
	private LoadBuilingMenusInfoTask mMenuListTask;
	
	/**
	 * The last page loaded: reset to 1 on refresh and raised only after a load-more has appended
	 * rows.
	 */
	private int mCurrPage = 1;
	
	// 1: 上拉加载更多, 2: 下拉刷新
	private int mFreshState;

	@Override
	protected void onCreate() {
		// initUI must run first because setListener and initData use the views it looks up.
		initUI();
		setListener();
		initData();
	}

	public void initUI(){
		setContentView(R.layout.buliding_pro_list_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		abPullListView = (AbPullListView)findViewById(R.id.multi_chat_building_info_list);
		tvNodataNotice = (TextView) findViewById(R.id.multi_no_data_notice);
	}
	
	public void setListener(){
		abPullListView.setAbOnListViewListener(this);
		mTitleBar.setOnClickListener(this);
		tvNodataNotice.setOnClickListener(this);
		abPullListView.setOnItemClickListener(this);
	}
	
	private void initData(){
		intent = getIntent();
		// Without an intent mTagId stays null, so onRefresh and onLoadMore send no request.
		if (intent != null) {
			mTagId = intent.getStringExtra("tagId");
			mTagName = intent.getStringExtra("tagName");
			mTitleBar.setTitle(mTagName);
		}
		mTagItemBeans = new ArrayList<BulidingItemInfoTagBean>();
		// Twelve beans carrying only an id fill the list until the first successful refresh clears
		// it.
		for (int i = 0; i < 12; i++) {
			BulidingItemInfoTagBean tagItemBean = new BulidingItemInfoTagBean();
			tagItemBean.setSecondTagId("这是ID" + i);
			mTagItemBeans.add(tagItemBean);
		}
		mStaticListAdapter = new StaticListAdapter(ShowAllBulidingItemInfoActivity.this, mTagItemBeans);
		abPullListView.setAdapter(mStaticListAdapter);
		// Load-more stays off until a refresh succeeds and turns it on.
		abPullListView.setPullLoadEnable(false);
		mStaticListAdapter.notifyDataSetChanged();
		setViewState(true);
		onRefresh();
	}
	
	/**
	 * Sends the tag id, the page to fetch (the next page for a load-more) as a string, and "10". mFreshState is read when
	 * the result arrives, not when the request is sent, so overlapping requests are applied using
	 * whichever state was set last.
	 */
	private void LoadFirstData(String pTagId){
		mMenuListTask = (LoadBuilingMenusInfoTask) new LoadBuilingMenusInfoTask().execute(pTagId,String.valueOf(mFreshState == 1 ? mCurrPage + 1 : mCurrPage),"10");
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		// The no-data notice works as a retry button.
		case R.id.multi_no_data_notice:  
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.i(TAG, "onItemClick");
		BulidingItemInfoTagBean tagItemBean = (BulidingItemInfoTagBean) parent.getItemAtPosition(position);
		// Receivers registered for this action get the tapped bean as a Serializable under the key
		// "secondItemBean"; the screen then closes.
		Intent intent = new Intent("com.welronia.xms.ACTION_GET_BULIDING_INFO_ITEM");
		Bundle bundle = new Bundle();
		bundle.putSerializable("secondItemBean", tagItemBean); 
		intent.putExtras(bundle);
		sendBroadcast(intent);
		finish();
	}
	
	private void setViewState(boolean pIsData) {
		if(pIsData) {
			abPullListView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			abPullListView.setVisibility(View.GONE);
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onRefresh() {
		if (mTagId != null) {
			// A refresh always asks for page 1, whatever has been loaded so far.
			mCurrPage = 1;
			mFreshState = 2;
			LoadFirstData(mTagId);
		}
	}

	@Override
	public void onLoadMore() {
		if (mTagId != null) {
			// mCurrPage is not changed here, so a failed load-more asks for the same next page
			// again.
			mFreshState = 1;
			LoadFirstData(mTagId);
		}
	}
	
	class DataStaticView {
    	public ImageView imageView;
    	public TextView title;
    	public TextView entity;
    }
	
	/**
	 * Keeps the list reference passed in, which is mTagItemBeans, so changes made by the task show
	 * up after notifyDataSetChanged.
	 */
	class StaticListAdapter extends BaseAdapter {
    	
    	private LayoutInflater mInflater;
    	private ArrayList<BulidingItemInfoTagBean> mList;
    	private Context mContext;

    	public StaticListAdapter(Context context,ArrayList<BulidingItemInfoTagBean> list) {
    		mContext = context;
    		mInflater = LayoutInflater.from(mContext);
    		this.mList = list;
    	}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int postion) {
			return mList.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DataStaticView holderView;
            if(view == null) {
            	view = mInflater.inflate(R.layout.building_info_item, null);
            	holderView = new DataStaticView();
            	holderView.imageView = (ImageView)view.findViewById(R.id.media_image);
            	holderView.title     = (TextView)view.findViewById(R.id.media_text_title);
            	holderView.entity    = (TextView)view.findViewById(R.id.media_text_entity);
            	view.setTag(holderView);
            } else {
            	holderView = (DataStaticView) view.getTag();
            }
            // Each row shows the tag's name and synopsis.
            holderView.title.setText(mList.get(position).getSecondTagName());
            holderView.entity.setText(mList.get(position).getSecondTagSynopsis());
            //加载图片
            try{
            	// If the image fails or the bitmap is null, the row shows common_temp_pro instead.
            	ImageLoadUtil.getInstance().load(mList.get(position).getSecondTagImage(), holderView.imageView,new ImageLoadingListener() { 
        			@Override
        			public void onLoadingStarted(String imageUri, View view) { 
        			}
        			@Override
        			public void onLoadingFailed(String imageUri, View view,FailReason failReason) { 
        				((ImageView) view).setImageResource(R.drawable.common_temp_pro);
        			}
        			@Override
        			public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
        			    if(bitmap != null) {
        				    ((ImageView) view).setImageBitmap(bitmap);
        			    } else {
        				    ((ImageView) view).setImageResource(R.drawable.common_temp_pro);
        			    }
        			}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
        		});
            } catch(OutOfMemoryError e) {
                LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
            } catch(Exception e){
               LogUtil.e(TAG, "加载发送的图片出错");
            }
			return view;
		}
    }
	
	 /**
     * 加载标签下的项目信息列表
     */
    private class LoadBuilingMenusInfoTask extends AsyncTask<String, Void, BulidingItemInfoResultBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is closed at the start of onPostExecute.
            showDialog(getString(R.string.my_notice_loading_data));
        }

        @Override
        protected BulidingItemInfoResultBean doInBackground(String... params) {
        	BulidingItemInfoResultBean buliding;
            try {
            	// The parameters are, in order, the tag id, the page number and the page size, as
            	// sent by LoadFirstData.
            	buliding = getAppContext().getApiManager().getBuildingTagsInItemInfoList(params[0], params[1],params[2]);
            	return buliding;
            } catch (MessagingException e) {
                e.printStackTrace();
            }  	
            buliding = null;
			return buliding;
        }

        @Override
        protected void onPostExecute(BulidingItemInfoResultBean result) {
        	
        	dismissDialog();
        	// Only result code "0" counts as success; a null result or any other code hides the
        	// list, shows the notice and shows a toast, even during a load-more.
        	if (result == null || !"0".equals(result.getResultCode())) {
        		abPullListView.stopLoadMore();
        		setViewState(false);
        		Toast.makeText(ShowAllBulidingItemInfoActivity.this, getResources().getString(R.string.common_toast_load_more_error), Toast.LENGTH_SHORT).show();
        	} else {
        		ArrayList<BulidingItemInfoTagBean> mTempList = result.getInfo();
        		// Results are applied to the held list, including when it is empty.
        		if (mTagItemBeans != null) {
        			switch (mFreshState) {
					case 1:
						if (mTagItemBeans != null) {
						    String totalCount = String.valueOf(result.getPageInfo().getTotal());//得到的返回总数
						    // Rows are appended only while the server total is larger than the
						    // rows held; for example, a total of 25 with 20 held appends the next
						    // page, while 25 held shows the load-complete toast.
						    if(StringUtil.isEmpty(totalCount) || (Integer.parseInt(totalCount) > mTagItemBeans.size())) { 
    							for (BulidingItemInfoTagBean mTagItemBean : mTempList) {
    								mTagItemBean.setSaleType(mTagId);
    								mTagItemBean.setSaleMenuName(mTagName);
    								mTagItemBeans.add(mTagItemBean);//加载更多
    							}
    							// The page advances only after its rows have been appended.
    							mCurrPage++;
    							mStaticListAdapter.notifyDataSetChanged();
    						} else {
    							LogUtil.i(TAG, "数据加载完成");
    							Toast.makeText(ShowAllBulidingItemInfoActivity.this, getResources().getString(R.string.my_notice_load_data_complete), Toast.LENGTH_SHORT).show();
    						}
    						abPullListView.stopLoadMore();
						}
						break;
					case 2:
						LogUtil.i(TAG, "下拉刷新");
						// A refresh drops every held row, including the initial twelve, before
						// adding page 1.
						mTagItemBeans.clear();
						for (BulidingItemInfoTagBean mTagItemBean : mTempList) {
							mTagItemBean.setSaleType(mTagId);
							mTagItemBean.setSaleMenuName(mTagName);
							mTagItemBeans.add(mTagItemBean);//刷新一下
						}
						mStaticListAdapter.notifyDataSetChanged();
						abPullListView.stopRefresh();
						// Load-more is turned on after the first successful refresh, and the list
						// is shown again if a failure had hidden it.
						abPullListView.setPullLoadEnable(true);
						setViewState(true);
						break;
					default:
						break;
					}
        		}
        	}
            super.onPostExecute(result);
        }
    }
}
