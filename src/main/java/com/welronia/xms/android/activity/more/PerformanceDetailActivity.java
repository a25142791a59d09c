/*
 * Shows ranked performance lists for one consultant's team, with three swipeable tabs and a month
 * picker that can reload the ranking from the server. The activity takes the consultant list from
 * the application object and re-ranks it with TypeDetailRange. It then starts the month request.
 * That request fills the picker, whose clicks set mCurrentMonth and run GetDetailCountTask to
 * replace the list and refresh the fragment under the current tab. Tab buttons, pager pages and
 * mCurrentIndex are kept in step: buttons and mCurrentIndex count 1 to 3, while pages count 0 to
 * 2. The fragments read the shared list through getmPDetailConsultantBeans.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.activity.more.fragment.MantainFragment;
import com.welronia.xms.android.activity.more.fragment.SaleRangeFragment;
import com.welronia.xms.android.activity.more.fragment.TKRangeFragment;
import com.welronia.xms.android.dto.MonthBean;
import com.welronia.xms.android.dto.PerformanceDayResultBean;
import com.welronia.xms.android.dto.PerformanceDetailConsultantBean;
import com.welronia.xms.android.dto.PerformanceDetailResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.ui.view.MetrialScaleView;
import com.welronia.xms.android.ui.view.SelfViewPager;
import com.welronia.xms.android.ui.view.SlidingView;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Tab clicks and title-bar clicks arrive through onClick, and page swipes arrive through
 * PocketOnPageChangeListener; both paths update mCurrentIndex and the radio buttons.
 */
public class PerformanceDetailActivity extends BasicLoadedAct implements
		AdapterView.OnItemClickListener, MetrialScaleView.AnimationEndListner {

	private SlidingView mSlidingView;
	private LinearLayout rlTabMainLayout;
	private RadioButton rbSalButton;
	private RadioButton rbTKButton;
	private RadioButton rbMaintainButton;
	private SelfViewPager mPager;
	private MonthsAadapter monthsAadapter;

	private ListItemPagerAdapter mAdapter;

	private static final int TAB_COUNT = 3;
	/**
	 * One-based tab index (1 sale, 2 TK, 3 maintain); the pager page is always this minus one, and
	 * GetDetailCountTask uses it to pick which fragment to refresh.
	 */
	private int mCurrentIndex = 1;
	private CustomerBaseFragment[] mFragments = new CustomerBaseFragment[TAB_COUNT];// 在 getItem 中才实例化

	private XmsAppication mAppication;
	private String mCustomerId; // 置业顾问id
	private static final String TAG = PerformanceDetailActivity.class.getSimpleName();
	
	private ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans ; //详细排名初始化数据
	private int mAction = PerformanceType.SALE_TYPE; //记录当前fragment 状态类型(销售 1   带看 2 维护  3)
	
	private GetMonthCountTask monthCountTask;
	private GetDetailCountTask mDetailCountTask;
	public static final String MONTH_DATA = "month_data"; //当前月份
	public static final String TAB_TYPE="tab_type";
	public static final String MONTH_DATA_LIST_TAG = "month_data_list_tag"; //初始化筛选的数据
	
	/**
	 * Starts false and is only read in this class; until something sets it true, selecting a page
	 * does not make the fragment reload its data.
	 */
	public boolean isFirstLoadComplete = false;
	
	public ArrayList<PerformanceDetailConsultantBean> getmPDetailConsultantBeans() {
		return mPDetailConsultantBeans;
	}

	public void setmPDetailConsultantBeans(ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans) {
		this.mPDetailConsultantBeans = mPDetailConsultantBeans;
	}
	
	private String mCurrentMonth; //切换月份表示格式：0 表示加载总的排行数据；其他表示该月份数据
	
	public String getmCurrentMonth() {
		return mCurrentMonth;
	}
	
	public void setmCurrentMonth(String mCurrentMonth) {
		this.mCurrentMonth = mCurrentMonth;
	}

	@Override
	protected void onCreate() {
		// The order matters: setListener needs the views found by initUI, and initData writes to
		// mTitleBar and mPager.
		initUI(); // 初始化组件
		setListener(); // 设置监听器
		initData(); // 初始化数据
		registBroadCast();
	}
	
	public static void actionToPerformanceAct(Context context){
		Intent mIntent = new Intent(context, PerformanceDetailActivity.class);
		context.startActivity(mIntent);
	}
	
	/**
	 * Only MONTH_DATA and TAB_TYPE are read back from this intent; initData takes the consultant
	 * list from the application object, not from the MONTH_DATA_LIST_TAG extra.
	 */
	public static void actionToPerformanceAct(Context context,ArrayList<PerformanceDetailConsultantBean> pConsultantBeans,String mMonth,int tabType){
		Intent mIntent = new Intent(context, PerformanceDetailActivity.class);
		mIntent.putExtra(MONTH_DATA, mMonth);
		mIntent.putExtra(MONTH_DATA_LIST_TAG, pConsultantBeans);
		mIntent.putExtra(TAB_TYPE, tabType);
		context.startActivity(mIntent);
	}

	private void initUI() {
		setContentView(R.layout.my_performance_detail_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		rlTabMainLayout = (LinearLayout) findViewById(R.id.perfor_matin_tab_layout);
		rbSalButton = (RadioButton) findViewById(R.id.perfor_tab_item_sale);
		rbTKButton = (RadioButton) findViewById(R.id.perfor_tab_item_tk);
		rbMaintainButton = (RadioButton) findViewById(R.id.perfor_tab_item_maintain);
		mPager = (SelfViewPager) findViewById(R.id.perfer_content_viewpager);
		// 初始化月份
		mSlidingView = (SlidingView) findViewById(R.id.month_sliding_view);
		mSlidingView.setTitle("选择时间");
		mTitleBar.setTitleBackground(getResources().getDrawable(R.drawable.month_icon));
	}

	private void registBroadCast() {
	}

	private ArrayList<String> mMonths = new ArrayList<String>();
	private ArrayList<MonthBean> monthBeans = new ArrayList<MonthBean>();
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Current user's operator id; TypeDetailRange compares each bean's consultant id with it
		// to move the user's own row to the top.
		mCustomerId = getAppContext().getmUser().getAppOperatorId();
		mAppication = getAppContext();
		LogUtil.i(TAG, "置业顾问id: " + mCustomerId);
		mIntent = getIntent();
		if (mIntent != null) {
			// The shared list held by the application is ranked here, and the field then points to
			// the ranked copy.
			mPDetailConsultantBeans = mAppication.mPDetailConsultantBeans;
			
			LogUtil.i(TAG, "mPDetailConsultantBeans初始数据1: "+mPDetailConsultantBeans.size());
			
			TypeDetailRange();
			
			LogUtil.i(TAG, "mPDetailConsultantBeans初始数据2: "+mPDetailConsultantBeans.size());
					
			// A month of "0" selects the overall ranking; a missing tab type falls back to the
			// sale tab.
			mCurrentMonth = mIntent.getStringExtra(MONTH_DATA);
			mAction = mIntent.getIntExtra(TAB_TYPE, PerformanceType.SALE_TYPE);
			if (mPDetailConsultantBeans != null) {
				LogUtil.i(TAG, "mPDetailConsultantBeansSize: " + mPDetailConsultantBeans.size()
						+"  mCurrentMonth: "+mCurrentMonth+"   mAction: "+mAction);
			}
			// Title is month label + sort label + "排行", e.g. "总" + "到访" + "排行" when the month is
			// "0" and Config.perSortType is 2.
			mTitleBar.setTitle(getMonthValue(mCurrentMonth)+setStateTitle()+"排行");
		}
		
		mAdapter = new ListItemPagerAdapter(getSupportFragmentManager(),
				TAB_COUNT,this);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new PocketOnPageChangeListener());
		// A limit of 3 over 3 pages keeps every page alive, so getItem runs for all three tabs and
		// the one matching mAction becomes current.
		mPager.setOffscreenPageLimit(3);
		
		monthsAadapter = new MonthsAadapter(this, monthBeans);
		mSlidingView.setAdapter(monthsAadapter);
		
		// Runs last so the month adapter and mCurrentMonth already exist when the month results
		// arrive.
		getMonthData();
	}
	/**
	 * 请求网络获取数据(获取月份信息)
	 */
	private void getMonthData(){
		monthCountTask = (GetMonthCountTask) new GetMonthCountTask().execute();
	}
	
	/**
	 * 请求网络获取详情数据
	 * 每次切换月份时都需要重新访问网络
	 */
	private void getDetailData(){
		LogUtil.i(TAG, "mCurrentMonth: "+mCurrentMonth);
		// The month is passed as params[0] to the task, which posts it to the server as the month
		// filter.
		mDetailCountTask = (GetDetailCountTask) new GetDetailCountTask().execute(mCurrentMonth);
	}

	/**
	 * 设置所有的监听器
	 */
	private void setListener() {
		mTitleBar.setOnClickListener(this);
		rbSalButton.setOnClickListener(this);

		rbTKButton.setOnClickListener(this);

		rbMaintainButton.setOnClickListener(this);
	}

	/**
	 * 根据当前索引切换选项按钮的选中状态：1 销售，2 带看，3 维护
	 * 
	 * @param curIndex
	 */
	public void changeFragmentItems(int curIndex) {
		// Values outside 1..3 leave all three buttons unchanged.
		LogUtil.i(TAG, "curIndex: " + curIndex);
		if (curIndex == 1) {
			rbSalButton.setChecked(true);
			rbTKButton.setChecked(false);
			rbMaintainButton.setChecked(false);
		} else if (curIndex == 2) {
			rbSalButton.setChecked(false);
			rbTKButton.setChecked(true);
			rbMaintainButton.setChecked(false);
		} else if (curIndex == 3) {
			rbSalButton.setChecked(false);
			rbTKButton.setChecked(false);
			rbMaintainButton.setChecked(true);
		}
	}
	
	/**
	 * Maps the global Config.perSortType (1 to 16) to the label used in the title; any other value
	 * gives an empty label and logs an error.
	 */
	private String setStateTitle(){
		String sortTitle = "";
		switch (Config.perSortType) {
		case 1: //电访
			sortTitle ="电访";
			break;
		case 2://到访
			sortTitle ="到访";
			break;
		case 3://认筹
			sortTitle ="认筹";
			break;
		case 4://认购
			sortTitle ="认购";
			break;
		case 5://自拓客
			sortTitle ="自拓客";
			break;
		case 6: //客带客
			sortTitle ="客带客";
			break;
		case 7://软文分享
			sortTitle ="软文分享";
			break;
		case 8: //自创软文
			sortTitle ="自创软文";
			break;
		case 9: //客户维护
			sortTitle ="客户维护";
			break;
		case 10: //登记电访
			sortTitle ="登记电访";
			break;
		case 11://登记到访
			sortTitle ="登记到访";
			break;
		case 12: //登记意向
			sortTitle ="登记意向";
			break;
		case 13: //登记需求
			sortTitle ="登记需求";
			break;
		case 14:
			sortTitle ="自然属性";
			break;
		case 15://户型算价
			sortTitle ="户型算价";
			break;
		case 16: //总客户
			sortTitle ="总客户";
			break;
		default:
			sortTitle = "";
			LogUtil.e(TAG, "default error>>>>>!");
			break;
		}
		return sortTitle;
	}
	
	/**
	 * Rebuilds the title from the current month and sort type, the same way initData and the month
	 * click do.
	 */
	public void	updateTitleBarState(){
		mTitleBar.setTitle(getMonthValue(mCurrentMonth)+setStateTitle()+"排行");
	}

	@Override
	public void onClick(View v) {
		// Tab buttons store a 1-based index and move the pager to that index minus one, e.g. the
		// maintain button gives index 3 and page 2; onPageSelected then runs for the new page.
		switch (v.getId()) {
		case R.id.perfor_tab_item_sale:
			this.mCurrentIndex = 1;
			mPager.setCurrentItem(mCurrentIndex - 1);
			break;
		case R.id.perfor_tab_item_tk:
			this.mCurrentIndex = 2;
			mPager.setCurrentItem(mCurrentIndex - 1);
			break;
		case R.id.perfor_tab_item_maintain:
			this.mCurrentIndex = 3;
			mPager.setCurrentItem(mCurrentIndex - 1);
			break;
		case R.id.title_img_left:
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
		case R.id.title_text: //点击时，显示月份选择
			mSlidingView.showView();
			break;
		}
	}

	public class PocketOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) { // 当fragment选中时触发
			// Converts the page back to the 1-based index and syncs the radio buttons, so swipes
			// and button clicks end in the same state.
			LogUtil.i(TAG, "index: " + index);
			switch (index) {
			case 0: //销售
				PerformanceDetailActivity.this.mCurrentIndex = 1;
				changeFragmentItems(mCurrentIndex);
				// The fragment is reloaded only if getItem has already created it and the first
				// load is marked complete; each cast matches the type getItem puts at that
				// position.
				if(mFragments[index] !=null&&isFirstLoadComplete){
					LogUtil.i(TAG, "index: SaleRangeFragment: " + index);
					((SaleRangeFragment)mFragments[index]).getDetailDataTask();
				}
				break;
			case 1:
				PerformanceDetailActivity.this.mCurrentIndex = 2;
				changeFragmentItems(mCurrentIndex);
				if(mFragments[index] !=null&&isFirstLoadComplete){
					LogUtil.i(TAG, "index: TKRangeFragment: " + index);
					((TKRangeFragment)mFragments[index]).getDetailDataTask();
				}
				break;
			case 2:
				PerformanceDetailActivity.this.mCurrentIndex = 3;
				changeFragmentItems(mCurrentIndex);
				if(mFragments[index] !=null&&isFirstLoadComplete){
					LogUtil.i(TAG, "index: MantainFragment: " + index);
					((MantainFragment)mFragments[index]).getDetailDataTask();
				}
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 监听ViewPeader下的每一个fragment View
	 * 
	 * 
	 */
	public class ListItemPagerAdapter extends FragmentPagerAdapter {
		private final int mSize;
		private Context context;
		private HashMap<Integer, Fragment> mPageReferenceMap;

		public ListItemPagerAdapter(FragmentManager fm, int size,
				Context context) {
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
			// Fragments are built once and cached in mFragments, so later calls return the same
			// instance for a position.
			if (mFragments[position] == null) {
				if (!(mFragments[position] instanceof Fragment)
						|| mFragments[position] == null) {
					// 添加
					switch (position) {
					// 当position == 0 -- 2 时创建相应的 fragment
					case 0:
						mFragments[position] = new SaleRangeFragment(PerformanceDetailActivity.this,mAction);
						mPageReferenceMap.put(position, mFragments[position]);
						// The tab named by TAB_TYPE becomes current as soon as its fragment is
						// built; only the sale branch syncs the buttons directly, and the other
						// two rely on onPageSelected after setCurrentItem.
						if (mAction==PerformanceType.SALE_TYPE
								&& mFragments[position] != null) {//销售
							changeFragmentItems(position + 1);
							mPager.setCurrentItem(position);
						}
						break;
					case 1:
						mFragments[position] = new TKRangeFragment(PerformanceDetailActivity.this,mAction);
						mPageReferenceMap.put(position, mFragments[position]);
						if (mAction==PerformanceType.TK_TYPE
								&& mFragments[position] != null) {//带看
							mPager.setCurrentItem(position);
						}
						break;
					case 2:
						mFragments[position] = new MantainFragment(PerformanceDetailActivity.this,mAction);
						mPageReferenceMap.put(position, mFragments[position]);
						if (mAction==PerformanceType.MANTAIN_TYPE
								&& mFragments[position] != null) {//维护
							mPager.setCurrentItem(position);
						}
						break;
					}
				}
				LogUtil.i(TAG, "position____end: "
						+ String.valueOf(mFragments[position]));
			}
			// Positions beyond 0..2 are never requested because getCount returns TAB_COUNT.
			return (Fragment) mFragments[position];
		}

		@Override
		public void destroyItem(View container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * Looks up the fragments registered in getItem, keyed by position 0..2; returns null for a
		 * position not yet built.
		 */
		public Fragment getFragment(int key) {
			return mPageReferenceMap.get(key);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 用于整体排序和每个月份排序(总排行和每月排行)
	 */
	public void TypeDetailRange() {
		// A null or empty list is left untouched, so the field keeps pointing to it.
		if (mPDetailConsultantBeans == null || mPDetailConsultantBeans.size() == 0) {
			LogUtil.e(TAG, "获取详细数据出错！");
			return;
		}
		ArrayList<PerformanceDetailConsultantBean> listConsultantBeansTemp = new ArrayList<PerformanceDetailConsultantBean>(); // 临时保存排序后的bean数据
		// Copied into an array for Arrays.sort, which needs the beans to be Comparable and orders
		// them by their own compareTo.
		PerformanceDetailConsultantBean[] tempConsultantBeans = new PerformanceDetailConsultantBean[mPDetailConsultantBeans.size()];
		for (int i = 0; i < mPDetailConsultantBeans.size(); i++) {
			tempConsultantBeans[i] = mPDetailConsultantBeans.get(i);
		}
		LogUtil.i(TAG, ">>>>>>>>>>>>>>>: Config.perSortType:"
				+ Config.perSortType);

		// 给tempConsultantBeans数组排序

		Arrays.sort(tempConsultantBeans);

		// 这个是排序后的顺序
		for (int i = 0; i < tempConsultantBeans.length; i++) {
			LogUtil.e(TAG,
					"排后顺序1111111111111111111111111111111："
							+ tempConsultantBeans[i].getConsultantId());
		}

		// 设置排名
		int tempRange = 1; // 排名,起始为1
		// The ascending sort is walked backwards so the last bean gets rank 1; e.g. sorted A, B, C
		// gives C rank 1, B rank 2, A rank 3.
		for (int i = tempConsultantBeans.length - 1; i >= 0; i--) { // 倒序遍历(原来为从小到大，转成从大到小)(从列表的最后一项取值保存在新的列表中)
			tempConsultantBeans[i].setRange(tempRange); // 序号的设置与循环同时进行
			listConsultantBeansTemp.add(tempConsultantBeans[i]);
			tempRange++;
		}

		PerformanceDetailConsultantBean consultantBeanTemp = null; // 将自己的bean保存起来，移除，最后add到第一位
		// Only the first bean whose id matches the user is moved to the front and keeps its rank;
		// in the example above, if B is the user the list becomes B(2), C(1), A(3).
		for (int i = 0; i < listConsultantBeansTemp.size(); i++) {
			if (listConsultantBeansTemp.get(i).getConsultantId().equals(mCustomerId)) {// 若找到自己的id放到第一位
				consultantBeanTemp = listConsultantBeansTemp.get(i);
				listConsultantBeansTemp.remove(i);
				break;
			}
		}
		if (null != consultantBeanTemp) { // 自己排在第一位
			listConsultantBeansTemp.add(0, consultantBeanTemp);
		}

		// 这个是排序后的顺序
		for (int i = 0; i < listConsultantBeansTemp.size(); i++) {
			LogUtil.e(TAG, "排后顺序22222222222222222222："
					+ listConsultantBeansTemp.get(i).getConsultantId());
		}

		// The field now points at a new list. The list taken from the application at startup is no
		// longer the one this activity holds or returns from getmPDetailConsultantBeans.
		mPDetailConsultantBeans = listConsultantBeansTemp;

	}

	/**
	 * View holder cached on each recycled row through setTag, so findViewById runs only when a row
	 * is first inflated.
	 */
	static class MonthHolder {
		TextView tvContent;
		View tvLine;
	}

	/**
	 * Works on the same monthBeans list the activity fills in GetMonthCountTask, so adding to that
	 * list and notifying the adapter shows new months.
	 */
	class MonthsAadapter extends BaseAdapter {
		private Context context;// 运行上下文
		private List<MonthBean> list; // 信息集合

		public MonthsAadapter(Context context, List<MonthBean> objects) {
			this.context = context;
			this.list = objects;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MonthHolder holder;
			if (convertView == null) {
				holder = new MonthHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.house_source_select_item, parent, false);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_unit);
				holder.tvLine = convertView.findViewById(R.id.v_bg);
				convertView.setTag(holder);
			} else {
				holder = (MonthHolder) convertView.getTag();
			}
			LogUtil.i(TAG, "_____: "+list.get(position).isChoosed());
			// The underline is shown only for the chosen month; the click handler keeps exactly
			// one bean chosen.
			if (list.get(position).isChoosed()) {
				holder.tvLine.setVisibility(View.VISIBLE);
			} else {
				holder.tvLine.setVisibility(View.GONE);
			}
			// The "0" entry appended by GetMonthCountTask is shown as the overall ranking label.
			if("0".equals(list.get(position).getMonth())){
				holder.tvContent.setText("总排行");
			}else{
				holder.tvContent.setText(list.get(position).getMonth());
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the choice on every other month and marks this one, then redraws the
					// rows so only one underline shows.
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							list.get(i).setChoosed(false);
						} else {
							list.get(i).setChoosed(true);
						}
					}
					mTitleBar.setTitle(getMonthValue(list.get(position).getMonth())+setStateTitle()+"排行");
					mCurrentMonth = list.get(position).getMonth();
					mSlidingView.hideView();
					MonthsAadapter.this.notifyDataSetChanged();
					// Runs after mCurrentMonth is updated, because getDetailData sends that field
					// as the month.
					getDetailData();
				}
			});

			return convertView;
		}
	}
	
	/**
	 * 获取详情数据（每次切换月份时都需要访问网络）
	 */
	private class GetDetailCountTask extends AsyncTask<String, Void, PerformanceDetailResultBean>{
		/**
		 * Holds the exception message, set on the background thread and read in onPostExecute to
		 * decide whether to show a toast.
		 */
		String errorMess;
		@Override
		protected void onPreExecute() {
			// The progress dialog opened here is closed in onPostExecute on both success and
			// failure.
			showDialog();
		}

		@Override
		protected PerformanceDetailResultBean doInBackground(String... params) {
			try {
				PerformanceDetailResultBean resultBean = getAppContext().getApiManager().getPerformanceDetail(params[0]);
				// Only a result code of "0" counts as success; the shared list is then refilled in
				// place and ranked again, which points the field at a new ranked list.
				if(resultBean!=null&&"0".equals(resultBean.getResultCode())){
					if(mPDetailConsultantBeans!=null){
						mPDetailConsultantBeans.clear();
					}
					mPDetailConsultantBeans.addAll(resultBean.getInfo());
					LogUtil.e(TAG, "获取的新数据的大小3： "+mPDetailConsultantBeans.size());
					TypeDetailRange();
					LogUtil.i(TAG, "doInBackground mCurrentIndex: "+mCurrentIndex);
					return resultBean;
				}
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(PerformanceDetailResultBean result) {
			if(result!=null&&"0".equals(result.getResultCode())){
				// Refreshes just the fragment under the current tab; the other tabs reload from
				// the list when selected, if isFirstLoadComplete is true.
				if(mFragments[mCurrentIndex-1] !=null){
					mFragments[mCurrentIndex-1].updateData(null);
				}
			}else{
				// A toast appears only when an exception supplied a message; a reply with a code
				// other than "0" closes the dialog with no message.
				if(!StringUtil.isEmpty(errorMess))
				Toast.makeText(PerformanceDetailActivity.this, errorMess, Toast.LENGTH_SHORT).show();
			}
			dismissDialog();
		}
		
	}
	/**
	 * 获取月份数据
	 */
	private class GetMonthCountTask extends AsyncTask<String, Void, PerformanceDayResultBean>{
		String errorMess;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PerformanceDayResultBean doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().getPerforDayCount();
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(PerformanceDayResultBean result) {
			if(result!=null&&"0".equals(result.getResultCode())){
				// The server's month list is used directly and changed in place by the "0" added
				// below.
				mMonths = result.getInfo().getMonth();
				if(mMonths==null||mMonths.size()<=0)return;
				// The overall entry "0" is added only when there are at least two months; e.g.
				// with a single month the picker shows just that month.
				if(mMonths.size()>1){
					mMonths.add("0");
				}
				for (int i = 0; i < mMonths.size(); i++) {
					MonthBean mBean = new MonthBean();
					mBean.setMonth(mMonths.get(i));
					// Marks as chosen the month that matches the one passed in the intent, so its
					// underline shows when the picker opens.
					if(!StringUtil.isEmpty(mCurrentMonth)&&mCurrentMonth.equals(mMonths.get(i))){
						mBean.setChoosed(true);
					}
					monthBeans.add(mBean);
				}
				monthsAadapter.notifyDataSetChanged();
			}else{
				if(!StringUtil.isEmpty(errorMess)){
					Toast.makeText(PerformanceDetailActivity.this, "获取月份出错", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Tab types passed as TAB_TYPE and to each fragment; they match the 1-based mCurrentIndex
	 * values.
	 */
	public interface PerformanceType{
		public static final int SALE_TYPE = 1;
		public static final int TK_TYPE = 2;
		public static final int MANTAIN_TYPE = 3;
	}
	public interface UpdateState{
		public static final int DIFF_UPDATE = 0x1000;
		public static final int NORMAL_UPDATE = 0x1001;
	}
	/**
	 * Converts a month value to its title label: empty gives "-1", "0" gives "总", and a value with
	 * exactly two parts split on "-" gives the second part with one leading zero removed plus "月".
	 * For example, "X-09" gives "9月", "X-10" gives "10月", and a value with no dash gives "-1".
	 */
	private String getMonthValue(String monthYear){
		if(StringUtil.isEmpty(monthYear)){
			return "-1";
		}else if("0".equals(monthYear)){
			return "总";
		}else{
			String[] temp = monthYear.split("-");
			if(temp.length==2){
				StringBuffer mBuffer = new StringBuffer();
				// 只去掉月份的前导 0
				mBuffer.append(temp[1].replaceFirst("^0", "")).append("月");
				return mBuffer.toString();
			}
		}
		return "-1";
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	public void end(int animationState) {
		
	}
}
