/*
 * Shows a paged, filterable list of customers before subscription, titled with their total count,
 * with swipe actions to edit a remark or toggle follow status. load() fetches config options,
 * state counts and the first 15 customers, and it must succeed before createLoadedView() reads
 * mDto, builds the views and starts GetAllTagTask to fill the default tag grid. Tag taps in the
 * drawer only flip choice flags. filterCustomers() then turns those flags into mTagStr,
 * mIntentionTagStr and mStatusTagStr, startSearch() builds the condition buffers, and
 * refreshPageOne() hands them to refresh(). refresh() queries on a worker thread and posts the
 * result to mHandler, which replaces the list. EventBus events and a tag-update broadcast trigger
 * the same refresh or a tag reload.
 */
package com.welronia.xms.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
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
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.model.ConditionTypeBean;
import com.welronia.xms.android.model.ConditionTypeSubBean;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.CustomerRemarkActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.ui.view.TabSelectMenuLayout;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;
import com.welronia.xms.android.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有客户认购前客户
 */
public class CopyOfClientsSubscribePreFragment extends BaseFragment implements
		DrawerLayout.DrawerListener {

	/** 默认的每页显示的条数 */
	public static final int DEFAULT_PAGE_SIZE = 15;
	/** 第一页数据 */
	private static final int PAGE_ONE = 1;
	/** 客户类型 */
	private static final String TYPE = "-1";
	/** 是否是第一次默认查询 */
	private static boolean isDefaultTagChoose = false;
	/** 日志Tag */
	private static final String TAG = "ClientsSubscribePreFragment";
	/** 标签adapter */
	private TagAdapter mTagAdapter;
	/** 意向标签adapter */
	private TagAdapter mIntentionAdapter;
	/** 状态标签adapter */
	private TagAdapter mStatusAdapter;
	/** 默认客户标签集合 */
	private ArrayList<QueryTagItemBean> mDetailBeans;
	/** 意向标签集合 */
	private ArrayList<QueryTagItemBean> mIntentionDetailBeans;
	/** 状态标签集合 */
	private ArrayList<QueryTagItemBean> mSatusDetailBeans;
	/** 标签部分 */
	private MyGridView mGridView, mIntentionGridView, mStatusGridView;
	/** 客户列表 */
	private ClientsListDto mDto;
	/**
	 * Rows currently shown; each successful refresh replaces the whole list instead of appending
	 * to it.
	 */
	private List<ClientsListCustomerBean> mList;
	private SubscribePreAdapter mAdapter;
	/**
	 * Page info from the latest response; its total is what the title shows.
	 */
	private PageInfo mPageInfo;
	private TextView mGridViewTitle, mIntentionGridViewTitle,
			mStatusGridViewTitle;
	/**
	 * Rebuilt by startSearch(): "004" is added when intention tags are chosen and "014" when
	 * default tags are chosen, joined by "_" in the same order as the id groups in mItemBuffer.
	 */
	private StringBuffer mTabBuffer = new StringBuffer();// 格式为004_014
	private StringBuffer mItemBuffer = new StringBuffer();// 格式为意向标签_默认标签
	/**
	 * Comma-separated ids of the chosen tags per group: empty string when none are chosen, null
	 * after cleanChoiceState().
	 */
	private String mStatusTagStr, mIntentionTagStr, mTagStr;
	private Button mTagConfirmButton, mTagCleanButton;
	private RelativeLayout rlRightLayout;
	private LinearLayout llNodataLayout, llBottomLayout;
	/** 滑动菜单 */
	private DrawerLayout mDrawerLayout;
	private TextView tvCountView;
	/**
	 * Total taken from mPageInfo; it goes into the title as "认购前客户(n)".
	 */
	private int mToatalCount = 0;// 客户总数

	private TabSelectMenuLayout mTabSelectMenuLayout;
	private List<ConditionTypeBean> mConditionTypeBeans;
	private PullToRefreshLayout refreshableView;
	/**
	 * Number of pages loaded so far; a request asks for mCurrPage * DEFAULT_PAGE_SIZE rows
	 * starting at page "1".
	 */
	private int mCurrPage = PAGE_ONE;
	private SwipeMenuCreator mCreator;
	private SwipeMenuListView mListView;
	/**
	 * 1 marks a load-more and 2 a full refresh; mHandler uses 1 to detect that a load-more brought
	 * no new rows.
	 */
	private int mFreshState;

	private GetAllTagTask mAllTagTask;
	private TitleBar mTitleBar;
	private BasicLoadedAct mAct;
	/**
	 * Ids of the rows on screen; the follow and remark event handlers refresh only when the
	 * event's customer is in this list.
	 */
	private List<String> customerIdList = new ArrayList<String>();
	private ArrayList<SubcriptionStateCountItemBean> mCount;

	/**
	 * This constructor leaves mAct, mAdapter, the tag lists and the receiver unset; onCreate()
	 * builds them when mAct is still null.
	 */
	public CopyOfClientsSubscribePreFragment() {
		super();
	}

	/**
	 * Building everything here makes mAct non-null, so onCreate() skips its duplicate setup.
	 */
	public CopyOfClientsSubscribePreFragment(BasicLoadedAct activity) {
		super(activity);
		mAct = activity;
		mAdapter = new SubscribePreAdapter(activity);
		initSlidingData(activity);
		registBroadCast(activity);
	}

	public CopyOfClientsSubscribePreFragment(BasicLoadedAct activity,
			int resBackground) {
		super(activity, resBackground);
		mAct = activity;
		mAdapter = new SubscribePreAdapter(activity);
		initSlidingData(activity);
		registBroadCast(activity);
	}

	/**
	 * Each TagAdapter keeps a reference to the list it is given, so later code only clears and
	 * refills these lists and never reassigns them, which keeps the grids in sync.
	 */
	private void initSlidingData(BasicLoadedAct mAct) {
		mIntentionDetailBeans = new ArrayList<QueryTagItemBean>();
		mSatusDetailBeans = new ArrayList<QueryTagItemBean>();
		mDetailBeans = new ArrayList<QueryTagItemBean>();
		mTagAdapter = new TagAdapter(mAct, mDetailBeans);
		mStatusAdapter = new TagAdapter(mAct, mSatusDetailBeans);
		mIntentionAdapter = new TagAdapter(mAct, mIntentionDetailBeans);
	}

	/**
	 * The receiver is registered on the activity, and onDestroy() unregisters it from the same
	 * activity.
	 */
	private void registBroadCast(BasicLoadedAct mAct) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG");
		mAct.registerReceiver(updateTagReceiver, filter);
	}

	/** tag展示 */
	private void updateSildingViewData() {
		// A group is shown only with more than one tag, so a single tag or an empty list hides the
		// grid and its title. Views that are still null before createLoadedView() are skipped.
		if (mDetailBeans != null && mDetailBeans.size() > 1) {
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
		if (mIntentionDetailBeans != null && mIntentionDetailBeans.size() > 1) {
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
		if (mSatusDetailBeans != null && mSatusDetailBeans.size() > 1) {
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
		// The bottom action bar becomes visible whenever this runs, regardless of how many tags
		// exist.
		if (llBottomLayout != null) {
			llBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Config options set by load(); initAllTags() iterates them, so it must be called only after
	 * this field is assigned.
	 */
	private ArrayList<GetallConfigBasicInfoOptionBean> mInfo;

	/**
	 * Status tags are fixed here with ids 1, 2, 3, 4 and 0. Intention tags come from the config
	 * returned in load. Both lists are cleared and refilled on each call.
	 */
	private void initAllTags() {// 手动固定tag
		// The third argument is the choice flag. "0" starts each tag unselected, and TagAdapter
		// treats "1" as selected.
		QueryTagItemBean defaultTag = new QueryTagItemBean("注册", "1", "0");
		QueryTagItemBean defaultTag2 = new QueryTagItemBean("来电", "2", "0");
		QueryTagItemBean defaultTag3 = new QueryTagItemBean("到访", "3", "0");
		QueryTagItemBean defaultTag4 = new QueryTagItemBean("认筹", "4", "0");
		QueryTagItemBean defaultTag5 = new QueryTagItemBean("后台导入", "0", "0");
		mSatusDetailBeans.clear();
		mIntentionDetailBeans.clear();
		mSatusDetailBeans.add(defaultTag);
		mSatusDetailBeans.add(defaultTag2);
		mSatusDetailBeans.add(defaultTag3);
		mSatusDetailBeans.add(defaultTag4);
		mSatusDetailBeans.add(defaultTag5);
		// Each config option becomes an intention tag with its description as the name and its
		// config id as the tag id; those ids later form mIntentionTagStr.
		for (GetallConfigBasicInfoOptionBean i : mInfo) {
			QueryTagItemBean queryTagItemBean = new QueryTagItemBean(
					i.getConfigInfoDesc(), i.getConfigInfoId(), "0");
			mIntentionDetailBeans.add(queryTagItemBean);
		}
		mStatusAdapter.notifyDataSetChanged();
		mIntentionAdapter.notifyDataSetChanged();
	}

	/** tab展示 */
	private void initData() {
		// Builds two tabs, sort and filter. The "全部" item is the sort tab's default but is not
		// added to its sub-item list. The filter tab holds one placeholder item whose flag is
		// true.
		mConditionTypeBeans = new ArrayList<ConditionTypeBean>();
		List<ConditionTypeSubBean> subItems5 = new ArrayList<ConditionTypeSubBean>();
		ConditionTypeSubBean item4SubItem0 = new ConditionTypeSubBean("全部",
				"", "", false);
		ConditionTypeSubBean item4SubItem1 = new ConditionTypeSubBean("拓客时间近到远",
				"", "", false);
		ConditionTypeSubBean item4SubItem2 = new ConditionTypeSubBean("拓客时间远到近",
				"", "", false);
		ConditionTypeSubBean item4SubItem3 = new ConditionTypeSubBean("跟进时间近到远",
				"", "", false);
		ConditionTypeSubBean item4SubItem4 = new ConditionTypeSubBean("跟进时间远到近",
				"", "", false);

		subItems5.add(item4SubItem1);
		subItems5.add(item4SubItem2);
		subItems5.add(item4SubItem3);
		subItems5.add(item4SubItem4);

		List<ConditionTypeSubBean> subItems6 = new ArrayList<ConditionTypeSubBean>();
		ConditionTypeSubBean item4SubItem6 = new ConditionTypeSubBean("", "", "",
				true);
		subItems6.add(item4SubItem6);

		ConditionTypeBean item5 = new ConditionTypeBean("排序", item4SubItem0,
				subItems5);
		ConditionTypeBean item6 = new ConditionTypeBean("筛选", item4SubItem6,
				subItems6);

		mConditionTypeBeans.add(item5);
		mConditionTypeBeans.add(item6);
	}

	@Override
	protected LoadingPage.LoadResult load(int loadState) {
		// The result starts as ERROR, so any path that does not set it explicitly reports failure.
		LoadingPage.LoadResult result = LoadingPage.LoadResult.ERROR;
		try {
			GetallConfigBasicInfoResultBean info = mActivity.getAppContext()
					.getApiManager().getAllConfigBasicInfo("11",
							null);
			SubcriptionStateCountResultBean count = mActivity.getAppContext()
					.getApiManager().getPreAfterCount();
			// Both responses are required. If either is null, the result is ERROR and no customer
			// list is requested.
			if (count != null && info != null) {
				this.mCount = count.getInfo();
				mInfo = info.getInfo();
				initAllTags();
				initData();
				// First page: page "1" with size 1 * 15 = 15 and no status or conditions.
				mDto = mActivity
						.getAppContext()
						.getApiManager()
						.getNewClientsList(TYPE, null, null, null, "1",
								String.valueOf(PAGE_ONE * DEFAULT_PAGE_SIZE));
				if (mDto == null) {
					result = LoadingPage.LoadResult.ERROR;
				} else if (mDto.info.pageInfo.getTotal() == 0) {
					result = LoadingPage.LoadResult.EMPTY;
				} else {
					result = LoadingPage.LoadResult.SUCCEED;
				}
			} else {
				result = LoadingPage.LoadResult.ERROR;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			result = LoadingPage.LoadResult.ERROR;
		}
		return result;
	}

	@Override
	protected View createLoadedView() {
		// Reads mDto from load(), so this method relies on load() having produced a non-null list.
		ClientsListInfoBean listInfo = mDto.info;
		mPageInfo = listInfo.pageInfo;
		mList = listInfo.result;
		// The id list is refilled from the first page so that event handlers can match customers
		// on screen.
		customerIdList.clear();
		for (ClientsListCustomerBean cbean : mList) {
			customerIdList.add(cbean.customerId);
		}
		mAdapter.setList(mList);
		View view = View.inflate(mActivity,
				R.layout.clients_subscribe_pre_fragment, null);
		mDrawerLayout = (DrawerLayout) view
				.findViewById(R.id.cllients_list_main_layout);
		// 设置Drawer的禁锁模式，以免滑动Listview的时候关闭Drawer或者打开Drawer
		mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		rlRightLayout = (RelativeLayout) view
				.findViewById(R.id.clients_draw_right);

		llNodataLayout = (LinearLayout) view
				.findViewById(R.id.clients_nodata_notice);
		llBottomLayout = (LinearLayout) view
				.findViewById(R.id.clients_action_bottom);
		mGridViewTitle = (TextView) view
				.findViewById(R.id.clients_tag_grid_title);
		mIntentionGridViewTitle = (TextView) view
				.findViewById(R.id.clients_intention_grid_title);
		mStatusGridViewTitle = (TextView) view
				.findViewById(R.id.clients_status_grid_title);
		mGridView = (MyGridView) view.findViewById(R.id.clients_tag_grid);
		mIntentionGridView = (MyGridView) view
				.findViewById(R.id.clients_intention_grid);
		mStatusGridView = (MyGridView) view
				.findViewById(R.id.clients_status_grid);
		tvCountView = (TextView) view
				.findViewById(R.id.total_clients_count);
		mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.main_coverflow_tab_txt3);
		mTitleBar.setOnClickListener(this);
		// With page info present, a total of 23 gives the title "认购前客户(23)". Without it, the count
		// view is hidden and the title keeps its string resource.
		if (mPageInfo != null) {
			mToatalCount = mPageInfo.getTotal();
			mTitleBar.setTitle("认购前客户(" + mToatalCount + ")");
		} else {
			tvCountView.setVisibility(View.GONE);
		}
		mGridView.setAdapter(mTagAdapter);
		mIntentionGridView.setAdapter(mIntentionAdapter);
		mStatusGridView.setAdapter(mStatusAdapter);
		mTagConfirmButton = (Button) view.findViewById(R.id.clients_confirm_btn);
		mTagCleanButton = (Button) view.findViewById(R.id.clients_clean_btn);
		// Confirm reads the current tag choices and runs the filtered query.
		mTagConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterCustomers();
			}
		});
		mTagCleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 清多标签功能
				cleanChoiceState();
				// Clearing already triggers an unfiltered refresh inside cleanChoiceState(); this
				// line then closes the drawer.
				mDrawerLayout.closeDrawer(rlRightLayout);
			}
		});
		mTabSelectMenuLayout = (TabSelectMenuLayout) view.findViewById(R.id.tsml);
		mTabSelectMenuLayout.setData(mConditionTypeBeans);
		mTabSelectMenuLayout
				.setOnSelectListener(new TabSelectMenuLayout.OnSelectListener() {
					@Override
					public void onSelect(List<ConditionTypeBean> ctbs,
							ConditionTypeBean ctb,
							ConditionTypeSubBean ctsb) {
						// A sort or filter pick rebuilds the conditions from the current tag
						// strings and runs a full refresh with the page count unchanged.
						mActivity.showDialog();
						startSearch();
						mFreshState = 2;
						refreshPageOne();
					}
				});
		// 触发筛选
		mTabSelectMenuLayout
				.setOnTabSelectListener(new TabSelectMenuLayout.OnTabSelectListener() {
					@Override
					public void onTabSelected(int index) {
						// The drawer is locked closed, so this tab toggle is the way it opens; a
						// second tap closes it.
						if (mDrawerLayout.isDrawerOpen(rlRightLayout) == false) {
							mDrawerLayout.openDrawer(rlRightLayout);
						} else {
							mDrawerLayout.closeDrawer(rlRightLayout);
						}
					}
				});
		mListView = (SwipeMenuListView) view.findViewById(R.id.mylistview);
		refreshableView = (PullToRefreshLayout) view
				.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-to-refresh goes back to one page of 15 rows.
				mCurrPage = PAGE_ONE;
				mFreshState = 2;
				refreshPageOne();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more raises the requested size. For example, going from page 1 to page 2
				// requests 30 rows from page "1", and they replace the list.
				mCurrPage = mCurrPage + 1;
				mFreshState = 1;
				refreshPageOne();
			}
		});
		mCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The row's view type decides the labels and icons that createMenu() gives the two
				// buttons.
				createMenu(menu, menu.getViewType());
			}
		};

		// set SwipeMenuCreator
		mListView.setMenuCreator(mCreator);

		// listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the remark button and index 1 is the follow button, matching
						// the order in which createMenu() adds them.
						ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
						if (index == 1) {// 重点关注
							// Sends the opposite of the current isVip value; a value other than
							// "true" or "false" does nothing. A successful task leads to a
							// FollowCustomerEvent, which refreshes the list.
							if (item.isVip.equalsIgnoreCase("true")) {
								FollowCustomerTask task = new FollowCustomerTask(
										mActivity);
								task.execute(item.customerId, "false");
							} else if (item.isVip.equalsIgnoreCase("false")) {
								FollowCustomerTask task = new FollowCustomerTask(
										mActivity);
								task.execute(item.customerId, "true");
							}
						} else if (index == 0) {// 添加备注
							// Passes the customer's id, name, phone and current remark to the
							// remark screen; a successful save arrives back as an
							// UpdateRemarkEvent.
							Intent intent = new Intent(mActivity,
									CustomerRemarkActivity.class);
							intent.putExtra("customerId", item.customerId);
							intent.putExtra("name", item.customerRemarkName);
							intent.putExtra("phone", item.customerMobile);
							intent.putExtra("remark", item.remarkInfo);
							startActivity(intent);
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(
						mActivity, item.customerId, item.customerRemarkName, 0);
			}
		});
		// The tag task starts after the grids exist, so its onPostExecute() can set their
		// visibility.
		mAllTagTask = (GetAllTagTask) new GetAllTagTask()
				.execute(new String[0]);
		return view;
	}

	/** 设置查询有效条件 */
	private void startSearch() {
		// Fresh buffers on each call keep conditions from earlier searches from piling up.
		mTabBuffer = new StringBuffer();
		mItemBuffer = new StringBuffer();

		// 意向标签
		if (!StringUtil.isEmpty(mIntentionTagStr)) {
			// mItemBuffer is always empty at this point, so the "_" branch matters only in the
			// default-tag step. For example, intention "5,6" with default "9" gives condition
			// "5,6_9" and conditionString "004_014". Status tags are not part of these buffers;
			// they are passed separately.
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
		// 默认标签
		if (!StringUtil.isEmpty(mTagStr)) {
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
		if (mStatusTagStr != null) {
			LogUtil.i(TAG, "参数mStatusTagStr最终搜索条件为>>>>：" + mStatusTagStr.toString());
		}
		if (mIntentionTagStr != null) {
			LogUtil.i(TAG, "参数mIntentionTagStr最终搜索条件为>>>>：" + mIntentionTagStr.toString());
		}
		if (mTagStr != null) {
			LogUtil.i(TAG, "参数mTagStr最终搜索条件为>>>>：" + mTagStr.toString());
		}

		LogUtil.i(TAG, "参数conditionString最终搜索条件为>>>>：" + mTabBuffer.toString());
		LogUtil.i(TAG, "参数condition最终搜索条件为>>>>：" + mItemBuffer.toString());
	}

	/** 刷新 */
	private void refreshPageOne() {
		// mStatusTagStr goes to the request as customerStatus. When no tags are chosen, both
		// buffers give empty strings.
		refresh(mStatusTagStr, mTabBuffer.toString(), mItemBuffer.toString(),
				String.valueOf(mCurrPage));
	}

	/** 清除标签状态 */
	private void cleanChoiceState() {
		// Resets every tag in all three groups to "0", clears the three id strings and then
		// fetches with no conditions.
		if (mDetailBeans != null) {
			LogUtil.i(TAG, "标签集合————：" + mDetailBeans.size());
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
			LogUtil.i(TAG, "mIntentionDetailBeans标签集合————："
					+ mIntentionDetailBeans.size());
			for (int i = 0; i < mIntentionDetailBeans.size(); i++) {
				mIntentionDetailBeans.get(i).setChoice("0");
			}
			mIntentionAdapter.notifyDataSetChanged();
		}
		mTagStr = null;
		mIntentionTagStr = null;
		mStatusTagStr = null;
		startSearch();
		// The list stays disabled until mHandler handles the reply and re-enables it.
		mListView.setEnabled(false);
		mFreshState = 2;
		refreshPageOne();
	}

	/**
	 * 刷新
	 * 
	 * @param customerStatus 状态标签
	 * @param conditionString 搜索类型
	 * @param condition 搜索条件
	 * @param currentPage 当前页
	 */
	private void refresh(final String customerStatus,
			final String conditionString, final String condition,
			final String currentPage) {
		// Both network calls run off the UI thread, and only mHandler touches the views with the
		// outcome.
		new Thread() {
			public void run() {
				try {
					ClientsListDto dto = mActivity
							.getAppContext()
							.getApiManager()
							.getNewClientsList(
									TYPE,
									customerStatus,
									conditionString,
									condition,
									"1",
									String.valueOf(Integer
											.parseInt(currentPage)
											* DEFAULT_PAGE_SIZE));
					SubcriptionStateCountResultBean count = mActivity
							.getAppContext().getApiManager().getPreAfterCount();
					// Both results travel as Object[] {dto, count}, and mHandler reads them back
					// by the same indices.
					android.os.Message msg = android.os.Message.obtain();
					Object[] objs = { dto, count };
					msg.obj = objs;
					msg.what = 4097;
					mHandler.sendMessage(msg);
				} catch (MessagingException e) {
					e.printStackTrace();
					// Exception type 1 maps to 4098, which shows a generic connection toast. Any
					// other type maps to 4099, which shows the exception's own message.
					if (e.getExceptionType() == 1) {
						mHandler.sendEmptyMessage(4098);
					} else {
						android.os.Message message = new android.os.Message();
						message.what = 4099;
						message.obj = e.getMessage();
						mHandler.sendMessage(message);
					}
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left image does anything here, and it closes the activity.
		switch (v.getId()) {
		case R.id.title_img_left:
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every message schedules the loading dialog to be dismissed one second later and ends by
	 * re-enabling the list, whichever case ran.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 关闭加载dialog
			if (mActivity != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.dismissDialog();
					}
				}, 1000);
			}
			switch (msg.what) {
			case 4097:
				// refreshFinish(0) is used for the success and default cases and refreshFinish(1)
				// for the two error cases.
				if (refreshableView != null) {
					refreshableView
							.refreshFinish(0);
				}
				if (msg.obj == null) {
					break;
				}
				Object[] objs = (Object[]) msg.obj;
				ClientsListDto dto = (ClientsListDto) objs[0];
				if (dto != null) {
					ClientsListInfoBean info_list = dto.info;
					mPageInfo = info_list.pageInfo;
					// A load-more that returns no more rows than are already shown leaves the list
					// untouched and only toasts. For example, 30 rows shown and 30 returned for a
					// size of 45 triggers the toast. Exiting the case here still reaches the
					// setEnabled(true) after the switch.
					if (info_list.result != null
							&& mList != null
							&& info_list.result.size() <= mList.size()
							&& mFreshState == 1) {
						Toast.makeText(
								mActivity,
								mActivity
										.getResources()
										.getString(
												R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// The whole list is replaced, and the id list is rebuilt to match the new
					// rows.
					mList = info_list.result;
					customerIdList.clear();
					for (ClientsListCustomerBean cbean : mList) {
						customerIdList.add(cbean.customerId);
					}
					mAdapter.setList(mList);
					mAdapter.notifyDataSetChanged();
					if (mPageInfo != null) {
						mToatalCount = mPageInfo.getTotal();
						mTitleBar.setTitle("认购前客户(" + mToatalCount + ")");
					}
					// Only the first element is needed for the list; the counts at index 1 update
					// mCount separately.
					SubcriptionStateCountResultBean count = (SubcriptionStateCountResultBean) objs[1];
					// count is read only when dto is non-null; a null count keeps the previous
					// counts.
					if (count != null) {
						mCount = count.getInfo();
					}
					// Resets the tab menu with the same condition tabs after each successful
					// refresh.
					if (mTabSelectMenuLayout != null) {
						mTabSelectMenuLayout.setData(mConditionTypeBeans);
					}
				}
				break;
			case 4098:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(getActivity(),
						R.string.common_toast_connect_error_other);
				break;
			case 4099:
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				ToastTools.show(getActivity(), String.valueOf(msg.obj));
				break;
			default:
				if (refreshableView != null) {
					refreshableView
							.refreshFinish(0);
				}
				break;
			}
			// Runs after every message type, undoing the setEnabled(false) calls made before each
			// refresh.
			mListView.setEnabled(true);
		};
	};

	@Override
	public void onDrawerClosed(View arg0) {
	}

	@Override
	public void onDrawerOpened(View arg0) {
	}

	@Override
	public void onDrawerSlide(View view, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * Grid adapter for one tag group. Tapping a tag flips the bean's choice flag in place, and the
	 * flags are read later by getChooseTagString().
	 */
	class TagAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<QueryTagItemBean> list;

		public TagAdapter(Context mcontext, ArrayList<QueryTagItemBean> list) {
			this.context = mcontext;
			this.list = list;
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

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			TagHolder mTagHolder = null;
			// Recycled rows reuse the holder stored in the view's tag, so the button is looked up
			// only when a row is first inflated.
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
			// A new listener is attached on every bind so that it refers to the bean now shown in
			// the recycled row.
			mTagHolder.btnTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Toggling changes only the in-memory flag; no request is made until the
					// confirm button is pressed.
					if ("1".equals(mQueryTagItemBean.getChoice())) {
						list.get(index).setChoice("0");
					} else {
						list.get(index).setChoice("1");
					}
					TagAdapter.this.notifyDataSetChanged();
				}
			});
			// Selected tags get the green background and white text; all others get the white
			// background and dark gray text.
			if ("1".equals(mQueryTagItemBean.getChoice())) {
				mTagHolder.btnTag
						.setBackgroundResource(R.drawable.common_bg_green_btn_bg);
				mTagHolder.btnTag.setTextColor(context.getResources().getColor(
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

	static class TagHolder {
		Button btnTag;
	}

	/**
	 * Joins the ids of tags whose choice is "1" with commas and strips the trailing comma. For
	 * example, tags 3 and 7 chosen give "3,7", and no choice gives "".
	 */
	private String getChooseTagString(ArrayList<QueryTagItemBean> list) {
		StringBuffer mTagBuffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getChoice())) {
				mTagBuffer.append(list.get(i).getTagId() + ",");
			}
		}

		String tagsString = mTagBuffer.toString();

		if (!StringUtil.isEmpty(tagsString) && tagsString.endsWith(",")) {
			tagsString = tagsString.substring(0, tagsString.length() - 1)
					.toString();
		}

		return tagsString;
	}

	/**
	 * EventBus calls this on the main thread while the fragment is registered, which lasts from
	 * onCreate() to onDestroy().
	 */
	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
		if (updateEvent.isUpdateCustomerInfo()) {
			mListView.setEnabled(false);
			mFreshState = 2;
			refreshPageOne();
		}
	}

	/**
	 * A null event or a failed follow shows the failure toast. A success refreshes only when that
	 * customer is on screen.
	 */
	public void onEventMainThread(FollowCustomerEvent event) {
		if (event != null && event.isFollowSuccess()) {
			if (customerIdList.contains(event.getCustomerId())) {
				mListView.setEnabled(false);
				mFreshState = 2;
				refreshPageOne();
			}
		} else {
			ToastTools.show(mActivity, "更新重点关注失败");
		}
	}

	/**
	 * A failed remark update is ignored here. A successful one refreshes only when the customer is
	 * in the shown list.
	 */
	public void onEventMainThread(UpdateRemarkEvent event) {
		if (event != null && event.isSuccess()) {
			if (customerIdList.contains(event.getCustomerId())) {
				mListView.setEnabled(false);
				mFreshState = 2;
				refreshPageOne();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here pairs with the unregister call in onDestroy(); the onEventMainThread
		// methods receive events only in between.
		EventBus.getDefault().register(this);
		// Recreated through the no-argument constructor, the fragment builds here what the other
		// constructors build.
		if (mAct == null) {
			mAct = (BasicLoadedAct) getActivity();
			mAdapter = new SubscribePreAdapter(mAct);
			initSlidingData(mAct);
			registBroadCast(mAct);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The tag task is cancelled through the activity so that its result does not arrive after
		// the fragment is gone.
		if (mAllTagTask != null) {
			mAct.cancelAsyncTask(mAllTagTask);
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is guarded.
		try {
			if (updateTagReceiver != null) {
				mAct.unregisterReceiver(updateTagReceiver);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "recevier not registed");
		}

	}

	/** 筛选 */
	public void filterCustomers() {
		// Reads the current choices into the three id strings before building the conditions, then
		// runs a full refresh and closes the drawer.
		if (mActivity != null) {
			mActivity.showDialog();
			mTagStr = getChooseTagString(mDetailBeans);
			mStatusTagStr = getChooseTagString(mSatusDetailBeans);
			mIntentionTagStr = getChooseTagString(mIntentionDetailBeans);
			startSearch();
			mListView.setEnabled(false);
			mFreshState = 2;
			refreshPageOne();
			mDrawerLayout.closeDrawer(rlRightLayout);
		}
	}

	/**
	 * 此方法是自定义左滑列表按钮的样式
	 * 
	 * 带备注的： viewtype=0、2；已重点关注的： viewtype=0、1
	 */
	public void createMenu(SwipeMenu menu, int viewtype) {
		// The first swipe button is for remarks. View types 0 and 2 label it as editing a remark
		// and types 1 and 3 as adding one; any other type gets no title.
		SwipeMenuItem item3 = new SwipeMenuItem(
				mActivity);
		item3.setBackground(new ColorDrawable(Color.parseColor("#28B4A9")));
		item3.setWidth(AndroidUtil.dp2px(mActivity, 70));
		item3.setIcon(R.drawable.writer_button);
		// 按钮显示的文字
		if (viewtype == 0 || viewtype == 2) {
			item3.setTitle("编辑备注");
		} else if (viewtype == 1 || viewtype == 3) {
			item3.setTitle("添加备注");
		}
		menu.addMenuItem(item3);

		// The second button is for following. View types 0 and 1 mark an already-followed customer
		// and offer to cancel; types 2 and 3 offer to follow.
		SwipeMenuItem item4 = new SwipeMenuItem(
				mActivity);
		item4.setWidth(AndroidUtil.dp2px(mActivity, 70));
		item4.setBackground(new ColorDrawable(Color.parseColor("#F9B30B")));
		if (viewtype == 0 || viewtype == 1) {
			item4.setIcon(R.drawable.follow_pre);
			item4.setTitle("取消关注");
		} else if (viewtype == 2 || viewtype == 3) {
			item4.setIcon(R.drawable.follow);
			item4.setTitle("重要关注");
		}

		menu.addMenuItem(item4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed only to close an open drawer. Returning false leaves the key to the
		// caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(rlRightLayout)) {
			mDrawerLayout.closeDrawer(rlRightLayout);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the default customer tags, stores them on the application context as a shared list,
	 * and fills mDetailBeans while keeping earlier selections.
	 */
	private class GetAllTagTask extends
			AsyncTask<String, Void, QueryTagResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			// The shared tag list is emptied before the request, so other readers see no tags
			// while the load runs.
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
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(QueryTagResultBean result) {
			// 如果bean为空，提示获取数据出错
			if (result != null && "0".equals(result.getResultCode())) {
				if (mDetailBeans != null) {
					mDetailBeans.clear();
				}
				if (mAct.getAppContext().mQueryTagItemBeans != null) {
					mAct.getAppContext().mQueryTagItemBeans.clear();
				}
				String[] tempTagids;
				// Ids chosen before the reload are restored. For example, mTagStr "3,7" marks tags
				// 3 and 7 as "1" as they are added.
				if (!StringUtil.isEmpty(mTagStr)) {
					tempTagids = mTagStr.split(",");
				} else {
					tempTagids = new String[] {};
				}
				XmsAppication appContext = mAct
						.getAppContext();
				ArrayList<QueryTagItemBean> tempTagItemBeans = result.getInfo();
				// The application context now holds the response's own list, and mDetailBeans
				// holds the same bean objects, so choice changes made in the grid show in both.
				appContext.mQueryTagItemBeans = tempTagItemBeans;
				if (tempTagItemBeans != null) {
					for (int index = 0; index < tempTagItemBeans.size(); index++) {
						if(tempTagids.length == 0) {
							mDetailBeans.add(tempTagItemBeans.get(index));
						} else {
							QueryTagItemBean mTagItemBean = tempTagItemBeans.get(index);
							// 选中的默认标签在第一次打开后显示选中状态
							for(int tag = 0; tag < tempTagids.length; tag++) {
								if(tempTagids[tag].equals(mTagItemBean.getTagId())) {
									mTagItemBean.setChoice("1");
								}
							}
							mDetailBeans.add(mTagItemBean);
						}
					}
					mTagAdapter.notifyDataSetChanged();
				}
			} else {
				// The error toast appears only when an exception occurred; a response with another
				// result code leaves the grid silently unchanged.
				if (errorMess != null) {
					Toast.makeText(mAct, "获取数据出错", Toast.LENGTH_SHORT).show();
				}
			}
			// Visibility is updated whatever the outcome, so an empty or failed load hides the
			// default tag grid.
			updateSildingViewData();

		}
	}

	/**
	 * Each matching broadcast starts a new GetAllTagTask and keeps the latest one in mAllTagTask,
	 * so onDestroy() can cancel it.
	 */
	public BroadcastReceiver updateTagReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or a different action is ignored.
			if (intent != null
					&& intent.getAction().toString()
							.equals("com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG")) {
				LogUtil.i(TAG, "通知标签更新");
				// 请求网络
				mAllTagTask = (GetAllTagTask) new GetAllTagTask()
						.execute(new String[0]);
			}
		}
	};
}
