/*
 * Shows one category of customers, chosen by an integer passed in the launching Intent, as a paged
 * pull-to-refresh list with up to four filter tabs above it. Tapping a tab fills the shared option
 * list, records a three-digit tab code and opens a drop-down. Choosing an option joins that code
 * with the option id into one condition string and reloads from page one. Every load goes through
 * GetSpecialStateClientListTask, whose result either replaces or extends
 * mSubscriptionStateCustomerBeans, the single row list that all five list adapters were built
 * over. A second background task fetches the intention-level options, and the intention tabs need
 * them before their drop-down can open.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.dto.SubscriptionStateResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.adapter.BeforeSubscriptionRegistAdapter;
import com.welronia.xms.android.ui.customer.adapter.ChoooseSearchContentAdapter;
import com.welronia.xms.android.ui.customer.adapter.ComePhoneAdapter;
import com.welronia.xms.android.ui.customer.adapter.SubscripitonHavePayAdapter;
import com.welronia.xms.android.ui.customer.adapter.SubscriptionAdapter;
import com.welronia.xms.android.ui.customer.adapter.VisitAndIdentifyAdatper;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.AbOnListViewListener;
import com.welronia.xms.android.widget.AbPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认购前-认购后客户列表
 */
public class AfterSubscriptionListActivity extends BasicLoadedAct implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener {

	private static final String TAG = "AfterSubscriptionListActivity";

	private static final int INIT_VIEW_STATE = 1;
	private static final int LOAD_DATA_SATE = 2;
	
	/** Intent中传递的一级分类参数名称**/
	public static final String TAG_TAB_NAME_STRING = "tag_tab_name_string";
 
	/**
	 * Only loadSearchDataIntoList reads this map, and it reads only the keys.
	 */
	public HashMap<String, String> mSearchHashMap = new HashMap<String, String>();

	private TextView tvNodataNotTextView, tvChoose1tTextView,
			tvChoose2tTextView, tvChoose3tTextView, tvChoose4tTextView;

	private PopupWindow mPopupWindow, mSecondPopupWindow;

	private AbPullListView mContentListView;

	private RelativeLayout rlMainLayout;

	private LinearLayout llTabMainLayout;

	private Intent mIntent;

	/**
	 * mCustomerStatus holds the Intent category: 1 to 4 before subscription and 11 to 13 after. It
	 * is -1 when the extra is absent, and it stays 0 when no Intent was read, which makes every
	 * load method return at once. mFreshState is POS_2 for a page-one reload and POS_1 for
	 * load-more, and it decides how the load task merges its rows.
	 */
	private int mCustomerStatus, mFreshState,mGiveUpCondition; // 记录第一级分类
	/**
	 * These values serve both as tab indexes 1 to 4 and as the two mFreshState load modes.
	 */
	private static final int POS_1 = 1, POS_2 = 2, POS_3 = 3, POS_4 = 4; // 记录点击的哪条

	private ChoooseSearchContentAdapter mChooseContentAdapter;
	private ChoooseSearchContentAdapter mSecondChoooseSearchContentAdapter;
	private List<String> searcContentList;
	private BeforeSubscriptionRegistAdapter mBeforeSubscriptionRegistAdapter;
	private ComePhoneAdapter mComePhoneAdapter;
	private VisitAndIdentifyAdatper mVisitAndIdentifyAdatper;
	private SubscriptionAdapter mSubscriptionAdapter;
	private SubscripitonHavePayAdapter mSubscripitonHavePayAdapter;

	/**
	 * initData builds mChooseContentAdapter over this exact list, so tabs must clear and refill it
	 * in place rather than assign a new list.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mSearchChooseList = new ArrayList<GetallConfigBasicInfoOptionBean>();
	private ArrayList<GetallConfigBasicInfoOptionBean> mSearchSecondChooseList = new ArrayList<GetallConfigBasicInfoOptionBean>();

	/**
	 * GetIntentionChooseItemTask fills this with a leading 全部/999 entry. It stays empty until that
	 * task succeeds, and while it is empty the intention tabs show a toast instead of a drop-down.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mIntentionList = new ArrayList<GetallConfigBasicInfoOptionBean>(); // 意向度列表
	public ArrayList<String> mIntentionSearchList = new ArrayList<String>(); // 筛选条件所要的搜索类型数值

	/**
	 * Every list adapter is created over this one list, so it is cleared and refilled in place;
	 * assigning a new list would leave the adapter showing the old rows.
	 */
	private ArrayList<SubscriptionStateCustomerBean> mSubscriptionStateCustomerBeans = new ArrayList<SubscriptionStateCustomerBean>(); // 认购后及待认购客户列表
 
	/**
	 * Holds the tab code plus the padded option id, for example "003" + "002" = "003002"; null
	 * means no filter. For an intention filter it holds only the tab code, and the chosen id goes
	 * in intentionSearch.
	 */
	private String mConditionString = "";//筛选数据的所有数据组合

	private int PAGE = 1;// 这个是请求后台默认加载页数
	
	/**
	 * Page number sent with each request at 10 rows a page. Both refresh paths reset it to 1,
	 * onLoadMore raises it, and a failed load-more lowers it again.
	 */
	private int mCurrPage =1; //当前加载列表页
	
	private String mCusotmerId;

	/**
	 * setTabSearchString sets this for the intention tabs. While it is true, intentionSearch
	 * carries the chosen option id as the second request argument.
	 */
	private boolean isIntentionSearch = false;
	private String intentionSearch;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Tab index of the last tap; it decides which tab label shows the chosen option's text.
	 */
	private int mClickPosition = 0;

	/**
	 * Three-digit prefix for the current tab. setTabSearchString sets it before the drop-down
	 * opens, and it is joined with the option id when one is chosen.
	 */
	private String mTabSearCode = "";

	@Override
	protected void onCreate() {
		// initUI must run first because it reads mCustomerStatus and finds the views that
		// setListener and initData use. initData then picks the adapter for that status and starts
		// both the first load and the intention-option request.
		initUI();
		setListener();
		initData();
		registBroadCast();
		initChooseViewState(mCustomerStatus);
	}

	/**
	 * @方法描述 初始化界面信息
	 */
	private void initUI() {
		// Inflated with the context returned by getParent(), the activity hosting this one.
		View viewToLoad = LayoutInflater.from(getParent()).inflate(
				R.layout.after_subscription_activity_layout, null);
		setContentView(viewToLoad);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		
		tvNodataNotTextView = (TextView) findViewById(R.id.after_subscription_nodata_notice);

		mContentListView = (AbPullListView) findViewById(R.id.after_subscription_content_list);

		tvChoose1tTextView = (TextView) findViewById(R.id.after_subscription_search_tab1_title_text);
		tvChoose2tTextView = (TextView) findViewById(R.id.after_subscription_search_tab2_title_text);
		tvChoose3tTextView = (TextView) findViewById(R.id.after_subscription_search_tab3_title_text);
		tvChoose4tTextView = (TextView) findViewById(R.id.after_subscription_search_tab4_title_text);

		rlMainLayout = (RelativeLayout) findViewById(R.id.after_subscription_main_layout);

		llTabMainLayout = (LinearLayout) findViewById(R.id.after_subscription_search_list_layout);

		mIntent = getIntent();

		if (mIntent != null) {
			// Defaults to -1 when the extra is absent. -1 matches no case in the switches, so no
			// tabs are relabelled and no adapter is bound, yet the load methods still send
			// requests because they stop only on 0.
			mCustomerStatus = mIntent.getIntExtra(TAG_TAB_NAME_STRING, -1);

			LogUtil.i(TAG, "客户认购前，认购后的状态:　" + mCustomerStatus);
		}

	}

	/**
	 * 按客户状态设置筛选标签和标题
	 * @param pState 客户状态分类
	 */
	private void initChooseViewState(int pState) {

		// Labels the tabs for the status and hides the ones it does not use; only statuses 3 and 4
		// use all four. It is also called after each option choice and on every plain refresh, to
		// undo the selected text put on a tab label.
		switch (pState) {
		case 1: // 认购前注册
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前注册Tab");
			tvChoose1tTextView.setText("注册时间");
			tvChoose2tTextView.setText("访问次数");
			tvChoose3tTextView.setVisibility(View.GONE);
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购前客户");
			break;
		case 2:// 认购前别人集合中的来电
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前来电Tab");
			tvChoose1tTextView.setText("通话时间");
			tvChoose2tTextView.setText("意向度");
			tvChoose3tTextView.setText("访问次数");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购前客户");
			break;
		case 3: // 认订前别人集合中的来访
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认认购前到访Tab");
			tvChoose1tTextView.setText("通话时间");
			tvChoose2tTextView.setText("意向度");
			tvChoose3tTextView.setText("通话次数");
			tvChoose4tTextView.setText("到访次数");
			mTitleBar.setTitle("认购前客户");
			break;
		case 4:// 认订前别人集合中的认筹
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购前认筹Tab");
			tvChoose1tTextView.setText("认筹渠道");
			tvChoose2tTextView.setText("认筹时间");
			tvChoose3tTextView.setText("认筹状态");
			tvChoose4tTextView.setText("意向度");
			mTitleBar.setTitle("认购前客户");
			break;
		case 11:// 认订后集合中的认订
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后认购Tab");
			tvChoose1tTextView.setText("付款方式");
			tvChoose2tTextView.setText("认购状态");
			tvChoose3tTextView.setText("资料齐全");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购后客户");
			break;
		case 12:// 认订后集合中的签约
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后签约Tab");
			tvChoose1tTextView.setText("付款方式");
			tvChoose2tTextView.setText("签约状态");
			tvChoose3tTextView.setText("资料齐全");
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购后客户");
			break;
		case 13:// 认订后集合中的回款
			LogUtil.i(TAG, "mCustomerStatus=: " + mCustomerStatus
					+ "进入了认购后已回款Tab");
			tvChoose1tTextView.setText("签约时间");
			tvChoose2tTextView.setText("回款时间");
			tvChoose3tTextView.setVisibility(View.GONE);
			tvChoose4tTextView.setVisibility(View.GONE);
			mTitleBar.setTitle("认购后客户");
			break;

		default:
			break;
		}
	}

	/**
	 * @param pSearchState
	 *            一级筛选分类
	 * @param pPosition
	 *            二级筛选分类
	 */
	public void initSearchContent(int pSearchState, int pPosition) {
		// Fills mSearchChooseList with the options for one tab. In every hard-coded list "999" is
		// paired with 全部 and is later read as no filter. The intention tabs (tab 2 for statuses 2
		// and 3, tab 4 for status 4) copy mIntentionList instead. A tab with no matching branch,
		// such as tab 3 for status 1, leaves the previous options in the list.
		switch (pSearchState) { // 一级筛选分类
		case 1: // 认购前注册
			if (pPosition == POS_1) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月注册", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月注册", "002"));

			} else if (pPosition == POS_2) {
				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
			}
			break;
		case 2:// 认购前别人集合中的来电
		case 3: // 认订前别人集合中的来访
			if (pPosition == POS_1) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("3天以内", "001"));
				mSearchChooseList.add(setSingleSearchBean("3~7天", "002"));
				mSearchChooseList.add(setSingleSearchBean("7~15天", "003"));
				mSearchChooseList.add(setSingleSearchBean("15~30天", "004"));
				mSearchChooseList.add(setSingleSearchBean("30次以上", "005"));
			} else if (pPosition == POS_2) {
				mSearchChooseList.clear();

				if (mIntentionList != null)
				for (GetallConfigBasicInfoOptionBean configbean : mIntentionList) {
					mSearchChooseList.add(configbean);
				}

			} else if (pPosition == POS_3) {
				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("3次以内", "001"));
				mSearchChooseList.add(setSingleSearchBean("3~5次", "002"));
				mSearchChooseList.add(setSingleSearchBean("5次以上", "003"));
			} else if (pPosition == POS_4
					&& pSearchState == 3) {
				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("1次", "001"));
				mSearchChooseList.add(setSingleSearchBean("2次", "002"));
				mSearchChooseList.add(setSingleSearchBean("3次", "003"));
				mSearchChooseList.add(setSingleSearchBean("3次以上", "004"));

			}
			break;
		case 4: // 认订前别人集合中的认筹
			if (pPosition == POS_1) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("微认筹", "001"));
				mSearchChooseList.add(setSingleSearchBean("线下认筹", "002"));

			} else if (pPosition == POS_2) {
				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月", "002"));

			} else if (pPosition == POS_3) {
				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("认筹审核中", "003"));
				mSearchChooseList.add(setSingleSearchBean("已认筹", "004"));
				mSearchChooseList.add(setSingleSearchBean("退筹审核中", "006"));
				mSearchChooseList.add(setSingleSearchBean("已退筹", "007"));
			} else if (pPosition == POS_4) {
				mSearchChooseList.clear();

				if (mIntentionList != null)
				for (GetallConfigBasicInfoOptionBean configbean : mIntentionList) {
					mSearchChooseList.add(configbean);
				}
			}
			break;
		case 11: // 认订后集合中的认订
		case 12: // 认订后集合中的签约
			if (pPosition == POS_1) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("按揭", "000"));
				mSearchChooseList.add(setSingleSearchBean("分期", "002"));
				mSearchChooseList.add(setSingleSearchBean("一次性", "001"));

			} else if (pPosition == POS_2) {
				// Tab 2 is shared by both statuses but lists different states: status 11 uses ids
				// 009 to 013 and status 12 uses 015 and 016.
				if (pSearchState == 11) {
					mSearchChooseList.clear();

					mSearchChooseList.add(setSingleSearchBean("全部", "999"));
					mSearchChooseList
							.add(setSingleSearchBean("认购审核中", "009"));
					mSearchChooseList.add(setSingleSearchBean("已认购", "010"));
					mSearchChooseList.add(setSingleSearchBean("延期签约审核中",
							"012"));
					mSearchChooseList.add(setSingleSearchBean("已延期", "013"));
				} else if (pSearchState == 12) {
					mSearchChooseList.clear();

					mSearchChooseList.add(setSingleSearchBean("全部", "999"));
					mSearchChooseList
							.add(setSingleSearchBean("签约申请中", "015"));
					mSearchChooseList.add(setSingleSearchBean("已签约", "016"));
				}

			} else if (pPosition == POS_3) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("是", "001"));
				mSearchChooseList.add(setSingleSearchBean("否", "002"));
			}
			break;
		case 13: // 认订后集合中的回款
			if (pPosition == POS_1) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月", "002"));

			} else if (pPosition == POS_2) {

				mSearchChooseList.clear();

				mSearchChooseList.add(setSingleSearchBean("全部", "999"));
				mSearchChooseList.add(setSingleSearchBean("本月回款", "001"));
				mSearchChooseList.add(setSingleSearchBean("上月回款", "002"));
			}
			break;

		default:
			break;
		}
	}

	// 第二个PopuWindow数据
	private void initSecondPopuData() {
		// Adds twelve month options with ids "1" to "12". It does not clear the list first, so
		// each call grows it by another 12 entries.
		for (int single = 1; single < 13; single++) {
			mSearchSecondChooseList.add(setSingleSearchBean(single + "月",
					"" + single));
		}
	}

	// 实例化一条筛选的数据信息
	public GetallConfigBasicInfoOptionBean setSingleSearchBean(String name,
			String id) {
		// Used for every hard-coded option; after padding, the id becomes the second part of the
		// condition string.
		GetallConfigBasicInfoOptionBean bean = new GetallConfigBasicInfoOptionBean();
		bean.setConfigInfoDesc(name);
		bean.setConfigInfoId(id);
		return bean;
	}

	/**
	 * @方法描述 把 mSearchHashMap 中的筛选键加载到 searcContentList 中
	 */
	private void loadSearchDataIntoList() {
		// The clear is skipped when the list is null or already empty. Keys are then appended in
		// HashMap iteration order, which is unspecified.
		if (searcContentList != null && searcContentList.size() > 0) {
			searcContentList.clear();
		}
		for (Map.Entry<String, String> singleValue : mSearchHashMap.entrySet()) {
			searcContentList.add(singleValue.getKey());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.after_subscription_search_tab1_title_text: // tab1
			LogUtil.i(TAG, "POS_1");

			// Each tab case runs the same steps in order: remember the tab, fill the options, set
			// the tab code and intention flag, then open the drop-down. The order matters because
			// the selection listener reads all three.
			mClickPosition = POS_1;

			initSearchContent(mCustomerStatus, POS_1);

			setTabSearchString(POS_1, mCustomerStatus);

			showFirstChooseWindow(tvChoose1tTextView);
			break;

		case R.id.after_subscription_search_tab2_title_text: // tab2

			LogUtil.i(TAG, "POS_2");

			mClickPosition = POS_2;

			initSearchContent(mCustomerStatus, POS_2);

			setTabSearchString(POS_2, mCustomerStatus);

			// For statuses 2 and 3, tab 2 lists intention levels, so the drop-down opens only once
			// GetIntentionChooseItemTask has filled mIntentionList; otherwise a toast shows and
			// nothing is filtered.
			if (mCustomerStatus == 2
					|| mCustomerStatus == 3) {
				if (mIntentionList != null && mIntentionList.size() > 0) {
					LogUtil.i(TAG, "展示意向度搜索条件POS_2");
					showFirstChooseWindow(tvChoose2tTextView);
				} else {
					Toast.makeText(this, "暂无意向度条件", Toast.LENGTH_SHORT).show();
				}
			} else {
				showFirstChooseWindow(tvChoose2tTextView);

			}

			break;

		case R.id.after_subscription_search_tab3_title_text: // tab3
			mClickPosition = POS_3;
			LogUtil.i(TAG, "POS_3");

			initSearchContent(mCustomerStatus, POS_3);

			setTabSearchString(POS_3, mCustomerStatus);

			// For every status that shows tab 3, setTabSearchString has just set this flag to
			// false, so the drop-down opens directly.
			if (isIntentionSearch) {
				if (mIntentionList != null && mIntentionList.size() > 0) {
					LogUtil.i(TAG, "展示意向度搜索条件POS_3");
					showFirstChooseWindow(tvChoose3tTextView);
				} else {
					Toast.makeText(this, "暂无意向度条件", Toast.LENGTH_SHORT).show();
				}
			} else {
				showFirstChooseWindow(tvChoose3tTextView);

			}

			break;
		case R.id.after_subscription_search_tab4_title_text: // tab4
			mClickPosition = POS_4;

			LogUtil.i(TAG, "POS_4");

			initSearchContent(mCustomerStatus, POS_4);

			setTabSearchString(POS_4, mCustomerStatus);

			// Only status 4 uses tab 4 for intention levels, so only that status needs
			// mIntentionList to be filled.
			if (mCustomerStatus == 4
					&& (mIntentionList == null || mIntentionList.size() == 0)) {
				Toast.makeText(this, "暂无意向度条件", Toast.LENGTH_SHORT).show();
			} else {
				showFirstChooseWindow(tvChoose4tTextView);
			}

			break;
		// The no-data notice doubles as a retry button: tapping it reloads page one without a
		// filter.
		case R.id.after_subscription_nodata_notice:
			onRefresh();

			break;
		case R.id.title_img_left:
			finish();

			break;
		case R.id.title_img_right://跳转全局搜索
			CustomerGlobalSearchActivity.actionToCustomerSearchAct(this);
			
			break;
		default:
			break;
		}

	}

	/**
	 * @方法描述 设置tab搜索的Code
	 * @param tabPosition
	 *            筛选大条件 1,2,3,4
	 * @param pCustomerState
	 *            客户状态分类
	 */
	private void setTabSearchString(int tabPosition, int pCustomerState) {

		LogUtil.i(TAG, "tabPosition: " + tabPosition + "  pCustomerState:"
				+ pCustomerState);

		// Tab codes per status: status 1 uses 001 and 002; statuses 2 and 3 use 003 to 006; status
		// 4 uses 015, 007, 014 and 004; statuses 11 and 12 use 008, 009 or 010, and 013; status 13
		// uses 011 and 012. Code 004 marks an intention tab and is the only case that sets
		// isIntentionSearch to true. A tab with no branch keeps the previous code and flag.
		switch (pCustomerState) { // 一级筛选分类
		case 1: // 认购前注册
			if (tabPosition == POS_1) {

				isIntentionSearch = false;
				mTabSearCode = "001";

			} else if (tabPosition == POS_2) {

				isIntentionSearch = false;

				mTabSearCode = "002";
			}
			break;
		case 2:// 认购前别人集合中的来电
		case 3: // 认订前别人集合中的来访
			if (tabPosition == POS_1) {
				isIntentionSearch = false;

				mTabSearCode = "003";

			} else if (tabPosition == POS_2) {

				isIntentionSearch = true;

				mTabSearCode = "004";// 意向度第二级直接后台返回，此处直接写死

			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;

				mTabSearCode = "005";

			} else if (tabPosition == POS_4
					&& pCustomerState == 3) {
				isIntentionSearch = false;

				mTabSearCode = "006";

			}
			break;
		case 4: // 认订前别人集合中的认筹
			if (tabPosition == POS_1) {
				isIntentionSearch = false;

				mTabSearCode = "015";
			} else if (tabPosition == POS_2) {
				isIntentionSearch = false;

				mTabSearCode = "007";
			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;

				mTabSearCode = "014";
			} else if (tabPosition == POS_4) {
				isIntentionSearch = true;

				mTabSearCode = "004"; // 意向度第二级直接后台返回，此处直接写死
			}
			break;
		case 11: // 认订后集合中的认订
		case 12: // 认订后集合中的签约
			if (tabPosition == POS_1) {
				isIntentionSearch = false;

				mTabSearCode = "008";

			} else if (tabPosition == POS_2) {

				if (pCustomerState == 11) {
					isIntentionSearch = false;

					mTabSearCode = "009";
					LogUtil.i(TAG, "RENGOUZHUANGTAI:" + mTabSearCode);
				} else if (pCustomerState == 12) {
					isIntentionSearch = false;

					mTabSearCode = "010";
				}
			} else if (tabPosition == POS_3) {
				isIntentionSearch = false;

				mTabSearCode = "013";

			}
			break;
		case 13: // 认订后集合中的回款
			if (tabPosition == POS_1) {
				isIntentionSearch = false;

				mTabSearCode = "011";

			} else if (tabPosition == POS_2) {
				isIntentionSearch = false;

				mTabSearCode = "012";

			}
			break;

		default:
			break;
		}

	}

	private void registBroadCast() {

	}

	/**
	 * @方法描述 显示一级选择第二级选项内容
	 */
	private void showFirstChooseWindow(View view) {
		// Builds a new popup each time over mChooseContentAdapter, which already holds the options
		// that initSearchContent put in mSearchChooseList.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popowindow_list_choose_layout, null, false);

		final ListView contentListView = (ListView) popupWindow_view
				.findViewById(R.id.choose_content_listview);
		contentListView.setAdapter(mChooseContentAdapter);
		mChooseContentAdapter.notifyDataSetChanged();
		contentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						GetallConfigBasicInfoOptionBean bean = (GetallConfigBasicInfoOptionBean) parent
								.getItemAtPosition(position);

						LogUtil.i(TAG, "选择的id的值为:" + bean.getConfigInfoId());
						LogUtil.i(TAG, "选择的name的值为:" + bean.getConfigInfoDesc());
						LogUtil.i(TAG, "选择的name2的值为:" + bean.getConfigInfoExpandDesc());

						// Restores all tab labels first, so that afterwards only the tapped tab
						// shows a chosen option.
						initChooseViewState(mCustomerStatus); // 还原当前界面显示状态

						String secondCondition = null;

						// The raw id, not the padded one, is kept for intention filters.
						if (isIntentionSearch) {
							intentionSearch = bean.getConfigInfoId();
						}
						try {
							// Pads the id to three digits: "5" becomes "005", "12" becomes "012"
							// and "003" stays as it is. An id longer than three digits misses
							// every case and is then taken as is by the templen > 2 check. A null
							// id ends at the null check below, either through this else branch or
							// through the caught exception.
							if (!StringUtil.isEmpty(bean.getConfigInfoId())) {
								int templen = bean.getConfigInfoId().length();

								switch (templen) {
								case 1:
									LogUtil.e(TAG, "1位，不两个0: "
											+ bean.getConfigInfoId());
									secondCondition = "00"
											+ bean.getConfigInfoId();

									break;

								case 2:
									LogUtil.e(TAG, "2位，不一个0: "
											+ bean.getConfigInfoId());
									secondCondition = "0"
											+ bean.getConfigInfoId();

									break;
								case 3:
									LogUtil.e(TAG, "3位，不需要补零: "
											+ bean.getConfigInfoId());
									secondCondition = bean.getConfigInfoId();

									break;

								default:

									break;
								}

								// 一位和两位的id保留补零后的值
								if (templen > 2) {
									LogUtil.e(TAG, "这是意向搜索的secondCondition的值: "
											+ bean.getConfigInfoId());
									secondCondition = bean.getConfigInfoId();
								}
							} else {
								secondCondition = bean.getConfigInfoId();
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e(TAG, "获取第二级搜索条件出错！！");

							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
								mPopupWindow = null;
							}
						}

						// Without an option id no condition can be built, so the popup closes and
						// no request is sent.
						if (secondCondition == null) {

							Toast.makeText(AfterSubscriptionListActivity.this,
									"获取搜索条件出错，不能查询", Toast.LENGTH_SHORT).show();
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
								mPopupWindow = null;
							}

							return;
						}

						// onClick set mClickPosition when this popup was opened, so the chosen
						// text lands on that tab.
						switch (mClickPosition) {
						case 1:
							tvChoose1tTextView.setText(bean.getConfigInfoDesc());

							break;
						case 2:
							tvChoose2tTextView.setText(bean.getConfigInfoDesc());

							break;
						case 3:
							tvChoose3tTextView.setText(bean.getConfigInfoDesc());

							break;
						case 4:
							tvChoose4tTextView.setText(bean.getConfigInfoDesc());

							break;

						default:
							break;
						}

						LogUtil.i(TAG, "最终搜索条件mConditionString: " + mTabSearCode);

						// Example: tab 003 with option 3~7天 (002) gives "003002". Choosing 全部
						// gives "003999", which the check below turns into null, meaning a request
						// with no filter. An intention choice leaves just "004" here, with the id
						// in intentionSearch; choosing the intention 全部 clears both.
						mConditionString = mTabSearCode + secondCondition;

						if (mConditionString.contains("999")) {
							mConditionString = null;
							if (isIntentionSearch) {

								intentionSearch = null;

							}
						} else {
							if (isIntentionSearch) {
								mConditionString = mTabSearCode;
							}
						}

						LogUtil.i(TAG, "最终搜索条件: " + mConditionString);

						// mPopupWindow is set to null after each dismiss, so onResume and
						// onBackPressed see no open popup.
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
							mPopupWindow = null;
						}

						// Starts again from page one with the new condition.
						onRefresh(mConditionString);
					}
				});

		// Every drop-down takes the first tab's width, whichever tab it hangs under. With it
		// focusable, outside-touchable and given a background drawable, a tap outside or the back
		// key closes it.
		mPopupWindow = new PopupWindow(popupWindow_view,
				tvChoose1tTextView.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		mPopupWindow.showAsDropDown(view);
	}

	

	private void initData() {

		// Both choice adapters are bound to the member lists here, which is why those lists are
		// only ever changed in place.
		mChooseContentAdapter = new ChoooseSearchContentAdapter(this,
				mSearchChooseList);
		mSecondChoooseSearchContentAdapter = new ChoooseSearchContentAdapter(
				this, mSearchSecondChooseList);

		// Mode 1 creates and binds the adapter for the status; the later mode 2 calls in the load
		// task depend on it.
		setDiffAdapterState(mCustomerStatus, 1);

		// The first load is sent with no filter, and the intention options load alongside it.
		onRefresh();
		getIntentionList();
	}

	private void setListener() {
		tvNodataNotTextView.setOnClickListener(this);
		mContentListView.setOnItemClickListener(this);

		tvChoose1tTextView.setOnClickListener(this);
		tvChoose2tTextView.setOnClickListener(this);
		tvChoose3tTextView.setOnClickListener(this);
		tvChoose4tTextView.setOnClickListener(this);

		mTitleBar.setOnClickListener(this);

		tvNodataNotTextView.setOnClickListener(this);
		
		// A pull-down calls onRefresh() and a pull-up calls onLoadMore() on this activity.
		mContentListView.setAbOnListViewListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Each row is a SubscriptionStateCustomerBean. Its id and remark name open the customer detail
		// tabs.
		SubscriptionStateCustomerBean bean1 = (SubscriptionStateCustomerBean) parent
				.getItemAtPosition(position);

		CustomerAllDataManagerTabActivity.actioinToCustomerAllDataManagerTabAct(
				this, bean1.getCustomerId(), bean1.getCustomerRemarkName());

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each time the activity comes to the front, this closes any open drop-down and reloads
		// page one without a filter, which also resets the tab labels.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		
		LogUtil.i(TAG, "onResume");
		
		onRefresh();

	}

	@Override
	public void onBackPressed() {
		// Back first closes a showing drop-down, and it finishes the activity only when none is
		// showing.
		if (mSecondPopupWindow != null) {
			mSecondPopupWindow.dismiss();
			mSecondPopupWindow = null;
		}

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		else {
			finish();
		}
	}

	private void getIntentionList() {
		// Requests option set "11" with a null second argument; on success the result fills
		// mIntentionList.
		new GetIntentionChooseItemTask().execute("11", null);

	}

	private class GetIntentionChooseItemTask extends
			AsyncTask<String, Void, GetallConfigBasicInfoResultBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected GetallConfigBasicInfoResultBean doInBackground(String... params) {
			GetallConfigBasicInfoResultBean allConfigBasicInfo = null;

			try {
				allConfigBasicInfo = getAppContext().getApiManager()
						.getAllConfigBasicInfo(params[0], params[1]);
			} catch (MessagingException e) {

				errorMess = e.getMessage();
				e.printStackTrace();

				allConfigBasicInfo = null;
			}

			return allConfigBasicInfo;
		}

		@Override
		protected void onPostExecute(GetallConfigBasicInfoResultBean result) {

			// On failure mIntentionList keeps its previous contents, so the intention tabs still
			// show the toast if nothing has loaded before.
			if (result != null && "0".equals(result
					.getResultCode())) {

				mIntentionList = result.getInfo();

				if (mIntentionList != null) {
					GetallConfigBasicInfoOptionBean bean1 = new GetallConfigBasicInfoOptionBean();
					bean1.setConfigInfoId("999");
					bean1.setConfigInfoDesc("全部");
					// Puts 全部 with id 999 first, so choosing it clears the intention filter in the
					// selection listener.
					mIntentionList.add(0, bean1);

					LogUtil.i(TAG, "意向度__: " + mIntentionList.size());
				}

			}

		}
	}

	/**
	 * Statuses 3 and 4 share one adapter class, as do 11 and 12. Any other status only logs an
	 * error and leaves the list without an adapter.
	 */
	private void setDiffAdapterState(int PCustomerStatus, int actionLodType) {
		// actionLodType 1 creates the adapter and binds it. 2 only notifies, so it needs an
		// earlier call with 1 for the same status. All adapters share mSubscriptionStateCustomerBeans, so
		// list changes appear after a notify.
		switch (PCustomerStatus) { // 一级筛选分类
		case 1: // 认购前注册
			if (actionLodType == 1) {
				mBeforeSubscriptionRegistAdapter = new BeforeSubscriptionRegistAdapter(
						this, mSubscriptionStateCustomerBeans, mCustomerStatus);
				mContentListView.setAdapter(mBeforeSubscriptionRegistAdapter);
				mBeforeSubscriptionRegistAdapter.notifyDataSetChanged();
			} else if (actionLodType == 2) {
				mBeforeSubscriptionRegistAdapter.notifyDataSetChanged();
			}
			break;
		case 2:// 认购前别人集合中的来电
			if (actionLodType == 1) {
				mComePhoneAdapter = new ComePhoneAdapter(this,
						mSubscriptionStateCustomerBeans, mCustomerStatus);
				mContentListView.setAdapter(mComePhoneAdapter);
			} else if (actionLodType == 2) {
				mComePhoneAdapter.notifyDataSetChanged();
			}
			break;
		case 3: // 认订前别人集合中的来访
		case 4: // 认订前别人集合中的认筹
			if (actionLodType == 1) {
				mVisitAndIdentifyAdatper = new VisitAndIdentifyAdatper(this,
						mSubscriptionStateCustomerBeans, mCustomerStatus);
				mContentListView.setAdapter(mVisitAndIdentifyAdatper);
			} else if (actionLodType == 2) {
				mVisitAndIdentifyAdatper.notifyDataSetChanged();
			}
			break;
		case 11: // 认订后集合中的认订
		case 12: // 认订后集合中的签约
			if (actionLodType == 1) {
				mSubscriptionAdapter = new SubscriptionAdapter(this,
						mSubscriptionStateCustomerBeans, mCustomerStatus);
				mContentListView.setAdapter(mSubscriptionAdapter);
			} else if (actionLodType == 2) {
				mSubscriptionAdapter.notifyDataSetChanged();
			}
			break;
		case 13: // 认订后集合中的回款
			if (actionLodType == 1) {
				mSubscripitonHavePayAdapter = new SubscripitonHavePayAdapter(
						this, mSubscriptionStateCustomerBeans, mCustomerStatus);
				mContentListView.setAdapter(mSubscripitonHavePayAdapter);
			} else if (actionLodType == 2) {
				mSubscripitonHavePayAdapter.notifyDataSetChanged();
			}
			break;

		default:
			LogUtil.e(TAG, "获取认购状态失败");
			break;
		}

	}

	/**
	 * Loads one page of customers. Its six arguments go straight to getSpecialStateClientsList: a
	 * null first value, the intention id or null, the status, the condition string or null, the
	 * page number and the page size "10". mFreshState is read when the result arrives and decides
	 * whether the rows replace or extend the list.
	 */
	private class GetSpecialStateClientListTask extends
			AsyncTask<String, Void, SubscriptionStateResultBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			// A progress dialog covers each load; onPostExecute dismisses it first, on success or
			// failure.
			showDialog();
		}

		@Override
		protected SubscriptionStateResultBean doInBackground(String... params) {
			SubscriptionStateResultBean bean = null;

			try {
				bean = getAppContext().getApiManager()
						.getSpecialStateClientsList(params[0], params[1],
								params[2], params[3], params[4], params[5]);
			} catch (MessagingException e) {

				errorMess = e.getMessage();
				e.printStackTrace();
				bean = null;
			}

			return bean;
		}

		@Override
		protected void onPostExecute(SubscriptionStateResultBean result) {
			dismissDialog();
			if (result != null && "0".equals(result
					.getResultCode())) {

				ArrayList<SubscriptionStateCustomerBean> subscriptionStateCustomerBeans = result
						.getInfo().getResult();

				switch (mFreshState) {
				case POS_1: // 上拉加载

					LogUtil.i(TAG, "上拉加载");
					
					if (mSubscriptionStateCustomerBeans != null) {

						String totalCount = result.getInfo().getPageInfo()
								.getTotal() + "";

						// Rows are appended only while the server total exceeds the number already
						// held. Example: with a total of 23 and 20 held, page 3 is appended; with
						// a total of 20 and 20 held, the page is dropped.
						if (!StringUtil.isEmpty(totalCount)
								&& Integer.parseInt(totalCount) <= mSubscriptionStateCustomerBeans
										.size()) {

							LogUtil.i(TAG, "数据加载完成");

						} else {

							mSubscriptionStateCustomerBeans
									.addAll(subscriptionStateCustomerBeans);

							setDiffAdapterState(mCustomerStatus, 2);

						}
					}

					mContentListView.stopLoadMore();
					break;

				case POS_2: // 下拉刷新

					LogUtil.i(TAG, "执行下拉升刷新__");
					if (subscriptionStateCustomerBeans != null
							&& subscriptionStateCustomerBeans.size() > 0) {
						LogUtil.i(TAG, "下拉刷新，有数据");

						// Rows are replaced in place because every list adapter was built over
						// mSubscriptionStateCustomerBeans.
						mSubscriptionStateCustomerBeans.clear();

						for (SubscriptionStateCustomerBean sbean : subscriptionStateCustomerBeans) {
							LogUtil.i(TAG,
									"++++++++++++: " + sbean.getSubscribeStatus());

							mSubscriptionStateCustomerBeans.add(sbean);
						}

						setViewChangeState(true);

					} else {
						LogUtil.i(TAG, "下拉刷新，没有有数据");

						mCurrPage = 1;

						mSubscriptionStateCustomerBeans.clear();
						setViewChangeState(false);
					}

					setDiffAdapterState(mCustomerStatus, 2);

					mContentListView.stopRefresh();
							
					break;

				default:
					break;
				}

				mContentListView.stopRefresh();
				mContentListView.stopLoadMore();
			} else {
				// A null result or a result code other than "0" stops both indicators. A failed
				// load-more keeps the rows and steps the page back; any other failure empties the
				// list and shows the no-data notice. The toast appears only when the API threw a
				// MessagingException that carried a message.
				mContentListView.stopRefresh();
				mContentListView.stopLoadMore();
				// Example: a failed request for page 3 puts mCurrPage back to 2, so the next
				// pull-up asks for page 3 again.
				if (mFreshState == POS_1) {
					mCurrPage--;
				} else {
					mSubscriptionStateCustomerBeans.clear();
					setDiffAdapterState(mCustomerStatus, 2);
					setViewChangeState(false);
				}

				if (errorMess != null) {
					Toast.makeText(AfterSubscriptionListActivity.this,
							errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * @param tag 是否有数据
	 */
	private void setViewChangeState(boolean tag) {

		// The tab bar stays visible in both states, so a filter can still be changed when nothing
		// matched.
		if (tag) {
			tvNodataNotTextView.setVisibility(View.GONE);
			mContentListView.setVisibility(View.VISIBLE);
			llTabMainLayout.setVisibility(View.VISIBLE);
		} else {
			tvNodataNotTextView.setVisibility(View.VISIBLE);
			mContentListView.setVisibility(View.GONE);
			llTabMainLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 按筛选条件从第一页重新加载
	 * @param conditional 筛选条件
	 */
	private void onRefresh(String conditional) {
		
		// Status 0, which remains when no Intent was read, sends nothing.
		if (mCustomerStatus == 0) {
			return;
		}
		
		mConditionString = conditional;
		
		mCurrPage = 1 ;
		
		mFreshState = POS_2 ;
		
		// The intention id is sent as the second argument only when the last tab chosen was an
		// intention tab; otherwise that argument is null.
		if (isIntentionSearch) {
			
			new GetSpecialStateClientListTask().execute(null,intentionSearch, mCustomerStatus + "", mConditionString, mCurrPage+ "", "10");
			
		} else {
			
			
			new GetSpecialStateClientListTask().execute(null, null,mCustomerStatus + "", mConditionString, mCurrPage+ "", "10");
		
		}
		
	
      
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		
		if (mCustomerStatus == 0) {
			return;
		}
		
		// Unlike the filtered reload, this drops any filter and restores the tab labels, so a
		// pull-down always shows the unfiltered list.
		initChooseViewState(mCustomerStatus);
		
		mConditionString = null;
		
		mCurrPage = 1 ;
		
		mFreshState = POS_2 ;
		
		new GetSpecialStateClientListTask().execute(null, null,mCustomerStatus + "", mConditionString, mCurrPage+ "", "10");
		
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		
		if (mCustomerStatus == 0) {
			return;
		}
		
		// An empty mConditionString is turned to null before requesting the next page. The
		// intention id is sent while an intention filter is active.
		if (("").equals(mConditionString)) {	
			mConditionString = null;
		}
		
		mCurrPage++;
		
		mFreshState = POS_1;
		
		// Keeps the filter that produced page one. For example, after an intention choice the
		// request repeats condition "004" with the stored id, and after 全部 both are null.
		new GetSpecialStateClientListTask().execute(null, isIntentionSearch && mConditionString != null ? intentionSearch : null, mCustomerStatus + "", mConditionString, mCurrPage+ "", "10");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LogUtil.i(TAG, "onDestroy");
		
	}
	
	
}
