/*
 * Shows a list of visit records whose rows all open the same follow-up screen. onCreate must run
 * initUI first, because setListener and initData use the views it looks up; calling them earlier
 * would throw a NullPointerException. initData fills the shared list with fifteen default-built
 * beans and hands that list to the adapter, so the screen always shows fifteen rows. No data
 * source is read.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.VisitRecordItemBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.adapter.VisitRecordAdapter;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动名称： 到访记录 
 * 类    名：VisitRecordActivity.java
 */
public class VisitRecordActivity extends BasicLoadedAct implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private static final String TAG = "VisitRecordActivity";
	private Intent mIntent;
	private TextView tvNodataNotice;
	private VisitRecordAdapter mVisitRecordAdapter;
	private AbPullListView mRecordListView;
	private List<VisitRecordItemBean> mVisitRecordItemBeans;
	
	@Override
	protected void onCreate() {
		
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	

	private void initUI() {
		
		setContentView(R.layout.visit_record_main_layout);
		
		tvNodataNotice=(TextView) findViewById(R.id.visit_record_nodata_notice);
		
		mRecordListView=(AbPullListView) findViewById(R.id.visit_record_content_list);
		
	}
	
	private void registBroadCast() {
		
	}

	
	private void initData() {
		
		mVisitRecordItemBeans = new ArrayList<VisitRecordItemBean>();
		
		// Each pass adds one bean built with its no-argument constructor, so the adapter gets
		// exactly 15 rows.
		for(int i=0;i<15;i++){
		 VisitRecordItemBean itemBean = new VisitRecordItemBean();
		 mVisitRecordItemBeans.add(itemBean);
		}
		
		mVisitRecordAdapter = new VisitRecordAdapter(this, mVisitRecordItemBeans);
		mRecordListView.setAdapter(mVisitRecordAdapter);
	}

	private void setListener() {
		
		tvNodataNotice.setOnClickListener(this);
		
		mRecordListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The tapped position and id are ignored, so every row opens AfterSubscriptionTabActivity.
		AfterSubscriptionTabActivity.actionToAfterSubTab(VisitRecordActivity.this);
	}
	
	
	
	
	
	
	
	
	
	
}
