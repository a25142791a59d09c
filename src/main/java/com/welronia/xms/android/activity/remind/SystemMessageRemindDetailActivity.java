/*
 * Shows one system reminder message in detail. startAction puts a RemindListItemBean into an
 * Intent, and onCreate reads it back and fills the title, time and content views. A
 * customer-detail link appears only when the bean carries a customer id, and tapping it opens the
 * customer data tabs for that customer. initData must run before initView, because initView reads
 * the bean's fields.
 */
package com.welronia.xms.android.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RemindListItemBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

public class SystemMessageRemindDetailActivity extends BasicLoadedAct implements
		View.OnClickListener {

	private static final String TAG = "SystemMessageRemindDetailActivity";

	private TextView mTvMessageTitle;

	private TextView mTvMessageTime;

	private TextView mTvMessageContent;

	private TextView mTvClientDetail;

	private static final String SYSTEM_MESSAGE_EXTRA = "SYSTEM_MESSAGE_EXTRA";

	private RemindListItemBean mRemindListItemBean;

	public static void startAction(Context pContext, RemindListItemBean pRemindListItemBean) {
		Intent intent = new Intent(pContext, SystemMessageRemindDetailActivity.class);
		// The extra is read back with getSerializableExtra, so RemindListItemBean must be
		// Serializable for the cast in initData to succeed.
		intent.putExtra(SYSTEM_MESSAGE_EXTRA, pRemindListItemBean);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// Order matters: initView dereferences mRemindListItemBean, so the bean has to be read
		// from the Intent first.
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		// mIntent comes from BasicLoadedAct; when it is null the bean stays null.
		if (mIntent != null) {
			mRemindListItemBean = (RemindListItemBean) mIntent
					.getSerializableExtra(SYSTEM_MESSAGE_EXTRA);
		}
	}

	private void initView() {
		setContentView(R.layout.remind_system_message_detail_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("消息详情");

		mTvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
		mTvMessageTime = (TextView) findViewById(R.id.tv_message_time);
		mTvMessageContent = (TextView) findViewById(R.id.tv_message_content);
		mTvClientDetail = (TextView) findViewById(R.id.tv_client_detail);

		mTvMessageTitle.setText(mRemindListItemBean.systemMessageTitle);
		mTvMessageContent.setText(mRemindListItemBean.systemMessageContent);
		mTvMessageTime.setText(mRemindListItemBean.systemMessageDate);

		// Hiding the link when customerId is empty means the tv_client_detail click below can only
		// happen for a bean that has a customer id.
		if (StringUtil.isEmpty(mRemindListItemBean.customerId)) {
			// 隐藏查看客户详情
			mTvClientDetail.setVisibility(View.GONE);
		} else { // 显示查看客户详情
			mTvClientDetail.setVisibility(View.VISIBLE);
		}
		
		
	}

	private void setOnClickListener() {
		// The title bar and the detail link share this activity as listener, so onClick tells them
		// apart by view id.
		mTitleBar.setOnClickListener(this);
		mTvClientDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_client_detail:
			// The customer id and remark name go to the customer tabs through the bean's getters,
			// while the log line reads the field directly.
			if (mRemindListItemBean != null) {
				LogUtil.d(TAG, "name:"
						+ mRemindListItemBean.customerRemarkName);
				CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(getContext(), mRemindListItemBean.getCustomerId(),
						mRemindListItemBean.getCustomerRemarkName());

			}
			LogUtil.d(TAG, "name:");
			break;
		// A view with id title_img_left closes the detail screen.
		case R.id.title_img_left:
			finish();
			break;
		}
	}
}
