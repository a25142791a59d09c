/*
 * Hosts the mortgage calculator. onCreate sets the layout, builds a CalculateMortgageFragmentA in
 * HOUSE_CAL mode, swaps it into rl_container with a fade transaction and calls show(0) on it. A
 * click on title_img_left finishes the screen.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.fragment.CalculateMortgageFragmentA;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

/**
 * 房贷计算器
 */
public class LoanCaclulatorActivityA extends BasicLoadedAct {
	private BaseFragment mFragment;

	public static void startAction(Context pContext) {
		Intent i = new Intent(pContext, LoanCaclulatorActivityA.class);
		pContext.startActivity(i);
	}

	@Override
	protected void onCreate() {
		// The layout is set first because initView looks up the title bar and rl_container inside
		// it.
		setContentView(R.layout.loan_caclulator_activity_a);
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mFragment = new CalculateMortgageFragmentA(this, CalculateMortgageFragmentA.HOUSE_CAL);
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("房贷计算器");

		// replace removes whatever fragment is already in rl_container before adding mFragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.rl_container, mFragment);
		ft.commit();
		mFragment.show(0);
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
