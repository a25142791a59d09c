/*
 * Shows a four-tab pager of appointment lists, each tab an AppointmentFragment that the inner
 * pager adapter builds lazily and caches in mFragments. The adapter's getItem creates a fragment
 * the first time its slot is asked for. When that slot is the current tab, it also marks the
 * fragment's content for reload and shows it. The page-change listener then calls show(0) on an
 * already created fragment and records its index in mCurrentIndex. initData must run before
 * initView, because the adapter and the titles it reads are set up there.
 */
package com.welronia.xms.android.activity.custom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.fragment.AppointmentFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

public class AppointmentActivity extends BasicLoadedAct {
	/**
	 * Tab titles, indexed like mFragments; getPageTitle reads them, so this array must stay at
	 * least as long as mFragments.
	 */
	private String[] mTitleName;
	private TabPageIndicator mTabPageIndicator;
	private MyAppointmentPagerAdapter myAppointmentPagerAdapter;
	private BaseFragment[] mFragments;
	/**
	 * Index of the tab last selected; it starts at 0, so the first tab is reloaded and shown when
	 * its fragment is first created.
	 */
	private int mCurrentIndex;
	private ViewPager mViewPager;

	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mFragments = new BaseFragment[4];
		mTitleName = new String[] { "待确认", "有效预约", "已到访", "无效预约" };
		myAppointmentPagerAdapter = new MyAppointmentPagerAdapter(getSupportFragmentManager());
	}

	private void initView() {
		setContentView(R.layout.calculate_tab_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle("预约看房");

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(myAppointmentPagerAdapter);

		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A tab selected before getItem has built its fragment is skipped, and
				// mCurrentIndex keeps its old value.
				if (position < mFragments.length && null != mFragments[position]) {
					mFragments[position].show(0);
					mCurrentIndex = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);

	}

	public class MyAppointmentPagerAdapter extends FragmentPagerAdapter {

		public MyAppointmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			if (null == mFragments[position] || !BaseFragment.class.isInstance(mFragments[position])) {
				// Positions 2 and 3 pass the numbers 3 and 2 to AppointmentFragment, swapped
				// against their position, while positions 0 and 1 pass their own index.
				if (position == 2) {
					mFragments[position] = new AppointmentFragment((BasicLoadedAct) getContext(), 3);
				} else if (position == 3) {
					mFragments[position] = new AppointmentFragment((BasicLoadedAct) getContext(), 2);
				} else {
					mFragments[position] = new AppointmentFragment((BasicLoadedAct) getContext(), position);
				}

			}
			if (position == mCurrentIndex) {
				LogUtil.i("BasicAct", "Fragment mCurrentIndex: " + mCurrentIndex);
				mFragments[position].mContentView.mState = LoadingPage.STATE_RELOAD;
				mFragments[position].show(0);
			}
			return mFragments[position];
		}

		// ViewPagerIndicator 的配置
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleName[position];
		}

		@Override
		public int getCount() {
			// The tab count comes from mFragments, fixed at 4 in initData.
			return mFragments.length;
		}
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

	public static void startAction(Context pContext) {
		final Intent intent = new Intent(pContext, AppointmentActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	public boolean executeSlildingAction() {
		return true;
	}

}
