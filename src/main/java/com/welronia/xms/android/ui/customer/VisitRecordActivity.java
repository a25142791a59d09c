package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.VisitRecordBean1;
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
	private List<VisitRecordBean1> mVisitRecordBean1s;
	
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
		
		mVisitRecordBean1s = new ArrayList<VisitRecordBean1>();
		
		for(int i=0;i<15;i++){
		 VisitRecordBean1 bean1 = new VisitRecordBean1();
		 mVisitRecordBean1s.add(bean1);
		}
		
		mVisitRecordAdapter = new VisitRecordAdapter(this, mVisitRecordBean1s);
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
		
		AfterSubscriptionTabActivity.actionToAfterSubTab(VisitRecordActivity.this);
	}
	
	
	
	
	
	
	
	
	
	
}
