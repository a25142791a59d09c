/*
 * Shows the first subscription record of one customer in a LoadingPage. onCreate reads the
 * customer id from the base class's mIntent, sets up the title, then adds a LoadingPage whose
 * callbacks forward to load() and createLoadedView(). load() fetches the records, stores the info
 * bean in a field and reports ERROR, EMPTY or SUCCEED. createLoadedView() reads that stored bean,
 * so it relies on load() having succeeded first.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.DifferentSupscriptionRecordBean;
import com.welronia.xms.android.dto.DifferentSupscriptionInfoBean;
import com.welronia.xms.android.dto.DifferentSupscriptionResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.StringUtil;

/**
 * 认筹记录
 *
 */
public class IdentificationRecordActivity extends BasicLoadedAct implements View.OnClickListener{

	private TextView tv_apply_time;
	private TextView tv_pass_time;
	private TextView tv_type;
	private TextView tv_money;
	private TextView tv_channel;
	private LinearLayout mLlRemindInOut;
	private String mCustomerId;
	private DifferentSupscriptionInfoBean mDifferentSupscriptionInfoBean;

	private static final String CUSTOMER_ID_EXTRA = "CUSTOMER_ID_EXTRA";

	@Override
	protected void onCreate() {
		// initData runs before initView, so mCustomerId is already set when initView shows the
		// loading page that calls load().
		initData();
		initView();
		setOnClickListener();
	}
	private void initData() {
		if (mIntent != null) {
			mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_EXTRA);
		}
	}
	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("认筹记录");
		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);

		// An anonymous LoadingPage that forwards both of its callbacks to this activity, so the
		// fetch and the rendering logic live here.
		LoadingPage loadingPage = new LoadingPage(this) {
			
			@Override
			public LoadingPage.LoadResult load(int pLoadState) {
				return IdentificationRecordActivity.this.load();
			}
			
			@Override
			public View createLoadedView() {
				return IdentificationRecordActivity.this.createLoadedView();
			}
		};

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mLlRemindInOut.addView(loadingPage,params);
		// The 0 is passed on to load(int), which ignores it.
		loadingPage.show(0);

	}
	protected LoadingPage.LoadResult load() {
		LoadingPage.LoadResult load = null;
		try {
			// Page "1" with size Integer.MAX_VALUE asks for every record in a single page.
			DifferentSupscriptionResultBean differentSupscriptionResultBean = mAppContext.getApiManager().getDifferentSubscriptionState(mCustomerId, "4", "1", "2147483647");
			mDifferentSupscriptionInfoBean = differentSupscriptionResultBean.getInfo();
			// A null info bean gives ERROR, an empty result list gives EMPTY, and anything else
			// gives SUCCEED, the only case in which createLoadedView can read element 0.
			if(mDifferentSupscriptionInfoBean == null){
				load = LoadingPage.LoadResult.ERROR;
			}else if(mDifferentSupscriptionInfoBean.getResult().size()<=0){
				load = LoadingPage.LoadResult.EMPTY;
			}else{
				load = LoadingPage.LoadResult.SUCCEED;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			// A failed request shows the loading page's error state instead of throwing.
			load = LoadingPage.LoadResult.ERROR;
		}
		return load;
	}
	protected View createLoadedView() {
		View view = inflate(R.layout.record_identification_activity);
		tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
		tv_pass_time = (TextView) view.findViewById(R.id.tv_pass_time);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_channel = (TextView) view.findViewById(R.id.tv_channel);
		// Only the first record is shown, even when the server returns more.
		DifferentSupscriptionRecordBean differentSupscriptionRecordBean = mDifferentSupscriptionInfoBean.getResult().get(0);
		tv_apply_time.setText(differentSupscriptionRecordBean.getChipsApplyTime());
		tv_pass_time.setText(differentSupscriptionRecordBean.getChipsPassTime());
		tv_type.setText(differentSupscriptionRecordBean.getChipsTypeDesc());
		tv_money.setText(differentSupscriptionRecordBean.getChipsTypeMoney());
		// These branches overwrite the plain setText calls above. Empty values show "未知", except
		// pass time, which is left blank, and money gets a 元 suffix, so "5000" becomes "5000元".
		if(StringUtil.isEmpty(differentSupscriptionRecordBean.getChipsApplyTime())){
			tv_apply_time.setText("未知");
		}else{
			tv_apply_time.setText(differentSupscriptionRecordBean.getChipsApplyTime());
		}
		if(StringUtil.isEmpty(differentSupscriptionRecordBean.getChipsPassTime())){
			tv_pass_time.setText("");
		}else{
			tv_pass_time.setText(differentSupscriptionRecordBean.getChipsPassTime());
		}
		if(StringUtil.isEmpty(differentSupscriptionRecordBean.getChipsTypeDesc())){
			tv_type.setText("未知");
		}else{
			tv_type.setText(differentSupscriptionRecordBean.getChipsTypeDesc());
		}
		if(StringUtil.isEmpty(differentSupscriptionRecordBean.getChipsTypeMoney())){
			tv_money.setText("未知");
		}else{
			tv_money.setText(differentSupscriptionRecordBean.getChipsTypeMoney()+"元");
		}
		// Only the exact value "OFFLINE" maps to 线下认筹; any other non-empty channel is shown as
		// 微认筹.
		if(StringUtil.isEmpty(differentSupscriptionRecordBean.chipsChannelDesc)){
			tv_channel.setText("未知");
		}else if("OFFLINE".equals(differentSupscriptionRecordBean.chipsChannelDesc)){
			tv_channel.setText("线下认筹");
		}else{
			tv_channel.setText("微认筹");
		}
		return view;
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Puts the customer id under the key that initData reads.
	 */
	public static void actionStart(Context pContext, String customerId) {
		Intent intent = new Intent(pContext,IdentificationRecordActivity.class);
		intent.putExtra(CUSTOMER_ID_EXTRA,customerId);
		pContext.startActivity(intent);
	}
}
