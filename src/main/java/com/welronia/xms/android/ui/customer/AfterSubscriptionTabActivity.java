/*
 * Hosts three tabs, each starting AfterSubscriptionListActivity with the extra tag_tab_name_string
 * set to 11, 12 or 13. Checking radio0, radio1 or radio2 selects tab 0, 1 or 2, in the order the
 * tabs are added. initTabs must run before setListener, because it assigns rgRadioGroup.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.TabSwipBackActivity;

public class AfterSubscriptionTabActivity extends TabSwipBackActivity implements RadioGroup.OnCheckedChangeListener,
		TabHost.OnTabChangeListener {

	private RadioGroup rgRadioGroup;
	private TabHost thTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_subscription_main_tab_layout);
		initTabs();
	    setListener();
	}
	
	public static void actionToAfterSubTab(Context context) {
		Intent intent = new Intent(context, AfterSubscriptionTabActivity.class);
		context.startActivity(intent);
	}

	private void setListener() {
		rgRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * The order of the addTab calls fixes the indices used in onCheckedChanged; only the int extra
	 * differs between the tabs.
	 */
	private void initTabs() {
		thTabHost = getTabHost();
		thTabHost.addTab(thTabHost.newTabSpec("subscription").setIndicator("subscription")
				.setContent(new Intent(this,AfterSubscriptionListActivity.class)
				.putExtra("tag_tab_name_string", 11)));
		thTabHost.addTab(thTabHost.newTabSpec("sign").setIndicator("sign")
				.setContent(new Intent(this,AfterSubscriptionListActivity.class)
				.putExtra("tag_tab_name_string", 12)));
		thTabHost.addTab(thTabHost.newTabSpec("payment").setIndicator("payment")
				.setContent(new Intent(this,AfterSubscriptionListActivity.class)
				.putExtra("tag_tab_name_string", 13)));
		rgRadioGroup = (RadioGroup) findViewById(R.id.pre_subscription_radiogroup);
		thTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.radio0:
			thTabHost.setCurrentTab(0);
			break;
		case R.id.radio1:
			thTabHost.setCurrentTab(1);
			break;
		case R.id.radio2:
			thTabHost.setCurrentTab(2);
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {

	}
}
