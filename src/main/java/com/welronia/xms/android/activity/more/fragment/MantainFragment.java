/*
 * Shows a ranked table of consultant figures as two side-by-side lists: one of names with rank
 * markers and one of seven numeric columns. Both lists are backed by the same list object, which
 * is refilled in place from the host activity's data. Tapping one of seven header columns stores a
 * sort code from 9 to 15 in the shared Config.perSortType, has the host re-sort on a background
 * thread, and then copies the result back through a handler message. The first load runs through
 * an AsyncTask whose completion waits three seconds, then fills the lists, stretches them to full
 * height and swaps the progress bar for the table. Several paths cast the host to
 * PerformanceDetailActivity, so it must be one.
 */
package com.welronia.xms.android.activity.more.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.PerformanceDetailActivity;
import com.welronia.xms.android.dto.PerformanceDetailConsultantBean;
import com.welronia.xms.android.dto.PerformanceDetailResultBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.ui.view.MyHorizontalScrollView;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;

/**
 * Handles clicks on its own seven header columns through onClick; the refresh and item-click
 * callbacks are empty, so swipe-to-refresh and row taps do nothing here.
 */
public class MantainFragment extends CustomerBaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = MantainFragment.class.getSimpleName();
	private ListView mNameListView, mDataListView;
	private RelativeLayout rlRootLayout;

	/**
	 * Kept so onDestroy can hand the first-load task to the host for cancelling; only the first
	 * getDetailDataTask call sets it.
	 */
	private GetDetailCountTask mDetailCountTask;
	/**
	 * Becomes true once the first-load task has been started. After that, getDetailDataTask only
	 * re-syncs the sort, so each fragment instance starts at most one load task.
	 */
	private boolean isLoadComplete = false;
	/**
	 * Host activity, taken from the second constructor or, when the no-argument constructor was
	 * used, from getActivity() in onCreateView.
	 */
	private BasicLoadedAct mActivity;
	/**
	 * Page type this fragment serves; in initData only
	 * PerformanceDetailActivity.PerformanceType.MANTAIN_TYPE can start the first load.
	 */
	private int mAction;
	private String mZid = "";
	private String mCurrentTime;
	private NameAdapter mNameAdapter;
	private DataAdapter mDataAdapter;
	/**
	 * Sort code this fragment last applied to its header and data columns, 9 to 15 for the seven
	 * columns. getDetailDataTask compares it with Config.perSortType to tell whether the host's
	 * sort changed while this fragment held older rows.
	 */
	private int mCurrentRange;

	/**
	 * Seven header column layouts, each a click target that onClick maps to a marker image id.
	 */
	private LinearLayout maintLayout, reCallLayout, reVisitLayout, regIntentLayout, regNeedLayout, natureLayout, calulateLayout;
	private LinearLayout llToplLayout, llDetailMainLayout;
	private ScrollView mScrollView;
	private ProgressBar mProgressBar;
	private TableLayout tlLeftLayout, tlRightLayout;
	/**
	 * Marker images and labels of the seven header columns, numbered 1 to 7 in the same order as
	 * sort codes 9 to 15.
	 */
	private ImageView im1, im2, im3, im4, im5, im6, im7;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
	/**
	 * The single list both adapters hold by reference. resetDetailData clears and refills it in
	 * place and never replaces it, so the adapters keep seeing current rows; assigning a new list
	 * to this field would leave both adapters on the old one.
	 */
	private ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans = new ArrayList<PerformanceDetailConsultantBean>();
	/**
	 * Pixel height of one title row, read in initData. The first load multiplies it by the row
	 * count to size both lists, so 12 rows at 40 px give 480 px.
	 */
	private int itemHeight = 0;
	/**
	 * Two horizontal scrollers; the first holds the column header, and loadRrealView gives each
	 * the other as its partner.
	 */
	private MyHorizontalScrollView mhScrollView1, mhScrollView2;
	private ArrayList<MyData> datas;
	private int index;

	/**
	 * Leaves mActivity and mAction unset; onCreateView then takes the activity from getActivity(),
	 * and mAction stays 0, so initData never starts a load.
	 */
	public MantainFragment() {
	}

	/**
	 * Passes the host to the base fragment and keeps it, along with the page type that initData
	 * uses to decide whether this fragment starts the first load.
	 */
	public MantainFragment(BasicLoadedAct mAct, int pAction) {
		super(mAct);
		this.mActivity = mAct;
		mAction = pAction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		// Falls back to the attached activity when the fragment was built without one, since every
		// later step dereferences mActivity.
		if (null == mActivity) {
			mActivity = (BasicLoadedAct) getActivity();
		}
		View v = inflater.inflate(R.layout.range_root_main_layout, container, false);
		// initView must run before initData, because initData may start the load task whose
		// completion uses the list views, layouts and progress bar found here.
		initView(v);
		initData();
		setOnListener();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}

	private void initView(View view) {
		mProgressBar = (ProgressBar) view.findViewById(R.id.range_load_progress);
		loadRrealView(view);
	}

	private void initData() {
		LogUtil.i(TAG, "Action>>>>>>: " + mAction);
		// Read before the load task starts, because the task's delayed completion uses it to size
		// the lists.
		itemHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.range_title_height);
		// The operator id is read only when the host, its app context and its user all exist;
		// otherwise mZid keeps its empty default.
		if (null != mActivity && null != mActivity.getAppContext() && null != mActivity.getAppContext().getmUser()) {
			mZid = mActivity.getAppContext().getmUser().getAppOperatorId();
		}
		// Copied after initView has already built the header, so the header first shows no column
		// selected (mCurrentRange is still 0 at that point) until the load completion or a sort
		// change calls updateTitleState with this value.
		mCurrentRange = Config.perSortType;
		// Only the maintenance page type starts loading, and only while the host's flag is still
		// false. Setting the host flag afterwards keeps any later fragment on the same host from
		// starting the first load again.
		if (mAction == PerformanceDetailActivity.PerformanceType.MANTAIN_TYPE && !((PerformanceDetailActivity) mActivity).isFirstLoadComplete) {
			getDetailDataTask();
			((PerformanceDetailActivity) mActivity).isFirstLoadComplete = true;
		}
	}

	/**
	 * Finds the table views and binds both adapters to the one shared list, so a single pair of
	 * notify calls refreshes names and figures together.
	 */
	public void loadRrealView(View view) {
		LogUtil.e(TAG, "loadRrealView");
		llToplLayout = (LinearLayout) view.findViewById(R.id.range_top_title_layout);
		mScrollView = (ScrollView) view.findViewById(R.id.per_content_scrollview);
		mhScrollView1 = (MyHorizontalScrollView) view.findViewById(R.id.HorizontalScrollView_1);
		mhScrollView2 = (MyHorizontalScrollView) view.findViewById(R.id.HorizontalScrollView_2);
		// Each scroller is given the other as its partner.
		mhScrollView1.setScrollView(mhScrollView2);
		mhScrollView2.setScrollView(mhScrollView1);
		mNameListView = (ListView) view.findViewById(R.id.name_table_list);
		mDataListView = (ListView) view.findViewById(R.id.data_table_list);
		mDataAdapter = new DataAdapter(mActivity, mPDetailConsultantBeans);
		mNameAdapter = new NameAdapter(mActivity, mPDetailConsultantBeans);
		mDataListView.setAdapter(mDataAdapter);
		mNameListView.setAdapter(mNameAdapter);
		// The header row goes into the first scroller at full width and at the title-row height,
		// the same dimension initData reads as the row height.
		mhScrollView1.addView(getHead(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mActivity.getResources().getDimensionPixelSize(R.dimen.range_title_height)));
	}

	/**
	 * Inflates the seven-column header, keeps each column's marker image and label for
	 * setTitleViewState, and registers this fragment as the click listener of every column layout.
	 */
	public View getHead() {
		View v = mActivity.getLayoutInflater().inflate(R.layout.mantain_range_title_item, null);
		maintLayout = (LinearLayout) v.findViewById(R.id.mantian_tab_layout);
		reCallLayout = (LinearLayout) v.findViewById(R.id.registcall_tab_layout);
		reVisitLayout = (LinearLayout) v.findViewById(R.id.registvisit_tab_layout);
		regIntentLayout = (LinearLayout) v.findViewById(R.id.registintent_tab_layout);
		regNeedLayout = (LinearLayout) v.findViewById(R.id.registneed_tab_layout);
		natureLayout = (LinearLayout) v.findViewById(R.id.registnature_tab_layout);
		calulateLayout = (LinearLayout) v.findViewById(R.id.caculate_tab_layout);

		im1 = (ImageView) v.findViewById(R.id.m_img1);
		im2 = (ImageView) v.findViewById(R.id.m_img2);
		im3 = (ImageView) v.findViewById(R.id.m_img3);
		im4 = (ImageView) v.findViewById(R.id.m_img4);
		im5 = (ImageView) v.findViewById(R.id.m_img5);
		im6 = (ImageView) v.findViewById(R.id.m_img6);
		im7 = (ImageView) v.findViewById(R.id.m_img7);

		tv1 = (TextView) v.findViewById(R.id.m_tv1);
		tv2 = (TextView) v.findViewById(R.id.m_tv2);
		tv3 = (TextView) v.findViewById(R.id.m_tv3);
		tv4 = (TextView) v.findViewById(R.id.m_tv4);
		tv5 = (TextView) v.findViewById(R.id.m_tv5);
		tv6 = (TextView) v.findViewById(R.id.m_tv6);
		tv7 = (TextView) v.findViewById(R.id.m_tv7);

		maintLayout.setOnClickListener(this);
		reCallLayout.setOnClickListener(this);
		reVisitLayout.setOnClickListener(this);
		regIntentLayout.setOnClickListener(this);
		regNeedLayout.setOnClickListener(this);
		natureLayout.setOnClickListener(this);
		calulateLayout.setOnClickListener(this);
		// When called from initView this runs while mCurrentRange is still 0, which falls to the
		// state with every column cleared.
		updateTitleState(mCurrentRange);
		return v;
	}

	private void setOnListener() {

	}

	/**
	 * Maps a column's marker image id to its sort code and header position, where position n gets
	 * code 8 + n; for example, m_img3 stores 11 and highlights the third column. An id outside the
	 * seven leaves Config.perSortType unchanged but still triggers the reload below.
	 */
	private void onClickItemUpdate(int resId) {
		switch (resId) {
		case R.id.m_img1:
			Config.perSortType = 9;
			setTitleViewState(1);
			break;
		case R.id.m_img2:
			Config.perSortType = 10;
			setTitleViewState(2);
			break;
		case R.id.m_img3:
			Config.perSortType = 11;
			setTitleViewState(3);
			break;
		case R.id.m_img4:
			Config.perSortType = 12;
			setTitleViewState(4);
			break;
		case R.id.m_img5:
			Config.perSortType = 13;
			setTitleViewState(5);
			break;
		case R.id.m_img6:
			Config.perSortType = 14;
			setTitleViewState(6);
			break;
		case R.id.m_img7:
			Config.perSortType = 15;
			setTitleViewState(7);
			break;
		}
		// Runs only when a host exists, and the cast requires that host to be a
		// PerformanceDetailActivity.
		if (null != mActivity) {
			((PerformanceDetailActivity) mActivity).updateTitleBarState();
			// Only the NORMAL_UPDATE branch of updateHandler dismisses this dialog, so the thread
			// below must send that message.
			mActivity.showDialog();
			// The host's re-sort runs off the calling thread, and the result comes back through
			// updateHandler instead of touching views from this thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					((PerformanceDetailActivity) mActivity).TypeDetailRange();
					// Sent only after TypeDetailRange returns, so the handler copies the re-sorted
					// rows rather than the earlier ones.
					updateHandler.sendEmptyMessage(PerformanceDetailActivity.UpdateState.NORMAL_UPDATE);
				}
			}).start();

		}
	}

	/**
	 * Replaces the shared list's contents with the host's current rows without swapping the list
	 * object, which keeps both adapters bound to it. Callers must notify the adapters afterwards
	 * for the lists to redraw.
	 */
	private void resetDetailData() {
		if (null != mPDetailConsultantBeans) {
			mPDetailConsultantBeans.clear();
			mPDetailConsultantBeans.addAll(((PerformanceDetailActivity) mActivity).getmPDetailConsultantBeans());
		}
	}

	/**
	 * Translates a click on a header column layout into that column's marker image id for
	 * onClickItemUpdate; a click on any other view falls through without effect.
	 */
	@Override
	public void onClick(View v) {
		int rId = v.getId();
		switch (rId) {
		case R.id.mantian_tab_layout:
			onClickItemUpdate(R.id.m_img1);
			break;
		case R.id.registcall_tab_layout:
			onClickItemUpdate(R.id.m_img2);
			break;
		case R.id.registvisit_tab_layout:
			onClickItemUpdate(R.id.m_img3);
			break;
		case R.id.registintent_tab_layout:
			onClickItemUpdate(R.id.m_img4);
			break;
		case R.id.registneed_tab_layout:
			onClickItemUpdate(R.id.m_img5);
			break;
		case R.id.registnature_tab_layout:
			onClickItemUpdate(R.id.m_img6);
			break;
		case R.id.caculate_tab_layout:
			onClickItemUpdate(R.id.m_img7);
			break;
		}
	}

	/**
	 * 设置业绩头部的状态
	 * 
	 * @param index
	 */
	public void setTitleViewState(int index) {
		// Shows the marker of column index 1 to 7 and paints its label orange, while hiding the
		// other markers and painting their labels white. Any other index, such as the -1 from
		// updateTitleState, hides every marker and paints every label white.
		switch (index) {
		case 1:
			im1.setVisibility(View.VISIBLE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);

			tv1.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 2:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.VISIBLE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 3:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.VISIBLE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 4:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.VISIBLE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 5:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.VISIBLE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 6:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.VISIBLE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		case 7:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.VISIBLE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			break;
		default:
			im1.setVisibility(View.GONE);
			im2.setVisibility(View.GONE);
			im3.setVisibility(View.GONE);
			im4.setVisibility(View.GONE);
			im5.setVisibility(View.GONE);
			im6.setVisibility(View.GONE);
			im7.setVisibility(View.GONE);
			tv1.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv2.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv3.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv4.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv5.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv6.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv7.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * The first call starts the load task. Later calls re-sync with the host only if the shared
	 * sort code has moved since this fragment last applied it; for example, mCurrentRange 9 with
	 * Config.perSortType 12 causes a refill, a redraw and a header switch to column 4.
	 */
	public void getDetailDataTask() {
		if (!isLoadComplete) {
			// The argument is passed to doInBackground, which does not read it.
			mDetailCountTask = (GetDetailCountTask) new GetDetailCountTask().execute(mCurrentTime);
			isLoadComplete = true;
		} else {
			LogUtil.i(TAG, "当前fragment排序：" + mCurrentRange + "  Config.perSortType排序： " + Config.perSortType);
			if (null != mActivity && mCurrentRange != Config.perSortType) {
				resetDetailData();
				LogUtil.i(TAG, "排序后的值tk................: " + mPDetailConsultantBeans.size());
				mDataAdapter.notifyDataSetChanged();
				mNameAdapter.notifyDataSetChanged();
				// Stored so that the next call compares against the new code and the data columns'
				// colours follow it.
				mCurrentRange = Config.perSortType;
				updateTitleState(mCurrentRange);
			}
		}
	}

	/**
	 * Inverse of the mapping in onClickItemUpdate: sort codes 9 to 15 become header position code
	 * minus 8, so 13 gives 5.
	 */
	private void updateTitleState(int range) {
		switch (range) {
		case 9:
			setTitleViewState(1);
			break;
		case 10:
			setTitleViewState(2);
			break;
		case 11:
			setTitleViewState(3);
			break;
		case 12:
			setTitleViewState(4);
			break;
		case 13:
			setTitleViewState(5);
			break;
		case 14:
			setTitleViewState(6);
			break;
		case 15:
			setTitleViewState(7);
			break;
		// Any other code, including the 0 the field holds before initData, clears the header
		// through position -1.
		default:
			setTitleViewState(-1);
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Receives the message from the re-sort thread in onClickItemUpdate. The no-argument Handler
	 * binds to the looper of the thread that constructs the fragment, which is where handleMessage
	 * runs.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// sent once the sorted data has been reloaded in the background
			case PerformanceDetailActivity.UpdateState.NORMAL_UPDATE:
				// Copies the re-sorted rows first. The sort code is adopted only when rows came
				// back, so an empty result keeps the earlier mCurrentRange for the column colours.
				resetDetailData();
				if (null != mPDetailConsultantBeans && mPDetailConsultantBeans.size() > 0) {
					mCurrentRange = Config.perSortType;
					updateTitleState(mCurrentRange);
				}
				// Both lists are redrawn and the dialog opened in onClickItemUpdate is closed even
				// when the result is empty.
				mNameAdapter.notifyDataSetChanged();
				mDataAdapter.notifyDataSetChanged();
				mActivity.dismissDialog();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Feeds the left column of names and ranks from the shared list; its rows line up with
	 * DataAdapter because both read the same list by position.
	 */
	class NameAdapter extends BaseAdapter {

		private ArrayList<PerformanceDetailConsultantBean> list;

		private Context mContext;

		public NameAdapter(Context context, ArrayList<PerformanceDetailConsultantBean> list) {
			this.mContext = context;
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
		public View getView(int index, View convertView, ViewGroup parent) {
			NameHolder holder;
			// Inflates a row and caches its views in a holder only for a new row; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.data_xml, null);
				holder = new NameHolder();
				holder.nameRootLayout = (LinearLayout) convertView.findViewById(R.id.name_root_layout);
				holder.tvName = (TextView) convertView.findViewById(R.id.id_text);
				holder.tvRange = (TextView) convertView.findViewById(R.id.range_other);
				holder.ivRange = (ImageView) convertView.findViewById(R.id.range_123);
				convertView.setTag(holder);
			} else {
				holder = (NameHolder) convertView.getTag();
			}
			// The first row gets the highlighted background, matching the first row in
			// DataAdapter. Both branches set the background because recycled rows keep their old
			// one.
			if (index == 0) {
				holder.nameRootLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.item_choose_dark_bar_bg));
			} else {
				holder.nameRootLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.item_dark_bar_bg));
			}
			// Ranks 1, 2 and 3 each show their own icon and hide the number text. Each branch
			// resets both views' visibility, because a recycled row may come from the other case.
			if (list.get(index).getRange() == 1) {
				holder.ivRange.setVisibility(View.VISIBLE);
				holder.tvRange.setVisibility(View.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.top_1_icon));
			} else if (list.get(index).getRange() == 2) {
				holder.ivRange.setVisibility(View.VISIBLE);
				holder.tvRange.setVisibility(View.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.top_2_icon));
			} else if (list.get(index).getRange() == 3) {
				holder.ivRange.setVisibility(View.VISIBLE);
				holder.tvRange.setVisibility(View.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.top_3_icon));
			} else {
				holder.ivRange.setVisibility(View.GONE);
				holder.tvRange.setVisibility(View.VISIBLE);
				holder.tvRange.setText(list.get(index).getRange() + "");
				holder.tvName.setText(list.get(index).getConsultName());
			}
			return convertView;
		}

	}

	/**
	 * Feeds the seven figure columns of each row from the shared list, in the same order as the
	 * header columns.
	 */
	class DataAdapter extends BaseAdapter {

		private ArrayList<PerformanceDetailConsultantBean> list;

		private Context mContext;

		public DataAdapter(Context context, ArrayList<PerformanceDetailConsultantBean> list) {
			this.mContext = context;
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
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mantain_data_list_item, null);
				holder = new ViewHolder();
				holder.manRootLayout = (LinearLayout) convertView.findViewById(R.id.mantain_item_root_layout);
				holder.content1 = (TextView) convertView.findViewById(R.id.text_1);
				holder.content2 = (TextView) convertView.findViewById(R.id.text_2);
				holder.content3 = (TextView) convertView.findViewById(R.id.text_3);
				holder.content4 = (TextView) convertView.findViewById(R.id.text_4);
				holder.content5 = (TextView) convertView.findViewById(R.id.text_5);
				holder.content6 = (TextView) convertView.findViewById(R.id.text_6);
				holder.content7 = (TextView) convertView.findViewById(R.id.text_7);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LogUtil.i(TAG, "DataAdapter___>>>>range: " + list.get(index).getConsultName());
			PerformanceDetailConsultantBean mConsultantBean = list.get(index);
			// Cell n shows the figure that header position n sorts by: content1 for code 9 through
			// content7 for code 15.
			holder.content1.setText(mConsultantBean.getNumMaintain());
			holder.content2.setText(mConsultantBean.getRegisterCall());
			holder.content3.setText(mConsultantBean.getRegisterVisit());
			holder.content4.setText(mConsultantBean.getRegisterIntention());
			holder.content5.setText(mConsultantBean.getRegisterRequire());
			holder.content6.setText(mConsultantBean.getRegisterNature());
			holder.content7.setText(mConsultantBean.getHouseCaculater());

			// First row highlighted, as in NameAdapter; both branches are needed because rows are
			// recycled.
			if (index == 0) {
				holder.manRootLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.range_chooseitem_bg));
			} else {
				holder.manRootLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.range_item_bg_1));
			}
			// The cell whose code equals mCurrentRange is painted orange and the others white_2_1,
			// so with mCurrentRange 12 only content4 is orange. Each cell is set both ways because
			// recycled rows keep their old colours.
			if (mCurrentRange == 9) {
				holder.content1.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content1.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 10) {
				holder.content2.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content2.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 11) {
				holder.content3.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content3.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 12) {
				holder.content4.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content4.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 13) {
				holder.content5.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content5.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 14) {
				holder.content6.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content6.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			if (mCurrentRange == 15) {
				holder.content7.setTextColor(mActivity.getResources().getColor(R.color.orange_2_1));
			} else {
				holder.content7.setTextColor(mActivity.getResources().getColor(R.color.white_2_1));
			}
			return convertView;
		}
	}

	/**
	 * Caches a data row's root layout and seven cells in the row's tag, so getView avoids repeated
	 * findViewById calls on recycled rows.
	 */
	static class ViewHolder {
		LinearLayout manRootLayout;
		TextView content1, content2, content3, content4, content5, content6, content7;
	}

	/**
	 * Caches a name row's root layout, name text, rank text and rank icon in the row's tag for
	 * reuse.
	 */
	static class NameHolder {
		TextView tvName, tvRange;
		ImageView ivRange;
		LinearLayout nameRootLayout;
	}

	/**
	 * Refills the shared list from the activity. The adapters are notified after every refill.
	 */
	@Override
	public void updateData(Object obj) {
		// Does nothing without a host. onCreateView must have run first, because it creates the
		// adapters notified below.
		if (null != mActivity) {
			resetDetailData();
			// The log line reads the first row only when one exists.
			if (null != mPDetailConsultantBeans && mPDetailConsultantBeans.size() > 0) {
				LogUtil.i(TAG, "mPDetailConsultantBeans>>>>>>: " + mPDetailConsultantBeans.get(0).getConsultName());
			}
			mNameAdapter.notifyDataSetChanged();
			mDataAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the first-load task is tracked, and it is handed to the host for cancelling.
		if (mDetailCountTask != null)
			mActivity.cancelAsyncTask(mDetailCountTask);
	}

	/**
	 * Loading task whose background step does no work and returns null. Its role is to reach
	 * onPostExecute on the main thread, where the lists are filled from the host's data.
	 */
	private class GetDetailCountTask extends AsyncTask<String, Void, PerformanceDetailResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PerformanceDetailResultBean doInBackground(String... params) {
			return null;
		}

		/**
		 * The result from doInBackground is always null and is not read here.
		 */
		@Override
		protected void onPostExecute(PerformanceDetailResultBean result) {
			// fills the lists from the activity's data after a fixed delay and sizes them to fit all rows
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resetDetailData();
					ViewGroup.LayoutParams mLayoutParams = mDataListView.getLayoutParams();
					// The name list's params are cast to RelativeLayout.LayoutParams, so the name
					// list's parent in the layout must be a RelativeLayout.
					RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) mNameListView.getLayoutParams();
					// Both lists get a fixed height of row count times itemHeight, so each shows
					// every row at once inside the outer scroll view instead of scrolling on its
					// own; zero rows give a height of 0.
					mLayoutParams.height = mPDetailConsultantBeans.size() * itemHeight;
					mLayoutParams2.height = mPDetailConsultantBeans.size() * itemHeight;
					mDataListView.setLayoutParams(mLayoutParams);
					mNameListView.setLayoutParams(mLayoutParams2);
					mNameAdapter.notifyDataSetChanged();
					mDataAdapter.notifyDataSetChanged();
					// The header is synced here because initView built it before initData read
					// mCurrentRange.
					updateTitleState(mCurrentRange);
					// The table appears and the progress bar hides only now, three seconds after
					// the task completes.
					llToplLayout.setVisibility(View.VISIBLE);
					mScrollView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
				}
			}, 3000);
		}
	}
}
