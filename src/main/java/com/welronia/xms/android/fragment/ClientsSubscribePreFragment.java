/*
 * Shows the pre-subscription customer list: a pull-to-refresh list with swipe menus, a sort tab, a
 * right-hand drawer of tag grids and date ranges for filtering, and a sliding search view with its
 * own paged list. load fetches the config options, the counts and the first page, and stores that
 * page in mDto; createLoadedView then builds every view from it, so load has to succeed before
 * createLoadedView runs. Later requests go through refresh, which calls the API on a new thread
 * and posts the result to mHandler, where a type flag of 0 or 1 routes it to the main list or the
 * search list. Filter state lives in fields that startSearch folds into two buffers before each
 * request, while EventBus events and a broadcast keep rows and tags in step with changes made
 * elsewhere.
 */
package com.welronia.xms.android.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.SubscribePreAdapter;
import com.welronia.xms.android.dto.ClientsListInfoBean;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.dto.QueryTagItemBean;
import com.welronia.xms.android.dto.QueryTagResultBean;
import com.welronia.xms.android.dto.SubcriptionStateCountItemBean;
import com.welronia.xms.android.dto.SubcriptionStateCountResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.RecordEvent;
import com.welronia.xms.android.event.ShowDialogEvent;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.listener.NoDuplicateItemClickListener;
import com.welronia.xms.android.model.ConditionTypeBean;
import com.welronia.xms.android.model.ConditionTypeSubBean;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.CallAndRecord;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerRemarkActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.ui.view.MySwipeRefreshMenuListview;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.TabSelectMenuLayout;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TimeUtils;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.MyGridView;
import com.welronia.xms.android.widget.TranslationSearchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also implements DrawerLayout.DrawerListener, but its four callbacks further down are empty; the
 * drawer is opened and closed directly by the tab listener and the drawer buttons.
 */
public class ClientsSubscribePreFragment extends BaseFragment implements
		DrawerLayout.DrawerListener {

	private static final String TAG = "ClientsSubscribePreFragment";

	/**
	 * The sort order sent to the server; a sort sub-item's flag is parsed as an index into this
	 * array, so flag "2" selects "ORDER_VISIT_DESC", and index 0 matches the sub-item that
	 * initData marks as preselected.
	 */
	private String[] orderStrings = new String[] { "ORDER_CREATE_DESC",
			"ORDER_CREATE_ASC", "ORDER_VISIT_DESC", "ORDER_VISIT_ASC" };
	/** 页码 **/
	private int mCurrPage = 1;
	/**
	 * Page number of the search list, set by the search layout's refresh callback and reset to 1
	 * on each new keyword; it is kept apart from mCurrPage so paging one list never moves the
	 * other.
	 */
	private int mSearchCurrPage = 1;
	/** 刷新状态：1 加载更多，2 刷新 */
	private int mFreshState;

	/**
	 * Group codes joined by "_", rebuilt by startSearch; each code lines up position for position
	 * with a segment of mItemBuffer.
	 */
	private StringBuffer mTabBuffer = new StringBuffer();
	/**
	 * Chosen tag ids for each group in mTabBuffer, in the same order and also joined by "_"; for
	 * example intention "5" plus tags "7,9" give "004_014" here and "5_7,9" there.
	 */
	private StringBuffer mItemBuffer = new StringBuffer();
	/** 排序方式 **/
	private String mOrder = orderStrings[0];
	/**
	 * Date range bounds in yyyy-MM-dd form, set and cleared by showDatePicker and
	 * cleanChoiceState; null means that bound is not sent.
	 */
	private String mTimeCreateBegin, mTimeCreateEnd, mTimeVisitBegin,
			mTimeVisitEnd;

	/** 职能组 **/
	private static final String TYPE = "-1";
	/** 客户资源状态 **/
	private String mStatusTagStr;
	/** 客户意向程度 */
	private String mIntentionTagStr;
	/** 搜索字段 **/
	private String mSearchStr;

	/**
	 * Passed unchanged as the version argument of every list request, both in load and in refresh.
	 */
	protected static final String VERSION_NAME = "417";

	/**
	 * Built by initData and handed to the tab menu in createLoadedView, then handed to it again
	 * after every successful main-list load.
	 */
	private List<ConditionTypeBean> mConditionTypeBeans;
	/** 总数 **/
	private int mToatalCount = 0;

	/**
	 * Mirrors, in order, the customer ids of mList; it is cleared and refilled each time mList
	 * changes in createLoadedView and mHandler.
	 */
	private List<String> customerIdList = new ArrayList<String>();
	/**
	 * The host activity given to the constructors, used to register the receiver, show dialogs and
	 * toasts, and build the adapters; only the two activity constructors set it.
	 */
	private BasicLoadedAct mAct;

	/**
	 * Leaves mAct, mAdapter and the tag lists unset; the constructors below are the ones that
	 * prepare them before load and createLoadedView use them.
	 */
	public ClientsSubscribePreFragment() {
		super();
	}

	/**
	 * Creates the main adapter and the three tag lists with their adapters, then registers the
	 * tag-update receiver, which onDestroy later unregisters.
	 */
	public ClientsSubscribePreFragment(BasicLoadedAct activity, int resBackground) {
		super(activity, resBackground);
		mAct = activity;

    	mAdapter = new SubscribePreAdapter(activity);
    	initSlidingData(activity);
        // 注册广播
		registBroadCast(activity);
	}

	/**
	 * Same setup as the constructor above, without a background resource.
	 */
	public ClientsSubscribePreFragment(BasicLoadedAct activity) {
		super(activity);
		mAct = activity;

    	mAdapter = new SubscribePreAdapter(activity);
    	initSlidingData(activity);
        // 注册广播
		registBroadCast(activity);
	}
	/**
	 * Delivered on the main thread through EventBus; passes the customer id to the CallAndRecord
	 * helper, which createLoadedView creates.
	 */
	public void onEventMainThread(RecordEvent recordEvent) {
		callAndRecord.GetBasicData(recordEvent.getCustomeId());
	}
	@Override
	public void onResume() {
		super.onResume();
		// callAndRecord exists only after createLoadedView, so a resume before the view is built
		// skips the call.
		if(callAndRecord!=null){
			callAndRecord.record();
		}
	}
	/**
	 * Each TagAdapter keeps a reference to the list it is given, so later code clears and refills
	 * these lists instead of replacing them; the tag grid allows several choices (false) while
	 * status and intention allow one (true).
	 */
	private void initSlidingData(BasicLoadedAct mAct) {
		mIntentionDetailBeans = new ArrayList<QueryTagItemBean>();
		mSatusDetailBeans = new ArrayList<QueryTagItemBean>();
		mDetailBeans = new ArrayList<QueryTagItemBean>();

		mTagAdapter = new TagAdapter(mAct, mDetailBeans, false);
		mStatusAdapter = new TagAdapter(mAct, mSatusDetailBeans, true);
		mIntentionAdapter = new TagAdapter(mAct, mIntentionDetailBeans, true);
	}

	/**
	 * Listens for the tag-update action so GetAllTagTask can reload the tag grid; onDestroy
	 * unregisters it.
	 */
	private void registBroadCast(BasicLoadedAct mAct) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG");
		mAct.registerReceiver(updateTagReceiver, filter);
	}

	/**
	 * Shows each grid with its title only when its list holds at least one item and hides both
	 * otherwise; the null checks cover calls made before createLoadedView has found the views. The
	 * bottom confirm and clear bar is shown in every case.
	 */
	private void updateSildingViewData() {
		if (mDetailBeans != null && mDetailBeans.size() >= 1) {
			if (mGridView != null) {
				mGridView.setVisibility(View.VISIBLE);
				mGridViewTitle.setVisibility(View.VISIBLE);
			}
		} else {
			if (mGridView != null) {
				mGridView.setVisibility(View.GONE);
				mGridViewTitle.setVisibility(View.GONE);
			}
		}

		if (mIntentionDetailBeans != null && mIntentionDetailBeans.size() >= 1) {
			if (mIntentionGridView != null) {
				mIntentionGridView.setVisibility(View.VISIBLE);
				mIntentionGridViewTitle.setVisibility(View.VISIBLE);
			}
		} else {
			if (mIntentionGridView != null) {
				mIntentionGridView.setVisibility(View.GONE);
				mIntentionGridViewTitle.setVisibility(View.GONE);
			}
		}

		if (mSatusDetailBeans != null && mSatusDetailBeans.size() >= 1) {
			if (mStatusGridView != null) {
				mStatusGridView.setVisibility(View.VISIBLE);
				mStatusGridViewTitle.setVisibility(View.VISIBLE);
			}
		} else {
			if (mStatusGridView != null) {
				mStatusGridView.setVisibility(View.GONE);
				mStatusGridViewTitle.setVisibility(View.GONE);
			}
		}

		if (llBottomLayout != null) {
			llBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refills the status list with five fixed entries and the intention list from mInfo, every
	 * entry starting unchosen ("0"); mInfo must already be set, which load does just before
	 * calling this. Two config options, for example, give two intention buttons.
	 */
	private void initAllTags() {
		mSatusDetailBeans.clear();
		mIntentionDetailBeans.clear();

		QueryTagItemBean defaultTag = new QueryTagItemBean("注册", "1", "0");
		QueryTagItemBean defaultTag2 = new QueryTagItemBean("来电", "2", "0");
		QueryTagItemBean defaultTag3 = new QueryTagItemBean("到访", "3", "0");
		QueryTagItemBean defaultTag4 = new QueryTagItemBean("认筹", "4", "0");
		// The last fixed status uses id "0" while the other four use "1" to "4", so a chosen
		// status becomes one of these ids in getChooseTagString.
		QueryTagItemBean defaultTag5 = new QueryTagItemBean("后台导入", "0", "0");

		mSatusDetailBeans.add(defaultTag);
		mSatusDetailBeans.add(defaultTag2);
		mSatusDetailBeans.add(defaultTag3);
		mSatusDetailBeans.add(defaultTag4);
		mSatusDetailBeans.add(defaultTag5);

		// Each config option becomes a tag whose id is the option's config id, so choosing it
		// sends that id in the intention group.
		for (GetallConfigBasicInfoOptionBean i : mInfo) {
			QueryTagItemBean queryTagItemBean = new QueryTagItemBean(
					i.getConfigInfoDesc(), i.getConfigInfoId(), "0");
			mIntentionDetailBeans.add(queryTagItemBean);
		}

		// Notifies both adapters so grids already on screen redraw from the refilled lists.
		mStatusAdapter.notifyDataSetChanged();
		mIntentionAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the two tab groups: sort, with four options whose flags "0" to "3" index orderStrings
	 * and whose first entry starts selected, and filter, whose tab opens the drawer.
	 */
	private void initData() {
		mConditionTypeBeans = new ArrayList<ConditionTypeBean>();

		// 排序条件
		String title5 = "排序";
		// Passed to the sort group as its header item and not added to subItems5; its flag is
		// empty.
		ConditionTypeSubBean item4SubItem0 = new ConditionTypeSubBean("全部",
				"", "", false);
		ConditionTypeSubBean item4SubItem1 = new ConditionTypeSubBean(
				"拓客时间由近到远", "0", "", true);
		ConditionTypeSubBean item4SubItem2 = new ConditionTypeSubBean(
				"拓客时间由远到近", "1", "", false);
		ConditionTypeSubBean item4SubItem3 = new ConditionTypeSubBean(
				"跟进时间由近到远", "2", "", false);
		ConditionTypeSubBean item4SubItem4 = new ConditionTypeSubBean(
				"跟进时间由远到近", "3", "", false);
		List<ConditionTypeSubBean> subItems5 = new ArrayList<ConditionTypeSubBean>();
		// The list order is the order the options appear in the sort menu.
		subItems5.add(item4SubItem1);
		subItems5.add(item4SubItem2);
		subItems5.add(item4SubItem3);
		subItems5.add(item4SubItem4);

		// 筛选条件
		String title6 = "筛选";
		// The filter group's only sub-item is a blank placeholder; tapping a tab is handled by
		// onTabSelected, which toggles the drawer.
		ConditionTypeSubBean item4SubItem6 = new ConditionTypeSubBean("", "",
				"", true);
		List<ConditionTypeSubBean> subItems6 = new ArrayList<ConditionTypeSubBean>();
		subItems6.add(item4SubItem6);

		ConditionTypeBean item5 = new ConditionTypeBean(title5, item4SubItem0,
				subItems5);
		ConditionTypeBean item6 = new ConditionTypeBean(title6, item4SubItem6,
				subItems6);

		mConditionTypeBeans.add(item5);
		mConditionTypeBeans.add(item6);
	}

	/**
	 * Kept so onDestroy can cancel the latest run through mAct.cancelAsyncTask; each new run
	 * overwrites it.
	 */
	private GetAllTagTask mAllTagTask;

	/**
	 * Fetches the consult tags, replaces the app-wide tag list and refills mDetailBeans, marking
	 * as chosen every tag whose id appears in the comma-separated mTagStr so a chosen filter stays
	 * chosen after a reload.
	 */
	private class GetAllTagTask extends AsyncTask<String, Void, QueryTagResultBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {

			// Empties the shared app-context list before the request starts.
			if (mAct.getAppContext().mQueryTagItemBeans != null) {
				mAct.getAppContext().mQueryTagItemBeans.clear();
			}
		}

		@Override
		protected QueryTagResultBean doInBackground(String... params) {
			QueryTagResultBean bean = null;
			try {
				bean = mAct.getAppContext().getApiManager()
						.QueryConsultAllTag();
			} catch (MessagingException e) {
				// Records the failure so onPostExecute can tell a thrown error from a reply with a
				// non-zero result code; bean stays null in this case.
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(QueryTagResultBean result) {
			// Only result code "0" counts as success; any other reply leaves mDetailBeans
			// unchanged.
			if (result != null && "0".equals(result.getResultCode())) {
				if (mDetailBeans != null) {
					mDetailBeans.clear();
				}
				if (mAct.getAppContext().mQueryTagItemBeans != null) {
					mAct.getAppContext().mQueryTagItemBeans.clear();
				}

				// Stays empty when no tag filter is set, which sends the loop below down the
				// branch that adds beans unchanged.
				String[] tempTagids = new String[0];
				if (!StringUtil.isEmpty(mTagStr)) {
					tempTagids = mTagStr.split(",");
				}
				// The shared app list is replaced by the server's list, and the same bean objects
				// are added to mDetailBeans, so a setChoice made through either one is seen
				// through the other.
				mAct.getAppContext().mQueryTagItemBeans = result.getInfo();
				ArrayList<QueryTagItemBean> tempTagItemBeans = mAct.getAppContext().mQueryTagItemBeans;
				if (tempTagItemBeans != null) {
					for (int index = 0; index < tempTagItemBeans.size(); index++) {
						// With mTagStr "3,8" the ids become ["3","8"] and the beans with tag id 3
						// and 8 are set to "1"; the other beans keep whatever choice value the
						// server sent.
						if (tempTagids.length != 0) {
							QueryTagItemBean mTagItemBean = tempTagItemBeans.get(index);
							for (int tag = 0; tag < tempTagids.length; tag++) {
								if (tempTagids[tag].equals(mTagItemBean.getTagId()))
									mTagItemBean.setChoice("1");
							}
							mDetailBeans.add(mTagItemBean);
						}else{
							mDetailBeans.add(tempTagItemBeans.get(index));					
						}
					}

					mTagAdapter.notifyDataSetChanged();
				}
			} else if (errorMess != null) {// http请求出错
				Toast.makeText(mAct, "获取数据出错", Toast.LENGTH_SHORT)
						.show();
			}
			// Runs on every outcome so grid visibility always matches what the lists now hold.
			updateSildingViewData();
		}
	}

	/**
	 * Fetches the config options and the counts; if either is null the result is ERROR. Otherwise
	 * it builds the tag and sort data and requests page 1 with the default order and no filters,
	 * giving ERROR for a null reply, EMPTY when the total is 0 and SUCCEED otherwise, while a
	 * MessagingException gives ERROR.
	 */
	@Override
	protected LoadingPage.LoadResult load(int loadState) {
		LoadingPage.LoadResult result = LoadingPage.LoadResult.EMPTY;
		try {
			// 标签的api
			GetallConfigBasicInfoResultBean info = mActivity.getAppContext()
					.getApiManager().getAllConfigBasicInfo("11", null);
			SubcriptionStateCountResultBean count = mActivity.getAppContext()
					.getApiManager().getPreAfterCount();
			// Both replies are needed: initAllTags reads mInfo, and the counts are stored in
			// mCount.
			if (count == null || info == null) {
				result = LoadingPage.LoadResult.ERROR;
			} else {
				mCount = count.getInfo();
				mInfo = info.getInfo();

				// 初始化所有标签
				this.initAllTags();
				// 初始化数据
				this.initData();
				
				// The first page uses orderStrings[0], page "1" and DEFAULT_PAGE_SIZE with every
				// filter and date argument null, matching the unfiltered state the drawer starts
				// in.
				mDto = mActivity
						.getAppContext()
						.getApiManager()
						.getSubPreClientsList(
								TYPE,
								VERSION_NAME,
								orderStrings[0],
								null,
								null,
								null,
								null,
								"1",
								String.valueOf(DEFAULT_PAGE_SIZE),
								null,
								null,
								null,
								null
				);
				if (mDto == null) {
					result = LoadingPage.LoadResult.ERROR;
				} else{
					// The server's total, not the size of the returned list, decides between EMPTY
					// and SUCCEED.
					if(mDto.info.pageInfo.getTotal()==0){
						result = LoadingPage.LoadResult.EMPTY;
					}else{
					result = LoadingPage.LoadResult.SUCCEED;}
				}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			result = LoadingPage.LoadResult.ERROR;
		}
		return result;
	}

	// 关注信息
	private ArrayList<SubcriptionStateCountItemBean> mCount;
	/**
	 * Intention options from the config reply, turned into intention tags by initAllTags.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mInfo;
	// 默认数量
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * The first page stored by load and read once by createLoadedView; later pages arrive through
	 * mHandler.
	 */
	private ClientsListDto mDto;
	/**
	 * On the tag-update action it starts a fresh GetAllTagTask and stores it in mAllTagTask so
	 * onDestroy can cancel it.
	 */
	public BroadcastReceiver updateTagReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent
							.getAction()
							.toString()
							.equals("com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG")) {
				LogUtil.i(TAG, "通知标签更新");
				mAllTagTask = (GetAllTagTask) new GetAllTagTask()
						.execute(new String[0]);
			}
		}
	};
	/** 侧拉的adapter **/
	private TagAdapter mTagAdapter;
	/**
	 * Single-choice adapter over mSatusDetailBeans.
	 */
	private TagAdapter mStatusAdapter;
	/**
	 * Single-choice adapter over mIntentionDetailBeans.
	 */
	private TagAdapter mIntentionAdapter;
	/** 筛选按钮的容器 **/
	private MyGridView mGridView;
	private MyGridView mIntentionGridView;
	private MyGridView mStatusGridView;
	private TextView mGridViewTitle;
	private TextView mIntentionGridViewTitle;
	private TextView mStatusGridViewTitle;

	/**
	 * Status tags; the chosen id is sent as the separate customerStatus argument, not through the
	 * buffers.
	 */
	private ArrayList<QueryTagItemBean> mSatusDetailBeans;
	/**
	 * Tags from GetAllTagTask; the chosen ids feed mTagStr and the "014" group.
	 */
	private ArrayList<QueryTagItemBean> mDetailBeans;
	/**
	 * Intention tags from the config; the chosen id feeds mIntentionTagStr and the "004" group.
	 */
	private ArrayList<QueryTagItemBean> mIntentionDetailBeans;

	// 添加一个抽屉布局文件
	private DrawerLayout mDrawerLayout;
	private RelativeLayout rlRightLayout;

	/** 创建时间 **/
	private LinearLayout mCreateTime;
	private TextView mCreateTimeBegin;
	private TextView mCreateTimeEnd;
	private LinearLayout mFollowTime;
	private TextView mFollowTimeBegin;
	private TextView mFollowTimeEnd;

	// 无数据提醒
	private LinearLayout llNodataLayout;
	// 确定和清除按钮的容器
	private LinearLayout llBottomLayout;
	/**
	 * Main-list adapter; it is given mList itself, so clearing or appending to mList and then
	 * notifying changes the rows.
	 */
	private SubscribePreAdapter mAdapter;
	private TitleBar mTitleBar;

	private SwipeMenuListView mListView;
	private PullToRefreshLayout refreshableView;
	private TabSelectMenuLayout mTabSelectMenuLayout;
	private SwipeMenuCreator mCreator;
	private Button mTagConfirmButton;
	private Button mTagCleanButton;
	/**
	 * Comma-separated ids chosen in the tag grid, built by getChooseTagString; GetAllTagTask also
	 * reads it to restore choices after a reload.
	 */
	private String mTagStr;

	/**
	 * Set by the confirm, clear and sort actions; after the next successful main-list load
	 * mHandler scrolls to row 0 once and resets it.
	 */
	private boolean isToTop;
	/**
	 * Page info of the last main-list reply; onLoadMore and mHandler compare mList's size with its
	 * total.
	 */
	private PageInfo mPageInfo;
  
	/**
	 * The rows shown in the main list: replaced when mFreshState is 2 and appended to when it is
	 * 1.
	 */
	private List<ClientsListCustomerBean> mList;
	/** 搜索翻译view **/
	private TranslationSearchView translationSeach;

	/**
	 * Paged list used inside the search view; it reports page changes through onMyRefresh.
	 */
	private MySwipeRefreshMenuListview<ClientsListCustomerBean> mSearchMrefreshLayout;
	// 列表对象
	private SwipeMenuListView mSearchListvView;
	// 数据对象
	private List<ClientsListCustomerBean> mSearchResults;
	// adapter
	private SubscribePreAdapter mSearchAdapter;
	// 分页信息
	private PageInfo mSearchPageInfo;

	/**
	 * Created in createLoadedView with the title bar; onResume and the RecordEvent handler call
	 * it.
	 */
	private CallAndRecord callAndRecord;

	/**
	 * 搜索列表是否需要跳转到点顶端
	 * */
	private boolean isSearchToTop;

	/**
	 * timeType selects the bound: 0 created-begin, 1 created-end, 2 visit-begin, 3 visit-end. The
	 * dialog opens on today's date; "完成" stores the picked date if it keeps begin before end, and
	 * "清除" clears that bound and restores its placeholder label.
	 */
	private void showDatePicker(final int timeType) {
		// No date-set listener is passed because the picked value is read from the dialog's own
		// DatePicker inside the positive button handler.
		DatePickerDialog datePickerDialog = new DatePickerDialog(mAct,
				AlertDialog.THEME_HOLO_LIGHT, null, Calendar.getInstance()
						.get(Calendar.YEAR), Calendar.getInstance().get(
						Calendar.MONTH), Calendar.getInstance().get(
						Calendar.DAY_OF_MONTH));
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = ((DatePickerDialog) dialog)
								.getDatePicker();
						String year = String.valueOf(datePicker.getYear());
						// DatePicker months are zero-based, so 1 is added; month 3 and day 7 are
						// then padded to "03" and "07" below.
						String month = String.valueOf(datePicker.getMonth() + 1);
						String day = String
								.valueOf(datePicker.getDayOfMonth());

						if (month.length() < 2) {
							month = "0" + month;
						}

						if (day.length() < 2) {
							day = "0" + day;
						}
						String date = new StringBuilder(year).append("-")
								.append(month).append("-").append(day)
								.toString();
						switch (timeType) {
						case 0:
							// A begin date is checked against an existing end date; when
							// timeContrast returns false the toast shows and break leaves the old
							// value and label unchanged.
							if (!StringUtil.isEmpty(mTimeCreateEnd)) {
								if (!TimeUtils
										.timeContrast(date, mTimeCreateEnd)) {
									Toast.makeText(mAct, "开始时间不能大于结束时间",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
							mTimeCreateBegin = date;
							mCreateTimeBegin.setText(date);
							break;
						case 1:
							// An end date is checked the other way round, with the stored begin
							// date as the first argument.
							if (!StringUtil.isEmpty(mTimeCreateBegin)) {
								if (!TimeUtils.timeContrast(mTimeCreateBegin,
										date)) {
									Toast.makeText(mAct, "开始时间不能大于结束时间",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
							mTimeCreateEnd = date;
							mCreateTimeEnd.setText(date);
							break;
						case 2:
							// Same check as case 0, for the visit range.
							if (!StringUtil.isEmpty(mTimeVisitEnd)) {
								if (!TimeUtils
										.timeContrast(date, mTimeVisitEnd)) {
									Toast.makeText(mAct, "开始时间不能大于结束时间",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
							mTimeVisitBegin = date;
							mFollowTimeBegin.setText(date);
							break;
						case 3:
							// Same check as case 1, for the visit range.
							if (!StringUtil.isEmpty(mTimeVisitBegin)) {
								if (!TimeUtils.timeContrast(mTimeVisitBegin,
										date)) {
									Toast.makeText(mAct, "开始时间不能大于结束时间",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
							mTimeVisitEnd = date;
							mFollowTimeEnd.setText(date);
							break;

						default:
							break;
						}
					}
				});
		// Clearing sets the field to null so refreshData sends no bound, and resets the label to
		// its placeholder text.
		datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "清除",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (timeType) {
						case 0:
							mTimeCreateBegin = null;
							mCreateTimeBegin.setText("开始时间");
							break;
						case 1:
							mTimeCreateEnd = null;
							mCreateTimeEnd.setText("结束时间");
							break;
						case 2:
							mTimeVisitBegin = null;
							mFollowTimeBegin.setText("开始时间");
							break;
						case 3:
							mTimeVisitEnd = null;
							mFollowTimeEnd.setText("结束时间");
							break;
						default:
							break;
						}
					}
				});
		datePickerDialog.show();
	}

	/**
	 * Builds the loaded screen from mDto, which load filled, then wires the drawer, date labels,
	 * tag grids, title, sort tab, pull-to-refresh list and swipe menus, and finally starts
	 * GetAllTagTask to fill the tag grid.
	 */
	@Override
	protected View createLoadedView() {

		ClientsListInfoBean listInfo = mDto.info;
		mPageInfo = listInfo.pageInfo;
		mList = listInfo.result;
		
		//绑定
		customerIdList.clear();
		// Copies each row's id into customerIdList in list order.
		for(ClientsListCustomerBean cbean : mList) {
			customerIdList.add(cbean.customerId);
		}
		
		// The adapter holds mList itself, which lets mHandler later clear and append to it in
		// place.
		mAdapter.setList(mList);
		
		View view = View.inflate(mActivity, R.layout.clients_subscribe_pre_fragment, null);

		// 初始化搜索翻页view
		initTranslationSearchView(view);

		// 抽屉布局
		mDrawerLayout = (DrawerLayout) view
				.findViewById(R.id.cllients_list_main_layout);
		// Locked closed, the drawer cannot be swiped open; openDrawer calls from the tab listener
		// still open it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		rlRightLayout = (RelativeLayout) view.findViewById(R.id.clients_draw_right);

		llNodataLayout = (LinearLayout) view.findViewById(R.id.clients_nodata_notice);
		llBottomLayout = (LinearLayout) view.findViewById(R.id.clients_action_bottom);

		// 抽屉侧滑的时间按钮
		mCreateTime = (LinearLayout) view.findViewById(R.id.create_time);
		mFollowTime = (LinearLayout) view.findViewById(R.id.follow_time);
		mCreateTimeBegin = (TextView) view.findViewById(R.id.create_time_begin);
		mCreateTimeEnd = (TextView) view.findViewById(R.id.create_time_end);
		mFollowTimeBegin = (TextView) view
				.findViewById(R.id.follow_time_begin);
		mFollowTimeEnd = (TextView) view.findViewById(R.id.follow_time_end);
		// The four date labels route to onClick, which maps each to its showDatePicker type.
		mCreateTimeBegin.setOnClickListener(this);
		mCreateTimeEnd.setOnClickListener(this);
		mFollowTimeBegin.setOnClickListener(this);
		mFollowTimeEnd.setOnClickListener(this);

		mGridViewTitle = (TextView) view.findViewById(R.id.clients_tag_grid_title);
		mIntentionGridViewTitle = (TextView) view.findViewById(R.id.clients_intention_grid_title);
		mStatusGridViewTitle = (TextView) view.findViewById(R.id.clients_status_grid_title);

		mGridView = (MyGridView) view.findViewById(R.id.clients_tag_grid);
		mIntentionGridView = (MyGridView) view.findViewById(R.id.clients_intention_grid);
		mStatusGridView = (MyGridView) view.findViewById(R.id.clients_status_grid);

		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.main_coverflow_tab_txt3);
		mTitleBar.setOnClickListener(this);
		
		// The title shows the server total, for example a total of 37 gives "认购前客户(37)".
		if (mPageInfo != null) {
			mToatalCount = mPageInfo.getTotal();
			mTitleBar.setTitle("认购前客户(" + mToatalCount + ")");
		} else {
			mTitleBar.setTitle("认购前客户");
		}
		
		// Created here because it needs the title bar, which is why onResume checks it for null.
		callAndRecord=new CallAndRecord(mAct,mTitleBar);

		mGridView.setAdapter(mTagAdapter);
		mIntentionGridView.setAdapter(mIntentionAdapter);
		mStatusGridView.setAdapter(mStatusAdapter);

		mTagConfirmButton = (Button) view.findViewById(R.id.clients_confirm_btn);
		mTagCleanButton = (Button) view.findViewById(R.id.clients_clean_btn);

		// Reads the chosen tags and reloads from page 1, scrolling the list to the top afterwards.
		mTagConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isToTop = true;
				filterCustomers();
			}
		});
		// Clears every filter, reloads and closes the drawer.
		mTagCleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isToTop = true;
				cleanChoiceState();
				mDrawerLayout.closeDrawer(rlRightLayout);
			}
		});

		mTabSelectMenuLayout = (TabSelectMenuLayout) view.findViewById(R.id.tsml);
		mTabSelectMenuLayout.setData(mConditionTypeBeans);
		// The chosen sort item's flag picks the order, so flag "3" gives "ORDER_VISIT_ASC"; the
		// list then reloads from page 1 with the current filters.
		mTabSelectMenuLayout.setOnSelectListener(new TabSelectMenuLayout.OnSelectListener() {
			@Override
			public void onSelect(List<ConditionTypeBean> ctbs,
					ConditionTypeBean ctb, ConditionTypeSubBean ctsb) {
				LogUtil.e("flag:" + ctsb.flag);
				mOrder = orderStrings[Integer.valueOf(ctsb.flag)];

				isToTop = true;
				mActivity.showDialog();
				mCurrPage = 1;
				startSearch();
				// mFreshState must be 2 before refreshData so mHandler clears mList instead of
				// appending to it.
				mFreshState = 2;
				refreshData();
			}
		});
		// Any tab index toggles the drawer: it opens when closed and closes when open.
		mTabSelectMenuLayout.setOnTabSelectListener(new TabSelectMenuLayout.OnTabSelectListener() {
			@Override
			public void onTabSelected(int index) {
				// 展开或关闭抽屉窗口
				if (!mDrawerLayout.isDrawerOpen(rlRightLayout)) {
					mDrawerLayout.openDrawer(rlRightLayout);
				} else {
					mDrawerLayout.closeDrawer(rlRightLayout);
				}
			}
		});

		// step 1. advanced ListView
		mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);
		// step 2. PullToRefreshLayout
		refreshableView = (PullToRefreshLayout) view.findViewById(R.id.refreshable_view);
		// Pull-down reloads page 1 and replaces the rows; pull-up asks for the next page and
		// appends.
		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mCurrPage = 1;
				mFreshState = 2;
				refreshData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Stops when the loaded rows already reach the total: with a total of 23 and 23
				// rows loaded it shows the toast, while 20 loaded moves on to page 3. An empty
				// mList always asks for the next page.
				if (mList.size() > 0
						&& mList.size() >= mPageInfo.getTotal()) {
					Toast.makeText(mActivity, "已经加载完毕", Toast.LENGTH_SHORT).show();
					refreshableView.refreshFinish(0);
				} else {
					mCurrPage++;
					mFreshState = 1;
					refreshData();
				}
			}
		});

		// step 3. create a MenuCreator
		mCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The row's view type decides the menu labels and icons; see createMenu.
				createMenu(menu, menu.getViewType());
			}
		};

		// step 4. set MenuCreator
		mListView.setMenuCreator(mCreator);

		// step 5. set OnItemClickListener
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the remark item and index 1 the follow item, matching the order
				// createMenu adds them.
				ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
				if(index==1){
					// The request sends the opposite of the current isVip value, compared without
					// regard to case; any other value sends nothing.
					if (item.isVip.equalsIgnoreCase("true")) {
						new FollowCustomerTask(mActivity).execute(new String[] {
								item.customerId, "false" });
					} else if (item.isVip.equalsIgnoreCase("false")) {
						new FollowCustomerTask(mActivity).execute(new String[] {
								item.customerId, "true" });
					}
				}else if(index==0){
					Intent intent = new Intent(mActivity, CustomerRemarkActivity.class);
					intent.putExtra("customerId",item.customerId);
					intent.putExtra("name", item.customerRemarkName);
					intent.putExtra("phone", item.customerMobile);
					intent.putExtra("remark",item.remarkInfo);
					startActivity(intent);
				}
				return false;
			}
		});

		// set adapter
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new NoDuplicateItemClickListener() {

			@Override
			public void onNoDuplicateItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on a row whose swipe menu is open only closes the menu; otherwise it opens
				// the customer's detail screen.
				if (((SwipeMenuListView) parent).isTouchViewShow()) {
					((SwipeMenuListView) parent).smoothCloseMenu();
				} else {
					ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
					CustomerDetailInfoMainActivity
							.actionToCustomerInfoMainAct(mActivity,
									item.customerId, item.customerRemarkName, 0);
				}
			}
		});
		
		// 获取标签数据
		mAllTagTask = (GetAllTagTask) new GetAllTagTask()
				.execute(new String[0]);
		// 0 is the status mHandler passes on success paths, and 1 on error paths.
		refreshableView.refreshFinish(0);
		return view;
	}

	/**
	 * Rebuilds both buffers from the intention choice first and the tag choice second. With
	 * intention "5" and tags "7,9" the result is "004_014" and "5_7,9"; with only tags "7" it is
	 * "014" and "7". The status choice is not included here.
	 */
	private void startSearch() {
		// 重置搜索条件
		mTabBuffer = new StringBuffer();
		mItemBuffer = new StringBuffer();

		// 客户意向标签
		if (!StringUtil.isEmpty(mIntentionTagStr)) {
			if (!StringUtil.isEmpty(mItemBuffer.toString())) {
				mItemBuffer.append("_" + mIntentionTagStr);

			} else {
				mItemBuffer.append(mIntentionTagStr);
			}
			if (StringUtil.isEmpty(mTabBuffer.toString())) {
				mTabBuffer.append("004");
			} else {
				mTabBuffer.append("_004");
			}
		}
		// 情况标签组
		if (!StringUtil.isEmpty(mTagStr)) {
			// Prefixes "_" only when an intention segment is already present, so the segment count
			// always matches the group codes.
			if (!StringUtil.isEmpty(mItemBuffer.toString())) {
				mItemBuffer.append("_" + mTagStr);
			} else {
				mItemBuffer.append(mTagStr);
			}
			if (StringUtil.isEmpty(mTabBuffer.toString())) {
				mTabBuffer.append("014");
			} else {
				mTabBuffer.append("_014");
			}

		}
		LogUtil.i(TAG, "参数conditionString最终搜索条件为>>>>：" + mTabBuffer.toString());
		LogUtil.i(TAG, "参数condition最终搜索条件为>>>>：" + mItemBuffer.toString());
	}

	/**
	 * Requests the main list (type 0) at mCurrPage with every current filter, the sort order and
	 * mSearchStr.
	 */
	private void refreshData() {
		refresh(mStatusTagStr, mTabBuffer.toString(), mItemBuffer.toString(),
				mOrder, String.valueOf(mCurrPage), mTimeCreateBegin,
				mTimeCreateEnd, mTimeVisitBegin, mTimeVisitEnd, mSearchStr,
				0);
	}

	/**
	 * Requests the search list (type 1) at mSearchCurrPage with the same filters; the
	 * ShowDialogEvent is answered by a false one in mHandler on success.
	 */
	private void getSearchData() {
		EventBus.getDefault().post(new ShowDialogEvent(true));
		refresh(mStatusTagStr, mTabBuffer.toString(), mItemBuffer.toString(),
				mOrder, String.valueOf(mSearchCurrPage), mTimeCreateBegin,
				mTimeCreateEnd, mTimeVisitBegin, mTimeVisitEnd, mSearchStr,
				1);
	}

	/**
	 * Unchooses every tag in all three grids, nulls the tag, status and date fields, restores the
	 * date labels, rebuilds the buffers and reloads, replacing the rows; the list stays disabled
	 * until mHandler re-enables it.
	 */
	private void cleanChoiceState() {
		if (mDetailBeans != null) {
			LogUtil.i(TAG, "mDetailBeans标签集合————：" + mDetailBeans.size());
			for (int i = 0; i < mDetailBeans.size(); i++) {
				mDetailBeans.get(i).setChoice("0");
			}
			mTagAdapter.notifyDataSetChanged();
		}

		if (mSatusDetailBeans != null) {
			LogUtil.i(TAG, "mSatusDetailBeans标签集合————：" + mSatusDetailBeans.size());
			for (int i = 0; i < mSatusDetailBeans.size(); i++) {
				mSatusDetailBeans.get(i).setChoice("0");
			}
			mStatusAdapter.notifyDataSetChanged();
		}

		if (mIntentionDetailBeans != null) {
			LogUtil.i(TAG, "mIntentionDetailBeans标签集合————：" + mIntentionDetailBeans.size());
			for (int i = 0; i < mIntentionDetailBeans.size(); i++) {
				mIntentionDetailBeans.get(i).setChoice("0");
			}
			mIntentionAdapter.notifyDataSetChanged();
		}

		mTagStr = null;
		mIntentionTagStr = null;
		mStatusTagStr = null;
		mTimeCreateBegin = null;
		mTimeCreateEnd = null;
		mTimeVisitBegin = null;
		mTimeVisitEnd = null;
		mFollowTimeBegin.setText("开始时间");
		mFollowTimeEnd.setText("结束时间");
		mCreateTimeBegin.setText("开始时间");
		mCreateTimeEnd.setText("结束时间");
		startSearch();
		mListView.setEnabled(false);
		mFreshState = 2;
		refreshData();
	}

	/**
	 * 在后台线程请求列表数据，type 为 0 时是主列表，为 1 时是搜索列表
	 */
	private void refresh(final String customerStatus,
			final String conditionString, final String condition,
			final String order, final String currentPage,
			final String timeCreateBegin, final String timeCreateEnd,
			final String timeVisitBegin, final String timeVisitEnd,
			final String search, final int type) {
		// Each call runs on a new thread that makes two requests, the list and then the counts,
		// and hands the results to mHandler as message 4097 with obj {dto, count, type}; a
		// MessagingException becomes 4098 when its type is 1 and 4099 with its message text
		// otherwise.
		new Thread() {
			@Override
			public void run() {
				try {
					ClientsListDto dto = mActivity
							.getAppContext()
							.getApiManager()
							.getSubPreClientsList(TYPE, VERSION_NAME, order,
									search, customerStatus, conditionString,
									condition, currentPage,
									String.valueOf(DEFAULT_PAGE_SIZE),
									timeCreateBegin, timeCreateEnd,
									timeVisitBegin, timeVisitEnd);
					SubcriptionStateCountResultBean count = mActivity
							.getAppContext().getApiManager()
							.getPreAfterCount();
					// The array order dto, count, type must match the indexes mHandler reads back.
					Message msg = Message.obtain();
					Object[] objs = new Object[3];
					objs[0] = dto;
					objs[1] = count;
					objs[2] = type;
					msg.obj = objs;
					msg.what = 4097;
					mHandler.sendMessage(msg);
				} catch (MessagingException e) {
					e.printStackTrace();
					// Exception type 1 gets a fixed connection-error toast in mHandler; other
					// types show the exception's own message.
					if (e.getExceptionType() == 1) {
						mHandler.sendEmptyMessage(4098);
					} else {
						Message errorMessage = new Message();
						errorMessage.what = 4099;
						errorMessage.obj = e.getMessage();
						mHandler.sendMessage(errorMessage);
					}
				}
			}
		}.start();
	}

	/**
	 * Created without a Looper, so it runs on the thread that constructs the fragment; the worker
	 * thread in refresh only posts to it, and every view update happens here.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message schedules dismissDialog a second later, closing the dialogs that the
			// sort and filter paths open.
			if (mActivity != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mActivity.dismissDialog();
					}
				}, 1000);
			}
			switch (msg.what) {
			// Success path; the false ShowDialogEvent pairs with the true one posted by
			// getSearchData.
			case 4097:// 请求数据成功
				EventBus.getDefault().post(new ShowDialogEvent(false));
				Object[] objs0 = (Object[]) msg.obj;
				int type = (Integer) objs0[2];
				if (refreshableView != null) {
					refreshableView.refreshFinish(0);
				}
				if (msg.obj != null) {
					Object[] objs = (Object[]) msg.obj;
					ClientsListDto dto = (ClientsListDto) objs[0];
					// A null list reply changes no rows; control jumps to the line that re-enables
					// the list.
					if (dto == null) {
						break;
					}
					if(type==0){
						ClientsListInfoBean listInfo = dto.info;
						mPageInfo = listInfo.pageInfo;
						if(mPageInfo!=null){
						mToatalCount = mPageInfo.getTotal();
						mTitleBar.setTitle("认购前客户(" + mToatalCount + ")");
						}
						List<ClientsListCustomerBean> data = listInfo.result;
						// State 2 (refresh) empties mList before the new rows are added; state 1
						// (load more) keeps them and appends.
						if (mFreshState == 2) { // 刷新数据
							mList.clear();
						}
						// Shown only when page 1 came back with no rows.
						if (data != null && data.size() == 0 && mCurrPage == 1) {
							Toast.makeText(mActivity, "没有数据",Toast.LENGTH_SHORT).show();
						}
						// 已经加载完毕
						if (data != null && data.size() <= 0
								&& mList.size() > 0
								&& mList.size() >= mPageInfo.getTotal()) {
							// Reached when the page came back empty while mList already holds at
							// least the total; the handler returns here, so nothing after the
							// switch runs for this message.
							Toast.makeText(mActivity, "已经加载完毕",Toast.LENGTH_SHORT).show();
							return;
						}
						// Appends the new page; with a null data list nothing is added and control
						// jumps to the end of the switch.
						if (mList != null && data != null) {
							mList.addAll(data);
						}else{
							break;
						}

						//绑定
						customerIdList.clear();
						for(ClientsListCustomerBean cbean : mList) {
							customerIdList.add(cbean.customerId);
						}
						
						// The adapter already holds this same list, and the notify that follows
						// redraws the rows.
						mAdapter.setList(mList);
						
						mAdapter.notifyDataSetChanged();
						// The counts from the second request update mCount only when present.
						SubcriptionStateCountResultBean count = (SubcriptionStateCountResultBean) objs[1];
						if (count != null) {
							mCount = count.getInfo();
						}

						// Hands the condition data to the tab menu again after each main-list
						// load.
						if (mTabSelectMenuLayout != null) {
							mTabSelectMenuLayout
									.setData(mConditionTypeBeans);
						}

						// Scrolls to the first row once after a sort, filter or clear, then resets
						// the flag.
						if (isToTop) {
							isToTop = false;
							mListView.setSelection(0);
						}
					}else if(type==1){
						// Search replies replace mSearchResults with the new page's list and pass
						// it to the search layout and the search view; the scroll to the top
						// happens once after each new keyword.
						ClientsListInfoBean listInfo = dto.info;
						mSearchResults = listInfo.result;
						mSearchPageInfo = listInfo.pageInfo;
						LogUtil.i(TAG, "ClientsListInfoBean:"
								+ mSearchResults.toString());
						mSearchMrefreshLayout.onFinishLoading(
								mSearchResults, mSearchPageInfo);

						translationSeach.showData(mSearchResults);
						// 列表跳转到顶端
						if (isSearchToTop) {
							isSearchToTop = false;
							mSearchListvView.setSelection(0);
						}
					}
				}
				break;
			// Error reply of exception type 1: stops the refresh indicator with status 1 and shows
			// the generic connection-error toast.
			case 4098:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(mAct,
						R.string.common_toast_connect_error_other);
				break;
			// Other errors show the exception's message text carried in msg.obj.
			case 4099:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(mAct, String.valueOf(msg.obj));
				break;
			default:
				if (refreshableView != null) {
					refreshableView.refreshFinish(0);
				}
				break;
			}
			// Re-enables the main list, which the filter, clear and update-event paths disable
			// before requesting.
			mListView.setEnabled(true);
		}
	};

	/**
	 * The date labels open the picker for their bound, and the title bar's left image closes the
	 * host activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_time_begin:
			showDatePicker(0);
			break;
		case R.id.create_time_end:
			showDatePicker(1);
			break;
		case R.id.follow_time_begin:
			showDatePicker(2);
			break;
		case R.id.follow_time_end:
			showDatePicker(3);
			break;
		case R.id.title_img_left:
			mActivity.finish();
		default:
			break;
		}
	}

	/**
	 * The drawer callbacks do nothing; drawer changes are made directly in the listeners set in
	 * createLoadedView.
	 */
	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	/**
	 * Binds a list of tag beans to buttons, where choice "1" means chosen; tapping a button only
	 * flips choice values, and filterCustomers later reads them through getChooseTagString.
	 */
	class TagAdapter extends BaseAdapter {
		private Context context;
		private boolean isSingle;
		private ArrayList<QueryTagItemBean> list;

		public TagAdapter(Context mcontext, ArrayList<QueryTagItemBean> list,
				boolean isSingle) {
			this.context = mcontext;
			this.list = list;
			this.isSingle = isSingle;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its holder when Android passes one back, and inflates a new row
		 * otherwise.
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			TagHolder mTagHolder;
			if (convertView == null) {
				mTagHolder = new TagHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.clients_tag_item_layout, parent, false);
				mTagHolder.btnTag = (Button) convertView
						.findViewById(R.id.clients_tag_btn);
				convertView.setTag(mTagHolder);
			} else {
				mTagHolder = (TagHolder) convertView.getTag();
			}

			final QueryTagItemBean mQueryTagItemBean = list.get(index);
			mTagHolder.btnTag.setText(mQueryTagItemBean.getTagName());
			// The listener is set again on every bind so it captures this row's bean and index
			// rather than those of a recycled row.
			mTagHolder.btnTag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In single mode, choosing A and then B clears every tag before B is set to
					// "1"; tapping B again skips the clear and sets it to "0", leaving nothing
					// chosen.
					if (isSingle) {
						if (!"1".equals(mQueryTagItemBean.getChoice())) {
							ClearTags(list);
						}
					}

					if ("1".equals(mQueryTagItemBean.getChoice())) {
						list.get(index).setChoice("0");
					} else {
						list.get(index).setChoice("1");
					}
					notifyDataSetChanged();
				}

			});
			// Chosen tags get the green background and white text, unchosen ones the white
			// background and dark gray text.
			if ("1".equals(mQueryTagItemBean.getChoice())) {
				mTagHolder.btnTag
						.setBackgroundResource(R.drawable.common_bg_green_btn_bg);
				mTagHolder.btnTag
						.setTextColor(context.getResources().getColor(
								R.color.white_2_1));
			} else {
				mTagHolder.btnTag
						.setBackgroundResource(R.drawable.common_bg_white_btn_bg);
				mTagHolder.btnTag.setTextColor(context.getResources().getColor(
						R.color.gray_dark_2_1));
			}

			return convertView;
		}
	}

	/**
	 * Holds the row's button so getView avoids a findViewById on every bind.
	 */
	static class TagHolder {
		Button btnTag;
	}

	/**
	 * Sets every tag in the list to unchosen; called before a new choice in single-choice grids.
	 */
	private void ClearTags(ArrayList<QueryTagItemBean> list) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChoice("0");
		}
	}

	/**
	 * Joins the ids of the chosen tags with commas and trims the trailing comma, so chosen ids 3
	 * and 8 give "3,8," and then "3,8"; with nothing chosen it returns an empty string.
	 */
	private String getChooseTagString(ArrayList<QueryTagItemBean> list) {
		String tagsString;
		StringBuffer mTagBuffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getChoice())) {
				mTagBuffer.append(list.get(i).getTagId() + ",");
			}
		}
		tagsString = mTagBuffer.toString();
		if (!StringUtil.isEmpty(tagsString) && tagsString.endsWith(",")) {
			tagsString = tagsString.substring(0, tagsString.length() - 1)
					.toString();
		}
		return tagsString;
	}

	/**
	 * After another screen changes customer info, reloads page 1 and replaces the rows; it does
	 * nothing until createLoadedView has set mListView.
	 */
	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
		if (updateEvent.isUpdateCustomerInfo() && mListView != null) {
			mListView.setEnabled(false);
			mFreshState = 2;
			mCurrPage = 1;
			mList.clear();
			refreshData();
		}
	}

	/**
	 * Updates isVip on every matching row of the main list and, when translationSeach reports it
	 * is not open, of the search results; a null event shows the failure toast instead.
	 */
	public void onEventMainThread(FollowCustomerEvent event) {
		if (event != null) {

			for (int i = 0; mList != null && i < mList.size(); i++) {
				if (mList.get(i).customerId.equals(event.getCustomerId())) {
					mList.get(i).isVip = String.valueOf(event
							.isVip());
					mAdapter.notifyDataSetChanged();
				}
			}
			if (translationSeach != null && !translationSeach.isOpen()) {
				for (int i = 0; i < mSearchResults.size(); i++) {
					if (mSearchResults.get(i).customerId
							.equals(event.getCustomerId())) {
						mSearchResults.get(i).isVip = String
								.valueOf(event.isVip());
						mSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			ToastTools.show(mActivity, "更新重点关注失败");
		}
	}

	/**
	 * Copies the new remark text into every matching row of the main list and, when the search
	 * view is not open, into the search results too.
	 */
	public void onEventMainThread(UpdateRemarkEvent event) {
		if (event != null) {

			for (int i = 0; mList != null && i < mList.size(); i++) {
				if (mList.get(i).customerId.equals(event.getCustomerId())) {
					mList.get(i).remarkInfo = event.getMarkInfoString();
					mAdapter.notifyDataSetChanged();
				}
			}
			if (translationSeach != null && !translationSeach.isOpen()) {
				for (int i = 0; i < mSearchResults.size(); i++) {
					if (mSearchResults.get(i).customerId
							.equals(event.getCustomerId())) {
						mSearchResults.get(i).remarkInfo = event
								.getMarkInfoString();
						mSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Registering here lets EventBus deliver the onEventMainThread handlers above on the main
	 * thread; onDestroy unregisters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Unregisters from EventBus, cancels the last tag task and unregisters the receiver;
	 * unregistering a receiver that was never registered throws, which the catch turns into a log
	 * line.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mAllTagTask != null) {
			mAct.cancelAsyncTask(mAllTagTask);
		}
		try {
			if (updateTagReceiver != null) {
				mAct.unregisterReceiver(updateTagReceiver);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "recevier not registed");
		}
	}

	/**
	 * Turns each grid's choices into its filter string, with the status going as customerStatus
	 * and the tag and intention choices into the buffers, then reloads page 1, replacing the rows,
	 * and closes the drawer.
	 */
	public void filterCustomers() {
		if (mActivity != null) {
			mActivity.showDialog();
			mTagStr = getChooseTagString(mDetailBeans);
			mStatusTagStr = getChooseTagString(mSatusDetailBeans);
			mIntentionTagStr = getChooseTagString(mIntentionDetailBeans);
			startSearch();
			mListView.setEnabled(false);
			mFreshState = 2;
			mCurrPage = 1;
			mList.clear();
			refreshData();
			mDrawerLayout.closeDrawer(rlRightLayout);
		}
	}

	/**
	 * Adds two items in a fixed order, remark at index 0 and follow at index 1, on a transparent
	 * background. View types 0 and 2 get "编辑备注" and 1 and 3 get "写备注"; types 0 and 1 get "取消关注"
	 * and 2 and 3 get "加关注".
	 */
	public void createMenu(SwipeMenu menu, int viewtype) {
		// mark item
		SwipeMenuItem markItem = new SwipeMenuItem(mActivity);
		// set item background
		markItem.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
		// set item width
		markItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
		// set item icon s
		markItem.setIcon(R.drawable.slide_write);
		markItem.setTitleColor(Color.parseColor("#f97668"));
		switch (viewtype) {
		case 0:
		case 2:
			markItem.setTitle("编辑备注");
			break;
		case 1:
		case 3:
			markItem.setTitle("写备注");
			break;
		default:
			break;
		}
		menu.addMenuItem(markItem);

		// follow item
		SwipeMenuItem followItem = new SwipeMenuItem(mActivity);
		followItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
		followItem.setTitleColor(Color.parseColor("#ff9000"));
		followItem.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
		switch (viewtype) {
		case 0:
		case 1:
			followItem.setIcon(R.drawable.slide_focus_1);
			followItem.setTitle("取消关注");
			break;
		case 2:
		case 3:
			followItem.setIcon(R.drawable.slide_focus);
			followItem.setTitle("加关注");
			break;
		default:
			break;
		}
		menu.addMenuItem(followItem);

	}

	/**
	 * Back first calls open on the search view when it reports not open, and otherwise closes an
	 * open drawer; true marks the key as handled, while false leaves it to the host.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (translationSeach != null && !translationSeach.isOpen()) {
				translationSeach.open();
				return true;
			} else if (mDrawerLayout != null
					&& mDrawerLayout.isDrawerOpen(rlRightLayout)) {
				mDrawerLayout.closeDrawer(rlRightLayout);
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化搜索控件
	 */
	private void initTranslationSearchView(View root) {
		// 列表对象
		mSearchMrefreshLayout = new MySwipeRefreshMenuListview<ClientsListCustomerBean>(
				mAct);
		// The search layout reports the page it wants, and that page is loaded through
		// getSearchData.
		mSearchMrefreshLayout
				.setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

					@Override
					public void onMyRefresh(int pCurrPage) {
						mSearchCurrPage = pCurrPage;
						getSearchData();
					}
				});

		mSearchListvView = mSearchMrefreshLayout.getListView();
		// 数据对象
		mSearchResults = new ArrayList<ClientsListCustomerBean>();
		// adapter
		mSearchAdapter = new SubscribePreAdapter(mAct);

		// Same items, order and labels as the fragment's createMenu, but on a light gray
		// background to match the search list.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu, menu.getViewType());
			}

			void createMenu(SwipeMenu menu, int viewtype) {
				// mark item
				SwipeMenuItem markItem = new SwipeMenuItem(mActivity);
				// set item background
				markItem.setBackground(new ColorDrawable(Color.parseColor("#f7f7f7")));
				// set item width
				markItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				// set item icon s
				markItem.setIcon(R.drawable.slide_write);
				markItem.setTitleColor(Color.parseColor("#f97668"));
				switch (viewtype) {
				case 0:
				case 2:
					markItem.setTitle("编辑备注");
					break;
				case 1:
				case 3:
					markItem.setTitle("写备注");
					break;
				default:
					break;
				}
				menu.addMenuItem(markItem);

				// follow item
				SwipeMenuItem followItem = new SwipeMenuItem(mActivity);
				followItem.setWidth(AndroidUtil.dp2px(mActivity, 70));
				followItem.setTitleColor(Color.parseColor("#ff9000"));
				followItem.setBackground(new ColorDrawable(Color
						.parseColor("#f7f7f7")));
				switch (viewtype) {
				case 0:
				case 1:
					followItem.setIcon(R.drawable.slide_focus_1);
					followItem.setTitle("取消关注");
					break;
				case 2:
				case 3:
					followItem.setIcon(R.drawable.slide_focus);
					followItem.setTitle("加关注");
					break;
				default:
					break;
				}
				menu.addMenuItem(followItem);
			}
		};
		mSearchListvView.setMenuCreator(creator);

		// Same remark and follow handling as the main list, reading rows from mSearchAdapter.
		mSearchListvView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						ClientsListCustomerBean item = (ClientsListCustomerBean) mSearchAdapter.getItem(position);
						if(index==1){
							if (item.isVip.equalsIgnoreCase("true")) {
								new FollowCustomerTask(mActivity)
										.execute(new String[] {
												item.customerId, "false" });
							} else if (item.isVip.equalsIgnoreCase("false")) {
								new FollowCustomerTask(mActivity)
										.execute(new String[] {
												item.customerId, "true" });
							}
						}else if(index==0){
							Intent intent = new Intent(mActivity, CustomerRemarkActivity.class);
							intent.putExtra("customerId",item.customerId);
							intent.putExtra("name", item.customerRemarkName);
							intent.putExtra("phone", item.customerMobile);
							intent.putExtra("remark",item.remarkInfo);
							startActivity(intent);
						}
						return false;
					}
				});
		// Gray gaps of 20 pixels between search rows.
		mSearchListvView.setDivider(new ColorDrawable(Color.parseColor("#f7f7f7")));
		mSearchListvView.setDividerHeight(20);

		mSearchListvView
				.setOnItemClickListener(new NoDuplicateItemClickListener() {

					@Override
					public void onNoDuplicateItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (((SwipeMenuListView) parent).isTouchViewShow()) {
							((SwipeMenuListView) parent).smoothCloseMenu();
						} else {
							ClientsListCustomerBean item = (ClientsListCustomerBean) mSearchAdapter
									.getItem(position);
							CustomerDetailInfoMainActivity
									.actionToCustomerInfoMainAct(mActivity,
											item.customerId,
											item.customerRemarkName, 0);

						}
					}
				});

		translationSeach = (TranslationSearchView) root
				.findViewById(R.id.tanslation_search);
		mSearchMrefreshLayout.setDataAdapter(null, mSearchAdapter);
		translationSeach.setView(mSearchMrefreshLayout, mSearchAdapter);
		// Opening clears mSearchStr so the main list's next refreshData stops sending the last
		// search keyword.
		translationSeach.setOpenListener(new TranslationSearchView.OpenListener() {

			@Override
			public void onOpenChanged(boolean isOpen) {
				if (isOpen) {
					// 搜索关键字清空
					mSearchStr = null;
				}
			}
		});
		translationSeach
				.setSearchDataLoadListener(new TranslationSearchView.SearchDataLoadListener() {

					@Override
					public void onPreDataLoad() {
						mAct.showDialog();
					}

					@Override
					public void onDataLoaded() {
						mAct.dismissDialog();
					}

					// Each new keyword closes any open swipe menu, starts again from page 1 on an
					// emptied list, stores the keyword and loads; the flag scrolls the results to
					// the top after they arrive.
					@Override
					public void onLoad(String condition) {
						// 关闭上次打开的menu view
						if (mSearchListvView.isTouchViewShow()) {
							mSearchListvView.smoothCloseMenu();
						}
						isSearchToTop = true;
						mSearchMrefreshLayout.refreshStatus = MySwipeRefreshMenuListview.PULL_DOWN_REFRESH;
						mSearchCurrPage = 1;
						mSearchMrefreshLayout.clearData();
						mSearchStr = condition;
						getSearchData();
					}
				});
	}
}
