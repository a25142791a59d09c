/*
 * Lists recommendations in three ViewPager tabs with ids WAIT, VALID and INVALID, and keeps a row
 * of radio buttons in step with the selected page. onCreate works in a fixed order: it reads
 * counts from the intent, builds the tab list and sets the layout. It then adds a LoadingPage
 * whose load allocates the fragment array and whose loaded view builds the pager, wires the title
 * bar and registers a receiver. The adapter creates fragments lazily and caches them in
 * mFragments. mCurrentIndex tracks the selected page and drives both the reload in onResume and
 * what the UPDATE_WATI_RECOMMOND_COUNT broadcast does.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientTypeItemBean;
import com.welronia.xms.android.fragment.RecommondTypeListFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommonListAct extends BasicLoadedAct implements View.OnClickListener {
	private final static String TAG = "RecommonListAct";
	private ViewPager mViewPager;
	private MyAuthClientPagerAdapter mMyAuthClientPagerAdapter;
	/**
	 * The order of this list fixes the page positions 0, 1 and 2 that onClick and changeTitleState
	 * rely on.
	 */
	private List<MyAuthClientTypeItemBean> mMyAuthClientTypeItemBeans;
	/**
	 * One slot per tab, allocated in load(). A slot stays null until the adapter's getItem creates
	 * its fragment.
	 */
	private BaseFragment[] mFragments;
	private RadioButton recommondConfirmRadioButton;
	private RadioButton recommondValidRadioButton;
	private RadioButton recommondInvalidRadioButton;
	private Intent intent;
	/**
	 * Lets the receiver's anonymous class finish this activity.
	 */
	private RecommonListAct mInstance;
	/**
	 * Starts at 0, so the first tab counts as current before any page change has been reported.
	 */
	private int mCurrentIndex;
	private static final int PULL_DOWN_REFRESH = 0x01;// 请求码
	public static boolean mIsSubmit = false;
	/**
	 * The first onResume skips the reload because the fragments were only just set up. Each later
	 * onResume reloads the current fragment.
	 */
	private boolean mIsFirstin = true;// 第一次进入
	private int wCount=0;
	private int vCount=0;

	@Override
	protected void onCreate() {
		mInstance = this;
		initData();
		initView();
		loadPage();
		setOnClickListener();
		registBroadCast();
	}

	private void initData() {
		intent = getIntent();
		if (intent != null) {
			// Missing extras default to 0, the same as when there is no intent at all.
			wCount = intent.getIntExtra("waitCount", 0);
			vCount = intent.getIntExtra("newRecCount", 0);
			initFragmentTitle(wCount, vCount);
			
			LogUtil.i(TAG, "intent wCount: " + wCount+"    vCount:"+vCount);
		} else {
			LogUtil.i(TAG, "intent wCount: " + wCount+"    vCount:"+vCount);
			initFragmentTitle(0, 0);
		}

	}



	/**
	 * 标题初始化
	 * 
	 * @param wCount
	 * @param vCount
	 */
	private void initFragmentTitle(int wCount, int vCount) {
		// Both branches of each count check set the same tab name, so the counts only reach the
		// log lines. The ids are passed to RecommondTypeListFragment by the adapter.
		mMyAuthClientTypeItemBeans = new ArrayList<MyAuthClientTypeItemBean>();
		MyAuthClientTypeItemBean temp1 = new MyAuthClientTypeItemBean();
		if (wCount != 0) {
			temp1.setName("待确认");
			LogUtil.i(TAG, "initFragmentTitle1 wCount: " + wCount+"    vCount:"+vCount);
		} else {
			temp1.setName("待确认");
			LogUtil.i(TAG, "initFragmentTitle2 wCount: " + wCount+"    vCount:"+vCount);
		}
		temp1.setId("WAIT");
		MyAuthClientTypeItemBean temp2 = new MyAuthClientTypeItemBean();
		if (vCount != 0) {
			temp2.setName("有效");
			LogUtil.i(TAG, "initFragmentTitle3 wCount: " + wCount+"    vCount:"+vCount);
		} else {
			temp2.setName("有效");
			LogUtil.i(TAG, "initFragmentTitle4 wCount: " + wCount+"    vCount:"+vCount);
		}
		temp2.setId("VALID");
		MyAuthClientTypeItemBean temp3 = new MyAuthClientTypeItemBean();
		temp3.setName("无效");
		temp3.setId("INVALID");
		mMyAuthClientTypeItemBeans.add(temp1);
		mMyAuthClientTypeItemBeans.add(temp2);
		mMyAuthClientTypeItemBeans.add(temp3);
	}

	private void initView() {
		setContentView(R.layout.my_client_list_activity);
		// 上面的布局
		this.mTitleBar = ((TitleBar) this.findViewById(R.id.title));
		this.mTitleBar.setTitle(this.getResources().getString(
				R.string.clients_title_recommond_name));
	}

	public BroadcastReceiver updateWaitCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Putting the constant first means a null action gives false instead of throwing.
			if (("com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT")
					.equals(intent.getAction())) {
				String freashType = intent.getStringExtra("freashType");
				// On tab 0, an intent with a freashType extra only logs freashCount (default -1).
				// Without that extra, wCount is decremented and clamped at 0 (0 becomes -1, then 0
				// again), and the activity finishes. Tab 1 only logs, and tab 2 is ignored.
				switch (mCurrentIndex) {
				case 0:
					if (freashType != null) {
						LogUtil.i(TAG, "广播接受,下拉刷新通过推荐 提交更新: "
								+ intent.getIntExtra("freashCount", -1));
					} else {
						LogUtil.i(TAG, "广播接受,通过推荐 提交更新: " + mCurrentIndex);
						wCount--;
						if(wCount<0){
							wCount = 0;
						}
						mInstance.finish();

					}
					break;
				case 1:
					LogUtil.i(TAG, "广播接受,有效推荐 提交更新: " + mCurrentIndex);
					break;
				default:
					break;
				}
			}

		}
	};

	private void registBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT");
		registerReceiver(updateWaitCountReceiver, filter);

	}

	private void loadPage() {
		// The anonymous LoadingPage hands both its loading step and its loaded view back to this
		// activity's load() and createLoadedView().
		LoadingPage loading = new LoadingPage(this) {

			@Override
			public LoadResult load(int pLoadState) {
				return RecommonListAct.this.load();
			}

			@Override
			public View createLoadedView() {
				return RecommonListAct.this.createLoadedView();
			}
		};
		LinearLayout listLayout = ((LinearLayout) findViewById(R.id.ll_my_client_list));
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParam.gravity = Gravity.CENTER;
		// The loading page fills ll_my_client_list, and show(0) starts it.
		listLayout.addView(loading, layoutParam);
		// 显示loadingPage
		loading.show(0);

	}

	private View createLoadedView() {
		// 下边的布局 内嵌入其它xml文件
		View view = inflate(R.layout.my_client_auth_list_activity_new);
		mMyAuthClientPagerAdapter = new MyAuthClientPagerAdapter(
				getSupportFragmentManager());
		// This lookup runs on the inflated view, because the pager is not in the activity's own
		// layout.
		mViewPager = (ViewPager) view.findViewById(R.id.pager);// 这里的findViewById
																// 是执行view的findViewById,不是this.findViewById
		mViewPager.setAdapter(mMyAuthClientPagerAdapter);
		recommondConfirmRadioButton = (RadioButton) view
				.findViewById(R.id.recommon_tobe_confirmed);
		recommondValidRadioButton = (RadioButton) view
				.findViewById(R.id.recommon_valid);
		recommondInvalidRadioButton = (RadioButton) view
				.findViewById(R.id.recommon_invalid);
		recommondConfirmRadioButton.setOnClickListener(this);
		recommondValidRadioButton.setOnClickListener(this);
		recommondInvalidRadioButton.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The bound check guards mFragments. A created fragment is shown with show(1),
				// mCurrentIndex is updated either way, and the radio buttons are synced.
				if (position < mFragments.length) {
					if (mFragments[position] != null) {
						LogUtil.i(TAG, "页面选中:" + position);
						mFragments[position].show(1);
						mCurrentIndex = position;
					} else {
						LogUtil.i(TAG, "页面为选中:" + position);
						mCurrentIndex = position;
					}
					changeTitleState(position);

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsFirstin) {
			LogUtil.i(TAG, "onResume First in :" + mCurrentIndex);
			mIsFirstin = false;
		} else {
			// mFragments is null until load() runs, hence the checks. Setting STATE_RELOAD before
			// show(1) makes the current fragment load again.
			if (mFragments != null && mFragments[mCurrentIndex] != null) {
				LogUtil.i(TAG, "onResume NO First in: " + mCurrentIndex);
				mFragments[mCurrentIndex].mContentView.mState = LoadingPage.STATE_RELOAD;
				mFragments[mCurrentIndex].show(1);
			}
		}

	}

	@Override
	protected void onPause() {
		LogUtil.i(TAG, "onPause " + mIsFirstin);
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.i(TAG, "onStop " + mIsFirstin);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mIsFirstin = true;
		LogUtil.i(TAG, "onDestroy");
		if(updateWaitCountReceiver!=null){
			// Releases the receiver registered in onCreate by registBroadCast.
			unregisterReceiver(updateWaitCountReceiver);
		}
		super.onDestroy();
	}

	private LoadingPage.LoadResult load() {
		// The array length equals the tab count, three. Returning SUCCEED unconditionally lets the
		// loading page go on to the loaded view.
		mFragments = new BaseFragment[mMyAuthClientTypeItemBeans.size()];

		return LoadingPage.LoadResult.SUCCEED;
	}

	private void setOnClickListener() {
		// Title bar clicks reach onClick, where title_img_left finishes the activity.
		this.mTitleBar.setOnClickListener(this);// 返回的点击
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each radio button selects its page. When the page actually changes, onPageSelected
		// updates mCurrentIndex and the button states.
		case R.id.recommon_tobe_confirmed:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.recommon_valid:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.recommon_invalid:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.title_img_left:
			finish();
			break;
		}
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	/**
	 * Exactly one button is checked for positions 0 to 2. Any other position leaves the buttons as
	 * they are.
	 */
	private void changeTitleState(int position) {
		switch (position) {
		case 0:
			recommondConfirmRadioButton.setChecked(true);
			recommondValidRadioButton.setChecked(false);
			recommondInvalidRadioButton.setChecked(false);
			break;
		case 1:
			recommondConfirmRadioButton.setChecked(false);
			recommondValidRadioButton.setChecked(true);
			recommondInvalidRadioButton.setChecked(false);
			break;
		case 2:
			recommondConfirmRadioButton.setChecked(false);
			recommondValidRadioButton.setChecked(false);
			recommondInvalidRadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * Titles come from the bean names and the page count from the list size, so the pages match
	 * mMyAuthClientTypeItemBeans one to one.
	 */
	public class MyAuthClientPagerAdapter extends FragmentPagerAdapter {

		public MyAuthClientPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mMyAuthClientTypeItemBeans.get(position).name;
		}

		@Override
		public Fragment getItem(int position) {
			// A fragment is created only when its slot is empty, so later calls for the same
			// position return the cached instance.
			if (mFragments[position] == null
					|| !(mFragments[position] instanceof BaseFragment)) {
				// 这里加载fragment
				LogUtil.d(
						TAG,
						"new Fragment position:" + position + " id:"
								+ mMyAuthClientTypeItemBeans.get(position).id
								+ "mFragments.length=" + mFragments.length);
				mFragments[position] = new RecommondTypeListFragment(
						RecommonListAct.this,
						mMyAuthClientTypeItemBeans.get(position).id);

			}

			// With mCurrentIndex still 0 at start, the first tab is shown with show(0) as it is
			// created. The other tabs wait for onPageSelected to call show(1).
			if (position == mCurrentIndex) {
				LogUtil.i(TAG, "mFragments show position: " + position);
				mFragments[position].show(0);
			}
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mMyAuthClientTypeItemBeans.size();
		}

	}

}
