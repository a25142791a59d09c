/*
 * Shows four statistic rows for one string argument, fetched in the background each time the
 * fragment resumes. newInstance stores the argument in the fragment's Bundle and onCreate reads it
 * into mDayTime. onCreateView finds the list and the loading view, and onActivityCreated attaches
 * a StaticListAdapter. onResume starts GetVisitRecordCount, which calls the app's API manager off
 * the main thread and then either turns the returned record into four DataStaticItemBean rows for
 * the adapter or shows an error toast. The fragment holds at most one task at a time, cancelling
 * it before a new one starts and when the fragment is destroyed.
 */
package com.welronia.xms.android.ui.my.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.VisitRecordDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.DataStaticItemBean;
import com.welronia.xms.android.model.VisitRecordBean;
import com.welronia.xms.android.ui.common.PullRefreshListView;
import com.welronia.xms.android.util.ToastTools;

import java.util.ArrayList;

public class StaticItemFragment extends Fragment implements AdapterView.OnItemClickListener, 
			PullRefreshListView.OnRefreshListener
{
	
	/**
	 * Bundle key under which newInstance stores the argument and onCreate reads it back.
	 */
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";

	private String mDayTime;
	private PullRefreshListView mStaticList;
	private LinearLayout mPullRefreshLoading;
	
	private XmsAppication mAppContext;
	private StaticListAdapter mStaticListAdapter;
	private GetVisitRecordCount mGetVisitRecordCount;
	
	public static StaticItemFragment newInstance(String postion) 
	{
		StaticItemFragment f = new StaticItemFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, postion);
        f.setArguments(args);
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// This is null when the fragment was created without arguments, and that null is then
		// passed on to the request.
		mDayTime = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.my_static_list_act, container, false);
		mStaticList = (PullRefreshListView) v.findViewById(R.id.list_refresh);
		mPullRefreshLoading = (LinearLayout) v.findViewById(R.id.pull_refresh_loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		mStaticListAdapter = new StaticListAdapter(getActivity());
		mStaticList.setAdapter(mStaticListAdapter);
		// The item-click and refresh callbacks are empty, so these listeners trigger nothing.
		mStaticList.setOnItemClickListener(this);
		mStaticList.setOnRefreshListener(this);
		mStaticList.mOpenRefresh = false;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Cancelling first means that a resume during a running fetch leaves only the new task to
		// update the list, since AsyncTask skips onPostExecute for a cancelled task.
		cancelAsyncTask(mGetVisitRecordCount);
		mGetVisitRecordCount = (GetVisitRecordCount) new GetVisitRecordCount().execute(mDayTime);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Stops a pending fetch so that its onPostExecute does not run after the fragment is gone.
		cancelAsyncTask(mGetVisitRecordCount);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * Does nothing for null; cancel(true) also interrupts the worker thread if the task is
	 * running.
	 */
	public void cancelAsyncTask(AsyncTask mAsyncTask) 
	{
        if (mAsyncTask != null) 
        {
        	mAsyncTask.cancel(true);
        }
    }
	
	/**
	 * Caches the application object on first use; that first call needs the fragment to be
	 * attached, so that getActivity is not null.
	 */
	public XmsAppication getAppContext() 
	{
		if(mAppContext == null) 
		{
			mAppContext = (XmsAppication) getActivity().getApplicationContext();
		}
		return mAppContext;
	}
	
	private class GetVisitRecordCount extends AsyncTask<String, Void, VisitRecordDto>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Runs on the main thread before the request, so the loading view is visible while the
			// fetch is in progress.
			mPullRefreshLoading.setVisibility(View.VISIBLE); 
		}
		
		@Override
		protected VisitRecordDto doInBackground(String... params) 
		{
			// A MessagingException is printed and leaves the result null, which onPostExecute
			// reports as a connection error.
			VisitRecordDto visitRecord = null;
			try {
				visitRecord=getAppContext()
						.getApiManager().getVisitRecord(params[0]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return visitRecord;
		}
		
		@Override
		protected void onPostExecute(VisitRecordDto result) 
		{
			// The loading view is hidden on every path. A non-null result whose info is null
			// changes nothing else and shows no toast.
			mPullRefreshLoading.setVisibility(View.GONE);
			if(result != null)
			{
				VisitRecordBean vRecord = result.getInfo();
				if(vRecord != null) 
				{
					// Builds four rows in a fixed order, each pairing a drawable and a label
					// string with one count from the record.
					ArrayList<DataStaticItemBean> staticList = new ArrayList<DataStaticItemBean>();
					DataStaticItemBean mDataStaticItemBean = new DataStaticItemBean();
					mDataStaticItemBean.setResImgInt(R.drawable.static_zmt);
					mDataStaticItemBean.setConent(getString(R.string.my_personal_media_request_count));
					mDataStaticItemBean.setCount(vRecord.getCallBackNum());
					
					DataStaticItemBean mDataStaticItemBean1 = new DataStaticItemBean();
					mDataStaticItemBean1.setResImgInt(R.drawable.static_zx);
					mDataStaticItemBean1.setConent(getString(R.string.my_personal_online_consultation_count));
					mDataStaticItemBean1.setCount(vRecord.getLineUserNum());
					
					DataStaticItemBean mDataStaticItemBean2 = new DataStaticItemBean();
					mDataStaticItemBean2.setResImgInt(R.drawable.static_jhzh);
					mDataStaticItemBean2.setConent(getString(R.string.my_personal_activiting_count));
					mDataStaticItemBean2.setCount(vRecord.getRegisterNum());
					
					DataStaticItemBean mDataStaticItemBean3 = new DataStaticItemBean();
					mDataStaticItemBean3.setResImgInt(R.drawable.static_cjrs);
					mDataStaticItemBean3.setConent(getString(R.string.my_personal_transactions_count));
					mDataStaticItemBean3.setCount(vRecord.getUseGFBNum());
					
					staticList.add(mDataStaticItemBean);
					staticList.add(mDataStaticItemBean1);
					staticList.add(mDataStaticItemBean2);
					staticList.add(mDataStaticItemBean3);
					mStaticListAdapter.setList(staticList);
				}
			} else 
			{
				mPullRefreshLoading.setVisibility(View.GONE);
				ToastTools.show(getActivity(), R.string.common_toast_connect_error_other);
			}
				
			super.onPostExecute(result);
		}
		 
	}
	
	/**
	 * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class DataStaticView 
	{
        public TextView nameTxt;
        public ImageView iconImg;
        public TextView countTxt;
    }
	
	public class StaticListAdapter extends BaseAdapter {
		private ArrayList<DataStaticItemBean> staticList = new ArrayList<DataStaticItemBean>();
		private Context mContext;
		private LayoutInflater mInflater;
		
		public StaticListAdapter(Context context) 
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() 
		{
			return staticList.size();
		}

		@Override
		public long getItemId(int position) 
		{
			// Ids are plain positions, so they do not stay stable across setList calls.
			return position;
		}

		@Override
		public Object getItem(int position) 
		{
			return staticList.get(position);
		}
		
		/**
		 * Keeps the given list itself rather than a copy, then invalidates the adapter so the list
		 * view redraws from the new list.
		 */
		public void setList(ArrayList<DataStaticItemBean> list)
		{
			staticList = list;
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// When convertView is null, a new row and holder are created; otherwise the holder in
			// the tag is reused. In both cases the three views are then filled from the item.
			DataStaticView holderView = null;
			DataStaticItemBean staticListItem = (DataStaticItemBean) getItem(position);
			
			if(convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.my_static_list_item, null);
				holderView = new DataStaticView();
				holderView.iconImg = (ImageView) convertView.findViewById(R.id.static_content_icon);
				holderView.nameTxt = (TextView) convertView.findViewById(R.id.static_content_title);
				holderView.countTxt = (TextView) convertView.findViewById(R.id.static_count);
				convertView.setTag(holderView);
			} else 
			{
				holderView = (DataStaticView) convertView.getTag();
			}
			
			holderView.iconImg.setImageResource(staticListItem.getResImgInt());
			holderView.nameTxt.setText(staticListItem.getConent());
			holderView.countTxt.setText(staticListItem.getCount());
			
			return convertView;
		}
	}
}
