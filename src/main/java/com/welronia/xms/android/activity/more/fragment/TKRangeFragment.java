/*
 * A fragment that shows a ranking table of consultant rows under a four-column header whose
 * highlighted column marks the active sort. One list holds each row's rank and name, and a second
 * list holds four values per row. Both adapters share mPDetailConsultantBeans, which is refilled
 * from the hosting PerformanceDetailActivity by resetDetailData. The global Config.perSortType
 * holds the requested sort code (5 to 8), and mCurrentRange holds the code this fragment last
 * displayed. A header click sets the global code, has the activity re-sort on a worker thread, and
 * then returns to updateHandler to refill the rows, highlight the header and dismiss the dialog.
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
import com.welronia.xms.android.dto.PerformanceDetailWrapperBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.fragment.CustomerBaseFragment;
import com.welronia.xms.android.ui.view.MyHorizontalScrollView;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;

public class TKRangeFragment extends CustomerBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = TKRangeFragment.class.getSimpleName();
	private DataAdapter mDataAdapter;
	private NameAdapter mNameAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Set once the loading task has been started, so later getDetailDataTask calls only re-sync
	 * the sort instead of starting another task.
	 */
	private boolean isLoadComplete = false;
	private LinearLayout ztkLayout, kdkLayout, shareLayout, selfLayout,
			llDetailMainLayout, llToplLayout;
	private ImageView im1, im2, im3, im4;
	private TextView tv1, tv2, tv3, tv4;
	private ArrayList<PerformanceDetailConsultantBean> datas = new ArrayList<PerformanceDetailConsultantBean>();
	/**
	 * The single list that both adapters read. It is cleared and refilled in place rather than
	 * replaced, so the adapters keep seeing the same object.
	 */
	private ArrayList<PerformanceDetailConsultantBean> mPDetailConsultantBeans = new ArrayList<PerformanceDetailConsultantBean>();
	private GetDetailCountTask mDetailCountTask;
	private ListView mNameListView, mDataListView;
	private ScrollView mScrollView;
	private MyHorizontalScrollView mhScrollView1, mhScrollView2;
	private TableLayout tlLeftLayout, tlRightLayout;
	private int index;

	private RelativeLayout rlRootLayout;
	/**
	 * Stays empty unless the activity's app context has a current user.
	 */
	private String mZid = "";

	/**
	 * Compared with Config.perSortType to detect a sort chosen elsewhere. Both adapters read it
	 * when binding rows, so it is set before they are notified.
	 */
	private int mCurrentRange;
	private String mCurrentTime;
	/**
	 * Pixel height of one row, read from range_title_height, which is also the header height. It
	 * is used to size both lists.
	 */
	private int itemHeight = 0;

	/**
	 * The Handler is built without a looper, so it runs messages on the thread that created the
	 * fragment. That lets the worker thread in onClickItemUpdate hand its result back through here
	 * before any views are touched.
	 */
	private Handler updateHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case PerformanceDetailActivity.UpdateState.NORMAL_UPDATE:
				resetDetailData();
				// An empty result keeps the old sort code and header state. Only a non-empty
				// refill adopts the global code.
				if (mPDetailConsultantBeans != null && mPDetailConsultantBeans.size() > 0) {
					mCurrentRange = Config.perSortType;
					updateTitleState(mCurrentRange);
				}
				mNameAdapter.notifyDataSetChanged();
				mDataAdapter.notifyDataSetChanged();
				// Closes the dialog opened in onClickItemUpdate before the worker thread started.
				mActivity.dismissDialog();
				break;
			default:
				break;
			}
		};
	};

	private BasicLoadedAct mActivity;
	private int mAction;

	/**
	 * After this constructor runs, mActivity is null until onCreateView fills it from
	 * getActivity(), and mAction stays at 0.
	 */
	public TKRangeFragment() {

	}

	public TKRangeFragment(BasicLoadedAct mAct, int pAction) {
		super(mAct);
		this.mActivity = mAct;
		this.mAction = pAction;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		// The fallback is needed for the no-argument constructor. The casts used later also
		// require the activity to be a PerformanceDetailActivity.
		if (this.mActivity == null) {
			this.mActivity = (BasicLoadedAct) getActivity();
		}
		View mView = inflater.inflate(R.layout.range_root_main_layout,
				container, false);
		// initView must run first because it creates the adapters and lists that initData's task
		// later notifies and resizes.
		initView(mView);
		initData();
		setOnListener();
		return mView;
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
		itemHeight = this.mActivity.getResources().getDimensionPixelSize(
				R.dimen.range_title_height);
		LogUtil.i(TAG, "Action>>>>>>: " + this.mAction);
		if (this.mActivity != null && this.mActivity.getAppContext() != null
				&& this.mActivity.getAppContext().getmUser() != null) {
			mZid = this.mActivity.getAppContext().getmUser()
					.getAppOperatorId();
		}
		mCurrentRange = Config.perSortType;
		if (this.mAction == PerformanceDetailActivity.PerformanceType.TK_TYPE) {
			// The flag lives on the activity, so only the first TK_TYPE fragment created for that
			// activity starts the load.
			if (((PerformanceDetailActivity) this.mActivity).isFirstLoadComplete == false) {
				getDetailDataTask();
				((PerformanceDetailActivity) this.mActivity).isFirstLoadComplete = true;
			}
		}
	}

	public void loadRrealView(View view) {
		LogUtil.e(TAG, "loadRrealView");
		llToplLayout = (LinearLayout) view
				.findViewById(R.id.range_top_title_layout);
		mScrollView = (ScrollView) view.findViewById(R.id.per_content_scrollview);
		mhScrollView1 = (MyHorizontalScrollView) view
				.findViewById(R.id.HorizontalScrollView_1);
		mhScrollView2 = (MyHorizontalScrollView) view
				.findViewById(R.id.HorizontalScrollView_2);
		// Each horizontal view is given the other. The header built by getHead goes into
		// mhScrollView1.
		mhScrollView1.setScrollView(mhScrollView2);
		mhScrollView2.setScrollView(mhScrollView1);
		mNameListView = (ListView) view.findViewById(R.id.name_table_list);
		mDataListView = (ListView) view.findViewById(R.id.data_table_list);

		// Both adapters wrap the same list instance, so a single refill updates the name column
		// and the data columns together.
		mDataAdapter = new DataAdapter(this.mActivity, mPDetailConsultantBeans);
		mNameAdapter = new NameAdapter(this.mActivity, mPDetailConsultantBeans);
		mDataListView.setAdapter(mDataAdapter);
		mNameListView.setAdapter(mNameAdapter);
		mhScrollView1.addView(getHead(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.mActivity.getResources()
						.getDimensionPixelSize(R.dimen.range_title_height)));
	}

	public View getHead() {
		View v = this.mActivity.getLayoutInflater().inflate(
				R.layout.tuoke_range_title_item, null);
		ztkLayout = (LinearLayout) v.findViewById(R.id.ztk_layout);
		kdkLayout = (LinearLayout) v.findViewById(R.id.kdk_layout);
		shareLayout = (LinearLayout) v.findViewById(R.id.share_layout);
		selfLayout = (LinearLayout) v.findViewById(R.id.self_layout);
		im1 = (ImageView) v.findViewById(R.id.tk_im1);
		im2 = (ImageView) v.findViewById(R.id.tk_im2);
		im3 = (ImageView) v.findViewById(R.id.tk_im3);
		im4 = (ImageView) v.findViewById(R.id.tk_im4);
		tv1 = (TextView) v.findViewById(R.id.tk_tv1);
		tv2 = (TextView) v.findViewById(R.id.tk_tv2);
		tv3 = (TextView) v.findViewById(R.id.tk_tv3);
		tv4 = (TextView) v.findViewById(R.id.tk_tv4);

		ztkLayout.setOnClickListener(this);
		kdkLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		selfLayout.setOnClickListener(this);
		// 切换回该页面时恢复原先的排序状态
		updateTitleState(mCurrentRange);
		return v;
	}

	private void setOnListener() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ztk_layout:// 陌生拓客降序
			onClickItemUpdate(R.id.tk_im1);
			break;
		case R.id.kdk_layout:// 跟单拓客降序
			onClickItemUpdate(R.id.tk_im2);
			break;
		case R.id.share_layout:// 合作拓客降序
			onClickItemUpdate(R.id.tk_im3);
			break;
		case R.id.self_layout:// 自拓拓客降序
			onClickItemUpdate(R.id.tk_im4);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the tapped column to a sort code, for example tk_im3 gives code 7 and header column 3.
	 * An unknown id leaves Config.perSortType unchanged but still runs the re-sort.
	 */
	private void onClickItemUpdate(int resId) {
		switch (resId) {
		case R.id.tk_im1:
			Config.perSortType = 5;
			setTitleViewState(1);
			break;

		case R.id.tk_im2:
			Config.perSortType = 6;
			setTitleViewState(2);
			break;

		case R.id.tk_im3:
			Config.perSortType = 7;
			setTitleViewState(3);
			break;

		case R.id.tk_im4:
			Config.perSortType = 8;
			setTitleViewState(4);
			break;

		default:
			break;
		}
		if (this.mActivity != null) {
			((PerformanceDetailActivity) this.mActivity).updateTitleBarState();
			this.mActivity.showDialog();
			// TypeDetailRange runs off the main thread. The handler message then makes
			// resetDetailData and the adapter notifications run on the handler's thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					((PerformanceDetailActivity) mActivity)
							.TypeDetailRange();
					updateHandler
							.sendEmptyMessage(PerformanceDetailActivity.UpdateState.NORMAL_UPDATE);
				}
			}).start();
		}
	}

	/**
	 * Copies the activity's current list into the shared list, dropping the old rows first so
	 * nothing is duplicated.
	 */
	private void resetDetailData() {
		if (this.mPDetailConsultantBeans != null) {
			this.mPDetailConsultantBeans.clear();
			this.mPDetailConsultantBeans
					.addAll(((PerformanceDetailActivity) this.mActivity)
							.getmPDetailConsultantBeans());
		}
	}

	/**
	 * Shows exactly one sort icon and turns its label orange, with the others white. Any index
	 * outside 1 to 4 clears all four.
	 */
	public void setTitleViewState(int index) {
		switch (index) {
		case 1: // 陌生拓客
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			tv1.setTextColor(this.mActivity.getResources().getColor(
					R.color.orange_2_1));
			tv2.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv3.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv4.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			break;

		case 2: // 跟单拓客
			im1.setVisibility(ImageView.GONE);
			im2.setVisibility(ImageView.VISIBLE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			tv1.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv2.setTextColor(this.mActivity.getResources().getColor(
					R.color.orange_2_1));
			tv3.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv4.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			break;

		case 3: // 合作拓客
			im1.setVisibility(ImageView.GONE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.VISIBLE);
			im4.setVisibility(ImageView.GONE);
			tv1.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv2.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv3.setTextColor(this.mActivity.getResources().getColor(
					R.color.orange_2_1));
			tv4.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			break;

		case 4: // 自拓拓客
			im1.setVisibility(ImageView.GONE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.VISIBLE);
			tv1.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv2.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv3.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv4.setTextColor(this.mActivity.getResources().getColor(
					R.color.orange_2_1));
			break;

		default:
			im1.setVisibility(ImageView.GONE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			tv1.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv2.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv3.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			tv4.setTextColor(this.mActivity.getResources().getColor(
					R.color.white));
			break;
		}
	}

	/**
	 * On the first call it starts the loading task. On later calls it refills and re-highlights
	 * only when the global sort differs from the one shown. For example, if 5 is shown and the
	 * global code is 7, the rows are refilled, mCurrentRange becomes 7 and header column 3 is lit.
	 */
	public void getDetailDataTask() {
		if (isLoadComplete == false) {
			mDetailCountTask = (GetDetailCountTask) new GetDetailCountTask()
					.execute();
			isLoadComplete = true;
		} else {
			LogUtil.i(TAG, "当前fragment排序：" + mCurrentRange
					+ "  Config.perSortType排序： " + Config.perSortType);
			if (this.mActivity != null) {

				if (mCurrentRange != Config.perSortType) {
					resetDetailData();
					LogUtil.i(
							TAG,
							"排序后的值tk................: "
									+ mPDetailConsultantBeans.size());
					mDataAdapter.notifyDataSetChanged();
					mNameAdapter.notifyDataSetChanged();
					mCurrentRange = Config.perSortType;
					updateTitleState(mCurrentRange);
				}
			}
		}
	}

	/**
	 * Converts sort codes 5, 6, 7 and 8 into header columns 1, 2, 3 and 4. Any other code clears
	 * the header.
	 */
	private void updateTitleState(int range) {
		switch (range) {
		case 5:// 排序方式为：陌生拓客降序
			this.setTitleViewState(1);
			break;
		case 6:// 排序方式为：跟单拓客降序
			this.setTitleViewState(2);
			break;
		case 7:// 合作拓客降序
			this.setTitleViewState(3);
			break;
		case 8:// 自拓拓客降序
			this.setTitleViewState(4);
			break;

		default:
			this.setTitleViewState(-1);
			break;
		}
	}

	// shows the list views after a delay, sized to the current data
	private class GetDetailCountTask extends
			AsyncTask<String, Void, PerformanceDetailWrapperBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected PerformanceDetailWrapperBean doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(PerformanceDetailWrapperBean result) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					resetDetailData();
					ViewGroup.LayoutParams mLayoutParams = mDataListView
							.getLayoutParams();
					RelativeLayout.LayoutParams mLayoutParams2 = (RelativeLayout.LayoutParams) mNameListView
							.getLayoutParams();
					// Both lists are set to rows × itemHeight, so each is as tall as all its rows.
					// For example, 12 rows at 40 px gives 480 px. An empty list becomes 0 px high.
					mLayoutParams.height = mPDetailConsultantBeans.size() * itemHeight;
					mLayoutParams2.height = mPDetailConsultantBeans.size() * itemHeight;
					mDataListView.setLayoutParams(mLayoutParams);
					mNameListView.setLayoutParams(mLayoutParams2);

					mNameAdapter.notifyDataSetChanged();
					mDataAdapter.notifyDataSetChanged();
					updateTitleState(mCurrentRange);
					// The header and table stay hidden, with the progress bar showing, until this
					// delayed step runs.
					llToplLayout.setVisibility(LinearLayout.VISIBLE);
					mScrollView.setVisibility(ScrollView.VISIBLE);
					mProgressBar.setVisibility(ProgressBar.GONE);
				}
			}, 3000);
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long arg3) {

	}

	/**
	 * Binds the four value columns of each row. The column whose sort code matches mCurrentRange
	 * is drawn orange.
	 */
	class DataAdapter extends BaseAdapter {

		private ArrayList<PerformanceDetailConsultantBean> list;
		private Context mContext;

		public DataAdapter(Context context,
				ArrayList<PerformanceDetailConsultantBean> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
			// a row view is first inflated.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.tuoke_data_list_item, null);
				holder = new ViewHolder();
				holder.tkRootLayout = (LinearLayout) view
						.findViewById(R.id.tuoke_item_root_layout);
				holder.content1 = (TextView) view.findViewById(R.id.text_1);
				holder.content2 = (TextView) view.findViewById(R.id.text_2);
				holder.content3 = (TextView) view.findViewById(R.id.text_3);
				holder.content4 = (TextView) view.findViewById(R.id.text_4);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			PerformanceDetailConsultantBean mConsultantBean = list.get(index);
			holder.content1.setText(mConsultantBean.getOwnerConsumer());
			holder.content2.setText(mConsultantBean.getConsumerConsumer());
			holder.content3.setText(mConsultantBean.getSoftShare());
			holder.content4.setText(mConsultantBean.getSelfSoftShare());
			// Row 0 always gets the chosen-item background and every other row the plain one. Both
			// branches set a colour, so a recycled view never keeps a stale background.
			if (index == 0) {
				holder.tkRootLayout.setBackgroundColor(mActivity
						.getResources().getColor(R.color.range_chooseitem_bg));
			} else {
				holder.tkRootLayout.setBackgroundColor(mActivity
						.getResources().getColor(R.color.range_item_bg_1));
			}
			// Codes 5 to 8 map to text_1 to text_4. For example, mCurrentRange 6 turns text_2
			// orange and leaves the other three white_2_1.
			if (mCurrentRange == 5) {
				holder.content1.setTextColor(mActivity.getResources().getColor(
						R.color.orange_2_1));
			} else {
				holder.content1.setTextColor(mActivity.getResources().getColor(
						R.color.white_2_1));
			}

			if (mCurrentRange == 6) {
				holder.content2.setTextColor(mActivity.getResources().getColor(
						R.color.orange_2_1));
			} else {
				holder.content2.setTextColor(mActivity.getResources().getColor(
						R.color.white_2_1));
			}

			if (mCurrentRange == 7) {
				holder.content3.setTextColor(mActivity.getResources().getColor(
						R.color.orange_2_1));
			} else {
				holder.content3.setTextColor(mActivity.getResources().getColor(
						R.color.white_2_1));
			}

			if (mCurrentRange == 8) {
				holder.content4.setTextColor(mActivity.getResources().getColor(
						R.color.orange_2_1));
			} else {
				holder.content4.setTextColor(mActivity.getResources().getColor(
						R.color.white_2_1));
			}
			return view;
		}

	}

	/**
	 * Binds each row's rank marker and consultant name, using the same shared list as DataAdapter
	 * so rows line up by index.
	 */
	class NameAdapter extends BaseAdapter {

		private ArrayList<PerformanceDetailConsultantBean> list;
		private Context mContext;

		public NameAdapter(Context context,
				ArrayList<PerformanceDetailConsultantBean> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			NameHolder holder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.data_xml,
						null);
				holder = new NameHolder();
				holder.nameRootLayout = (LinearLayout) view
						.findViewById(R.id.name_root_layout);
				holder.tvName = (TextView) view.findViewById(R.id.id_text);
				holder.tvRange = (TextView) view.findViewById(R.id.range_other);
				holder.ivRange = (ImageView) view.findViewById(R.id.range_123);
				view.setTag(holder);
			} else {
				holder = (NameHolder) view.getTag();
			}
			LogUtil.i(TAG,
					"DataAdapter___>>>>range: "
							+ list.get(index).getConsultName());
			if (index == 0) {
				holder.nameRootLayout.setBackgroundDrawable(mActivity
						.getResources().getDrawable(
								R.drawable.item_choose_dark_bar_bg));
			} else {
				holder.nameRootLayout.setBackgroundDrawable(mActivity
						.getResources().getDrawable(
								R.drawable.item_dark_bar_bg));
			}
			// Ranks 1 to 3 show a badge image and hide the rank text. Any other rank shows its
			// number as text, for example rank 4 displays "4".
			if (list.get(index).getRange() == 1) {
				holder.ivRange.setVisibility(ImageView.VISIBLE);
				holder.tvRange.setVisibility(TextView.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources()
						.getDrawable(R.drawable.top_1_icon));
			} else if (list.get(index).getRange() == 2) {
				holder.ivRange.setVisibility(ImageView.VISIBLE);
				holder.tvRange.setVisibility(TextView.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources()
						.getDrawable(R.drawable.top_2_icon));
			} else if (list.get(index).getRange() == 3) {
				holder.ivRange.setVisibility(ImageView.VISIBLE);
				holder.tvRange.setVisibility(TextView.GONE);
				holder.tvName.setText(list.get(index).getConsultName());
				holder.ivRange.setBackgroundDrawable(mActivity.getResources()
						.getDrawable(R.drawable.top_3_icon));
			} else {
				holder.ivRange.setVisibility(ImageView.GONE);
				holder.tvRange.setVisibility(TextView.VISIBLE);
				holder.tvRange.setText(list.get(index).getRange() + "");
				holder.tvName.setText(list.get(index).getConsultName());
			}
			return view;
		}

	}

	static class ViewHolder {
		LinearLayout tkRootLayout;
		TextView content1, content2, content3, content4, content5;
	}

	static class NameHolder {
		LinearLayout nameRootLayout;
		TextView tvName;
		TextView tvRange;
		ImageView ivRange;
	}

	/**
	 * Refills from the activity without touching the sort state or header, unlike the handler and
	 * getDetailDataTask.
	 */
	@Override
	public void updateData(Object obj) {
		if (this.mActivity != null) {
			resetDetailData();
			// The adapters are notified after every refill.
			if (mPDetailConsultantBeans != null && mPDetailConsultantBeans.size() > 0) {
				LogUtil.i(
						TAG,
						"mPDetailConsultantBeans>>>>>>: "
								+ mPDetailConsultantBeans.get(0).getConsultName());
			}
			mNameAdapter.notifyDataSetChanged();
			mDataAdapter.notifyDataSetChanged();
		}
	}

	public void onDestroy() {
		super.onDestroy();

		// Only a task that was actually started is handed to the activity for cancelling.
		if (mDetailCountTask != null)
			mActivity.cancelAsyncTask(mDetailCountTask);
	}
}
