/*
 * Fetches the months that have performance data and shows them as swipeable pages, one
 * PreformanceFragment per shown month plus an optional total page, with a tab strip that labels
 * the current page. onCreate finds the views, wires the title and no-data clicks, then starts
 * GetMonthCountTask. When the result code is "0", the months go through initMouthCount, which
 * builds mDisMonth, the fragment array and the pager adapter, and the content is shown. Any other
 * outcome hides the content and shows the no-data text, and clicking it shows the spinner and
 * starts the task again. The adapter and the page listener both read mDisMonth and mFragments, so
 * both must be set before the adapter is attached.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.fragment.PreformanceFragment;
import com.welronia.xms.android.dto.PerformanceDayResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.ui.view.TopChooseView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPerformenceActivity extends BasicLoadedAct implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "MyPerformenceActivity";
	private ViewPager mViewPager;
	private ListItemPagerAdapter mAdapter;
	private TopChooseView mChooseView;
	/**
	 * One fragment per page, indexed like mDisMonth and filled lazily by the adapter's getItem.
	 */
	private CustomerBaseFragment[] mFragments;
	
	/**
	 * Index of the selected page, updated in onPageSelected.
	 */
	private int mCurrentIndex = 0;
	/**
	 * Month keys shown as tabs; an entry of "0" stands for the total page and is labelled "总".
	 */
	private ArrayList<String> mDisMonth;
	/**
	 * Months from the last successful fetch, in the order the server returned them.
	 */
	private ArrayList<String> mMonths;
	private TextView tvNodataTextView;
	private RadioButton rbBuyHouseButton;// 购房情况
	private RadioButton rbCacluateButton;// 计算器
	private RadioButton rbFollowButton;// 维护情况
	private RadioButton rbConisButton;// 佣金情况
	private RadioButton rbSpecButton;// 规格
	private LinearLayout llContentMainLayout;
 
	private ProgressBar mProgressBar;
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}
 
	private void initUI() {
		setContentView(R.layout.my_performance_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);

		mChooseView = (TopChooseView) findViewById(R.id.tab_choose_layout);
		mViewPager = (ViewPager) findViewById(R.id.perfor_viewpager);
		tvNodataTextView = (TextView) findViewById(R.id.perfor_nodata);
		mProgressBar = (ProgressBar) findViewById(R.id.perfor_load);
		llContentMainLayout = (LinearLayout) findViewById(R.id.data_main_content_layout);
	}
 
	private void registBroadCast() {
	}
 
	private void initData() {
		mDisMonth = new ArrayList<String>();
		mMonths = new ArrayList<String>();
		getMonthsTask();
	}
 
	private GetMonthCountTask monthCountTask;
	/**
	 * Each call starts a new fetch; monthCountTask is overwritten, not cancelled.
	 */
	public void getMonthsTask() {
		monthCountTask = (GetMonthCountTask) new GetMonthCountTask()
				.execute();
	}

	private void setListener() {
		 mTitleBar.setOnClickListener(this);
		 tvNodataTextView.setOnClickListener(this);
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
 
		// Retry: shows only the spinner, then fetches the months again.
		case R.id.perfor_nodata:
			reloadViewState();
			getMonthsTask();
			break;
 
		case R.id.title_img_left:
			finish();
			break;
		}
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
 
	}
 
	/**
	 * 获取到有效月的显示详情
	 * void
	 */
	private void initMouthCount(ArrayList<String> pMouths) {
		// Chooses the shown months. One month gives a single page with no total; two or three give
		// every month plus a "0" total page; more give the first three plus the total. For
		// example, five months give four pages: the first three months and "总". For two or three
		// months, mDisMonth becomes the same list object as pMouths, so appending to either one
		// appends to both.
		if (null != pMouths && pMouths.size() >= 0) {// 说明data被实例化过  获取到月的个数
			if(pMouths.size() == 1){// 一个直接显示，三个以内显示各月以及总的，三个以上显示前三个月+ 总的
				mDisMonth.add(pMouths.get(0));
			}else if(pMouths.size() <= 3){
				mDisMonth = pMouths;
				mDisMonth.add("0");
			}else {
				mDisMonth.add(pMouths.get(0));
				mDisMonth.add(pMouths.get(1));
				mDisMonth.add(pMouths.get(2));
				
				mDisMonth.add("0");
			} 
			LogUtil.i(TAG, "mDisMonth 的个数："+mDisMonth.size()+"_____: "+mDisMonth.get(0));
			// 设置个数
			mFragments = new CustomerBaseFragment[mDisMonth.size()];
			mAdapter = new ListItemPagerAdapter(
					getSupportFragmentManager(), mDisMonth.size(),this);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(new PocketOnPageChangeListener());
			// Keeping as many offscreen pages as there are pages means no page fragment is
			// destroyed while swiping.
			mViewPager.setOffscreenPageLimit(mDisMonth.size());
			// Sets the tab count; the next call labels tab 0 "总" for the total key or with its
			// month name.
			mChooseView.addTabCount(mDisMonth.size());
			// 设置默认第一个的名称
			mChooseView.checkIndexView(
					0,
					 "0".equals(mDisMonth.get(0)) ? "总" :getMonthValue(mDisMonth
									.get(0)));
			if(pMouths.size()>2){
			pMouths.add("0");
			}
			LogUtil.i(TAG, "initMouthCount end");
		}else {
			Toast.makeText(MyPerformenceActivity.this, "获取数据出错", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @param monthYear
	 *            2015-06
	 * @return
	 */
	private String getMonthValue(String monthYear) {
		// Turns a year-month string into a month label. The part after the dash loses one leading
		// zero and gets "月" appended, so a month part of "06" gives "6月" and "11" gives "11月".
		// Empty input, or a string that does not split into exactly two parts on "-", returns
		// "-1".
		String name = "-1";
		if (StringUtil.isEmpty(monthYear)) {
			return name;
		}
		String[] temp = monthYear.split("-");
		if (temp.length == 2) {
			// 去掉月份的前导零
			String monthPart = temp[1];
			if (monthPart.startsWith("0")) {
				monthPart = monthPart.substring(1);
			}
			name = monthPart + "月";
		}
		return name;
	}
 
	/**
	 * @Description: 设置总的界面显示
	 * @param isloadSucess
	 *            void
	 */
	public void setAllViewState(boolean isloadSucess) {
		// Success shows the content and hides the no-data text, and failure does the reverse; both
		// hide the spinner.
		if (isloadSucess) {
			llContentMainLayout.setVisibility(View.VISIBLE);
			tvNodataTextView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			llContentMainLayout.setVisibility(View.GONE);
			tvNodataTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
	}
 
	/**
	 * @Description: 重新开始加载 void
	 */
	private void reloadViewState() {
		// Loading state: only the spinner is visible until the task's result calls
		// setAllViewState.
		llContentMainLayout.setVisibility(View.GONE);
		tvNodataTextView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 页面显示的适配器，按initMouthCount中得到的月的个数实例化多个fragment
	 */
	public class ListItemPagerAdapter extends FragmentPagerAdapter {
		private final int mSize;
		private Context context;
		/**
		 * Position-to-fragment map filled alongside mFragments; getFragment returns null for a
		 * page not created yet.
		 */
		private HashMap<Integer, Fragment> mPageReferenceMap;
 
		public ListItemPagerAdapter(FragmentManager fm, int size, Context context) {
			super(fm);
			this.context = context;
			mSize = size;
			mPageReferenceMap = new HashMap<Integer, Fragment>(mSize);
		}
 
		@Override
		public int getCount() {
			return mSize;
		}
 
		@Override
		public Fragment getItem(int position) {
			LogUtil.i(TAG, "position点击的位置:    " + position);
			// Creates a page's fragment on its first request and caches it in both mFragments and
			// the map, so later calls return the same instance; an empty array gives null.
			if(mFragments.length>0){
				if (mFragments[position] == null && !(mFragments[position] instanceof Fragment)) {// 说明这个不是fragment
					mFragments[position] = new PreformanceFragment(MyPerformenceActivity.this, mDisMonth.get(position));
					mPageReferenceMap.put(position, mFragments[position]);
					LogUtil.i(TAG, "position____end: "+mFragments[position]);
				}
				return mFragments[position];
			 }else{
				 return null;
			 }
		}
 
		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		public Fragment getFragment(int key) { 
			LogUtil.i(TAG, "getFragment: "+key+"___: "+mPageReferenceMap.get(key));
			return mPageReferenceMap.get(key);
		}
	}
 
	public class PocketOnPageChangeListener implements ViewPager.OnPageChangeListener {
 
		@Override
		public void onPageScrollStateChanged(int action) {
		}
 
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
 
		@Override
		public void onPageSelected(final int index) {
			LogUtil.i(TAG, "index: " + index);
			// The loop only confirms that the selected index lies within the fragment array before
			// recording it; an index outside the array changes nothing.
			if (mFragments != null) {
				for (int i = 0; i < mFragments.length; i++) {
					if (i == index) {
						mCurrentIndex = index;
						// The tab label for the new page is set 200 ms later through a Handler,
						// not inside the page-change callback itself.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mChooseView.checkIndexView(
										index,
										 "0".equals(mDisMonth.get(index)) ? "总"
												 : getMonthValue(mDisMonth.get(index)));
							}
						}, 200);

						break;
					} 
				}
			}
		}
	}
	
 
	/**
	 * 获取有效的月份 年-月
	 */
 private class GetMonthCountTask extends AsyncTask<String, Void, PerformanceDayResultBean> {
	 /**
	  * Message of a MessagingException thrown by the background call; onPostExecute shows the
	  * error toast only when this is non-empty.
	  */
	 String errorMess;
		@Override
		protected void onPreExecute(){
		}

		@Override
		protected PerformanceDayResultBean doInBackground(String... params) {
			PerformanceDayResultBean result = null;
			try {
				// Runs off the main thread; a MessagingException leaves result null, which
				// onPostExecute treats as failure.
				result = getAppContext().getApiManager().getPerforDayCount();
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(PerformanceDayResultBean result) {
			// Only result code "0" counts as success: the month list is read from the info part
			// and turned into pages before the content is shown. A null result or any other code
			// shows the no-data view instead.
			if (result != null && "0".equals(result.getResultCode())) {
				mMonths = result.getInfo().getMonth(); 
				LogUtil.i(TAG, "mMonths>>>>>>>>>>>>>>>: "+(mMonths == null ? "null" : String.valueOf(mMonths.size())));
				initMouthCount(mMonths); 
				setAllViewState(true);
			} else {
				setAllViewState(false); 
				if(!StringUtil.isEmpty(errorMess)){
					Toast.makeText(MyPerformenceActivity.this,"获取数据出错!,请稍后重试.", Toast.LENGTH_SHORT).show();
				}
			}
		}
 }
	@Override
	public boolean executeSlildingAction() {
		return false;
	}
 
}
