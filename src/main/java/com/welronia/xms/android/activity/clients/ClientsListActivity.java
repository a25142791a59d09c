/*
 * Hosts two client list fragments in one content container and switches between them with the pre
 * and post buttons. onCreate builds both fragments, binds the four clickable views to this
 * activity's onClick, and then adds only the first fragment under tag pre. The second fragment is
 * added the first time btn_post is pressed; after that it is only shown or hidden. mCurrentIndex
 * records the visible tab and isFirst records whether the second fragment has been added. The
 * sliding icon toggles the menu held by CoverFlowMainActivity, and the search icon opens global
 * customer search. A static helper turns status codes into display text.
 */
package com.welronia.xms.android.activity.clients;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welronia.xms.android.R;
import com.welronia.xms.android.fragment.ClientsSubscribePostFragment;
import com.welronia.xms.android.fragment.ClientsSubscribePreFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerGlobalSearchActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

public class ClientsListActivity extends BasicLoadedAct {
	public RadioGroup rg_container;
	private ImageView iv_search;
	private BaseFragment[] mFragments;
	private String[] mTitleName;
	private ImageView iv_sliding;
	private int mCurrentIndex;
	private ViewPager mViewPager;
	private RelativeLayout rv_search;
	private Button prebtn;
	private Button postbtn;
	/**
	 * True until the post fragment is added to the container; the first switch to it clears the
	 * flag, and from then on it is only shown and hidden.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate() {
		setContentView(R.layout.clients_list_activity);
		initData();
		initView();
		setOnClickListener();
		setDefaultFragment();
	}

	private void initData() {
		mTitleName = new String[] { "认购前", "认购后" };

		mFragments = new BaseFragment[2];
		mFragments[0] = new ClientsSubscribePreFragment((BasicLoadedAct)getContext(),R.drawable.common_main_bg);
		mFragments[1] = new ClientsSubscribePostFragment((BasicLoadedAct)getContext(),R.drawable.common_main_bg);
		mCurrentIndex = 0;
		mFragments[0].show(0);
		// Both fragments are told to load here at creation, even though the second is not added to
		// the container until its button is first pressed.
		mFragments[1].show(0);
	}

	private void initView() {
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_sliding = (ImageView) findViewById(R.id.iv_sliding);
		prebtn = (Button) findViewById(R.id.btn_pre);
		postbtn = (Button) findViewById(R.id.btn_post);

	}

	private void setOnClickListener() {
		iv_search.setOnClickListener(this);
		prebtn.setOnClickListener(this);
		postbtn.setOnClickListener(this);
		iv_sliding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

	
		// Recovers fragments by the same tags that were passed to add, so "pre" and "post" must
		// match those in setDefaultFragment and in the btn_post branch.
		if (mFragments[0] == null) {
			mFragments[0] = (BaseFragment) fm.findFragmentByTag("pre");
		}
		if (mFragments[1] == null) {
			mFragments[1] = (BaseFragment) fm.findFragmentByTag("post");
		}

		switch (v.getId()) {
		case R.id.iv_sliding:
			SlidingMenu slidingMenu = CoverFlowMainActivity.getmSlidingMenu();
			if (slidingMenu != null) {
				slidingMenu.toggle(true);
			}
			break;
		case R.id.btn_pre:
			prebtn.setBackgroundResource(R.drawable.top_left);
			prebtn.setTextColor(0xff28b4a9);
			postbtn.setBackgroundResource(R.drawable.top_right_pre);
			postbtn.setTextColor(0xffa1e2db);
			if (mCurrentIndex != 0) {
				mCurrentIndex = 0;
				transaction.hide(mFragments[1]);
				transaction.show(mFragments[0]);
			}
			break;
		case R.id.btn_post:
			prebtn.setBackgroundResource(R.drawable.top_left_pre);
			prebtn.setTextColor(0xffa1e2db);
			postbtn.setBackgroundResource(R.drawable.top_right);
			postbtn.setTextColor(0xff28b4a9);
			// Example: starting on index 0, pressing btn_post hides fragment 0, adds fragment 1
			// under tag post, sets the index to 1 and clears isFirst; pressing it again changes
			// only the button styles.
			if (mCurrentIndex != 1) {
				mCurrentIndex = 1;
				transaction.hide(mFragments[0]);
				if(isFirst) {
					transaction.add(R.id.id_content,mFragments[1],"post");
				} else {
					transaction.show(mFragments[1]);
				}
				
				isFirst = false;
			}
			break;

		case R.id.iv_search:
			CustomerGlobalSearchActivity.actionToCustomerSearchAct(this);
			break;
		}
		// Committed on every click, including sliding and search, where the transaction holds no
		// operations.
		transaction.commit();
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	/**
	 * 客户意向状态
	 */
	public static String getClientsState(int num) {
		// Looks up the display text for a numeric status code. Codes without a case, such as 5, 8,
		// 17 or any negative number, return the default text, so the empty initial value is never
		// returned.
		String state = "";
		switch (num) {
		case 0:
			state  = "注册";
			break;
		case 1:
			state  = "来电";
			break;
		case 2:
			state  = "到访";
			break;
		case 3:
			state  = "认筹审核中";
			break;
		case 4:
			state  = "已认筹";
			break;
		case 6:
			state  = "退筹审核中";
			break;
		case 7:
			state  = "已退筹";
			break;
		case 9:
			state  = "认购审核中";
			break;
		case 10:
			state  = "已认购";
			break;
		case 11:
			state  = "认购撤销审核中";
			break;
		case 12:
			state  = "延期申请";
			break;
		case 13:
			state  = "已延期";
			break;
		case 14:
			state  = "签约逾期";
			break;
		case 15:
			state  = "签约申请中";
			break;
		case 16:
			state  = "已签约";
			break;
		case 18:
			state  = "放弃维护";
			break;
		case 99:
			state  = "已回款";
			break;
		case 100:
			state  = "后台导入";
			break;
		default:
			state = "未知";
			break;
		}
		return state;
	}

	/**
	 * Adds only the first fragment under tag pre; it must run after initData, which fills
	 * mFragments.
	 */
	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.id_content, mFragments[0], "pre");
		transaction.commit();
	}

}
