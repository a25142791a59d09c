/*
 * Hosts two client fragments in one content container and switches between them with a pair of top
 * buttons. onCreate builds both fragments, binds the four clickable views to this activity's
 * onClick, and then adds only the first fragment under tag importFragment. The second fragment is
 * added the first time btn_post is pressed; after that it is only shown or hidden. mCurrentIndex
 * records which tab is visible and isFirst records whether the second fragment has been added. The
 * sliding icon toggles the menu held by CoverFlowMainActivity, and the search icon opens global
 * customer search.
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
import com.welronia.xms.android.fragment.ClientsImportantFragment;
import com.welronia.xms.android.fragment.ClientsRemindFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerGlobalSearchActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.viewpagerindicator.TabPageIndicator;

public class ClientsImportantActivity extends BasicLoadedAct {
	public RadioGroup rg_container;
	private ImageView iv_search;
	private BaseFragment[] mFragments;
	private TabPageIndicator mTabPageIndicator;
	private String[] mTitleName;
	private ImageView iv_sliding;
	private int mCurrentIndex;
	private ViewPager mViewPager;
	private RelativeLayout rv_search;
	private Button prebtn;
	private Button postbtn;
	/**
	 * True until the reminder fragment has been added to the container; the first switch to it
	 * clears the flag, and from then on it is only shown and hidden.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate() {
		setContentView(R.layout.clients_list_activity);
		initData();
		initView();
		setOnClickListener();
		// Must run after initData, because it adds mFragments[0]; only this first fragment enters
		// the container at start.
		setDefaultFragment();
	}

	private void initData() {
		mTitleName = new String[] { "重点关注", "跟进提醒" };

		mFragments = new BaseFragment[2];
		mFragments[0] = new ClientsImportantFragment((BasicLoadedAct)getContext(),R.drawable.common_main_bg);
		mFragments[1] = new ClientsRemindFragment((BasicLoadedAct)getContext(),R.drawable.common_main_bg);
		mCurrentIndex = 0;
		// Only the first fragment is told to load here; the second loads when it is first added in
		// onClick.
		mFragments[0].show(0);
	}

	private void initView() {
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_sliding = (ImageView) findViewById(R.id.iv_sliding);
		prebtn = (Button) findViewById(R.id.btn_pre);
		prebtn.setText("重要关注");
		postbtn = (Button) findViewById(R.id.btn_post);
		postbtn.setText("跟进提醒");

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

	
		// Recovers fragments by the same tags that were passed to add, so these strings must match
		// those in setDefaultFragment and in the btn_post branch.
		if (mFragments[0] == null) {
			mFragments[0] = (BaseFragment) fm.findFragmentByTag("importFragment");
		}
		if (mFragments[1] == null) {
			mFragments[1] = (BaseFragment) fm.findFragmentByTag("remindFragment");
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
			// Pressing the tab that is already active only restyles the buttons; no hide or show
			// is queued.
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
			if (mCurrentIndex != 1) {
				mCurrentIndex = 1;
				transaction.hide(mFragments[0]);
				if(isFirst) {
					transaction.add(R.id.id_content,mFragments[1],"remindFragment");
					// The reminders load once their tab has its views.
					mFragments[1].show(0);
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

	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.id_content, mFragments[0], "importFragment");
		transaction.commit();
	}

}
