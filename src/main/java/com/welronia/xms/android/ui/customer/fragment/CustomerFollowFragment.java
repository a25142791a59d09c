/*
 * Shows a customer's follow-up data as four expandable groups in a fixed order: next-call reminder
 * (0), next-visit reminder (1), call records (2) and visit records (3). onViewCreated builds the
 * four groups, inflates the pull-to-refresh list with an adapter that holds the same group list,
 * and starts GetFollowInfoTask. When that task returns, loadDatatoView rewrites the groups in
 * place and notifies the adapter. Taps on the reminder groups open a date-time dialog that runs
 * ModifyNoticeTimeTask and rewrites local reminder rows. Taps on the record groups open a
 * quick/detailed popup, run AddQuickRecordTask or start NewAddRecordActivity. The host must be
 * CustomerDetailInfoMainActivity, because mActivity is cast to it and used from loadRrealView
 * onward.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.RecordListItembean;
import com.welronia.xms.android.dto.FollowInfoBean;
import com.welronia.xms.android.dto.FollowResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.NewAddRecordActivity;
import com.welronia.xms.android.ui.customer.dialog.DateTimeChooseDialog;
import com.welronia.xms.android.ui.view.AnimatedExpandableListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TimeUtils;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Data;

/**
 * 
 * @Description 跟进事项
 * @FileName CustomerFollowFragment.java
 * 
 */
public class CustomerFollowFragment extends CustomerBaseFragment implements
		ExpandableListView.OnGroupClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Log tag passed to LogUtil in lifecycle and click handlers.
	 */
	private static final String TAG = "CustomerFollowFragment";
	/**
	 * Sent as maintainType to the server and stored as notify_type in local reminder rows; group 0
	 * maps to this value and group 1 to MAINTAIN_VISIT_TYPE.
	 */
	public static final int MAINTAIN_PHONE_TYPE = 2;
	public static final int MAINTAIN_VISIT_TYPE = 3;
	// 清除提醒时间
	private static final int NOTICE_TIME_DEL = 1;
	// 修改提醒时间
	private static final int NOTICE_TIME_MODIFY = 2;
	/**
	 * Container from the placeholder layout; it first holds the progress bar and later receives
	 * the inflated refresh layout.
	 */
	private RelativeLayout rlRootLayout;
	private ProgressBar mProgressBar;
	/**
	 * Created once in loadRrealView; stays null until then, which is why onPostExecute checks it
	 * before stopping the spinner.
	 */
	private SwipeRefreshLayout mSRefreshLayout;
	private AnimatedExpandableListView mListView;
	private FollowAdapter mFollowAdapter;
	/**
	 * Four groups in fixed index order; the adapter keeps this exact list, so in-place edits in
	 * loadDatatoView show after notifyDataSetChanged.
	 */
	private List<GroupItem> mFatherGroupItems;
	/**
	 * Makes loadRrealView run its inflation only once, so the list and adapter are never added
	 * twice.
	 */
	private boolean isLoadComplete = false;
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Time in milliseconds of the last accepted tap on a reminder group, used for the 500 ms
	 * debounce in onGroupItemClick; it starts at 0, so the first tap always passes.
	 */
	public long preClickPhoneOrVisitTime = 0; // 执行完成回拨/到访事件

	/**
	 * Set only when the host is CustomerDetailInfoMainActivity, and cleared in onDetach.
	 */
	private BasicLoadedAct mActivity;
	/**
	 * Set only when the host implements FollowCallback; every call through it is null-checked.
	 */
	private FollowCallback mCallback;

	/**
	 * Held so onDestroy can cancel it; each new reminder change overwrites it.
	 */
	private ModifyNoticeTimeTask mModifyNoticeTimeTask;

	/**
	 * Last info object from a successful load.
	 */
	private FollowInfoBean mFollowInfoBean;
	private String mCustomerId;
	private static final String PARAM_ID = "PARAM_ID";
	private static final String PARAM_NAME = "PARAM_NAME";
	/**
	 * Phone or visit type chosen in onGroupItemClick; it must be set before openDateTimeDialog,
	 * whose callback reads it.
	 */
	private int maintainType;
	/**
	 * NOTICE_TIME_MODIFY or NOTICE_TIME_DEL; it is sent as the first task parameter and is
	 * switched to DEL by clearSettedTime.
	 */
	private int handleType;
	// 客户姓名
	private String customerName;
	/**
	 * Filled lazily by getAppContext.
	 */
	private XmsAppication mAppContext;

	/**
	 * Handle to the latest load task, so onDestroy can cancel it.
	 */
	private GetFollowInfoTask mGetFollowInfoTask;

	/**
	 * Stores the customer id and name in the arguments bundle so they survive re-creation;
	 * onCreate reads them back with the same keys.
	 */
	public static CustomerFollowFragment newInstance(String pCustomerId,
			String name) {
		CustomerFollowFragment fragment = new CustomerFollowFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_ID, pCustomerId);
		bundle.putString(PARAM_NAME, name);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Values for GroupItem.mActionType: ADD when a group has no time or records, DEL when it has
	 * some; getGroupView chooses the add or edit icon from it.
	 */
	public interface Notice_Type {
		int FOLLOW_ADD_TYPE = 1;// 1:去电提醒、到访提醒时间：添加提醒
		int FOLLOW_DEL_TYPE = 2;// 2:去电提醒、到访提醒时间：已有提醒
	}

	/**
	 * Stores the host under two separate checks, so a host that is not
	 * CustomerDetailInfoMainActivity leaves mActivity null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CustomerDetailInfoMainActivity) {
			mActivity = (BasicLoadedAct) activity;
		}
		if (activity instanceof FollowCallback) {
			mCallback = (FollowCallback) activity;
		}
	}

	/**
	 * Drops the host references so this fragment does not hold the activity after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
		mCallback = null;
	}

	/**
	 * Host hooks: clearOrAddFollowTime reports whether either reminder time exists after a load,
	 * and isTimeChanged(true) fires each time the date dialog returns.
	 */
	public interface FollowCallback {
		public void clearOrAddFollowTime(boolean flag);

		public void isTimeChanged(boolean flag);
	}

	/**
	 * Expects the bundle written by newInstance; without arguments getArguments() returns null and
	 * these reads fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCustomerId = getArguments().getString(PARAM_ID);
		customerName = getArguments().getString(PARAM_NAME);
	}

	/**
	 * Inflates only the placeholder root with its progress bar; the real list is added later by
	 * loadRrealView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer_frgment_root_layout,
				container, false);
		return view;
	}

	/**
	 * Order matters: initView must set rlRootLayout and mProgressBar first, because initData calls
	 * loadRrealView, which uses both.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		setOnListener();
	}

	/**
	 * Looks up only the two placeholder views; list views are found after loadRrealView inflates
	 * them.
	 */
	public void initView(View view) {
		rlRootLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_root_layout);
		mProgressBar = (ProgressBar) view.findViewById(R.id.load_temp_view);

	}

	/**
	 * Replaces the progress bar with the refresh layout and list, attaches the adapter over
	 * mFatherGroupItems, then starts the first load. Later calls do nothing because of
	 * isLoadComplete.
	 */
	public void loadRrealView() {
		if (!isLoadComplete) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mActivity.getLayoutInflater();
			// Inflated with a null parent, so the layout params are given explicitly when it is
			// added to the root below.
			mSRefreshLayout = (SwipeRefreshLayout) LayoutInflater
					.from(mActivity).inflate(
							R.layout.customer_detail_fragment_layout, null);
			mProgressBar.setVisibility(View.GONE);
			rlRootLayout.addView(mSRefreshLayout, params);
			mListView = (AnimatedExpandableListView) mSRefreshLayout
					.findViewById(R.id.customer_fragment_listview);
			// Only the colour scheme is set here; the listener is attached after the adapter.
			mSRefreshLayout.setColorScheme(R.color.swipe_green1,
					R.color.swipe_green2, R.color.swipe_green3,
					R.color.swipe_green4);
			// The adapter receives the live group list, so no copy has to be kept in sync.
			mFollowAdapter = new FollowAdapter(mActivity);
			mFollowAdapter.setData(mFatherGroupItems);
			// Fixed 77 dp footer that pads the end of the list with a plain background colour.
			ImageView iv = new ImageView(mActivity);
			iv.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(mActivity, 77)));
			iv.setBackgroundColor(Color.parseColor("#F7F7F7"));
			// Added before setAdapter; on platform versions before KitKat, ListView accepts
			// footers only before an adapter is set.
			mListView.addFooterView(iv);
			mListView.setAdapter(mFollowAdapter);
			isLoadComplete = true;
			// Pull-to-refresh uses this anonymous listener, not the fragment's own onRefresh,
			// which only logs.
			mSRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							getFollowData();
						}
					});
			// First data load; its result fills the groups through loadDatatoView.
			getFollowData();
		}
	}

	/**
	 * True only when the list exists, has a first child, and that child is at position 0 with its
	 * top at 0. An empty or not yet laid out list gives false.
	 */
	public boolean canShowHeader() {
		return mListView != null
				&& mListView.getChildAt(0) != null
				&& mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() == 0;
	}

	/**
	 * The indices 0 to 3 fixed here are used by hard-coded positions in onGroupItemClick,
	 * loadDatatoView and getGroupView, so adding or reordering groups means updating all of them.
	 */
	public void initData() {
		mFatherGroupItems = new ArrayList<GroupItem>();
		// 去电提醒
		GroupItem intentionGroupItem = new GroupItem();
		intentionGroupItem.title = "去电提醒";
		mFatherGroupItems.add(intentionGroupItem);
		// 到访提醒
		GroupItem needGroupItem = new GroupItem();
		needGroupItem.title = "到访提醒";
		mFatherGroupItems.add(needGroupItem);
		// 电访记录
		GroupItem propertyGroupItem = new GroupItem();
		propertyGroupItem.title = "电访记录";
		mFatherGroupItems.add(propertyGroupItem);
		// 到访记录
		GroupItem remarkGroupItem = new GroupItem();
		remarkGroupItem.title = "到访记录";
		mFatherGroupItems.add(remarkGroupItem);
		// The list is built before this call so the adapter has its four groups from the start.
		loadRrealView();
	}

	public void setOnListener() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(TAG, "onActivityCreated");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}

	/**
	 * Cancels pending tasks with interruption; a cancelled AsyncTask calls onCancelled instead of
	 * onPostExecute, so their UI updates are skipped. It also closes the popup.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		if (mGetFollowInfoTask != null) {
			mGetFollowInfoTask.cancel(true);
			mGetFollowInfoTask = null;
		}
		if (mModifyNoticeTimeTask != null) {
			mModifyNoticeTimeTask.cancel(true);
			mModifyNoticeTimeTask = null;
		}

		if (mAQuickRecordTask != null) {
			mAQuickRecordTask.cancel(true);
			mAQuickRecordTask = null;
		}
		if (mRecordWindow != null) {
			mRecordWindow.dismiss();
			mRecordWindow = null;
		}
	}

	/**
	 * The current record-choice popup, or null; every dismiss path resets it to null.
	 */
	public PopupWindow mRecordWindow;

	/**
	 * 添加回访电访快捷键windows
	 * 
	 * @param parent
	 */
	public void showRecordWindow(View parent, final int pActioin,
			final int groupPositioin) {
		// Builds the full-screen quick/detailed choice popup; pActioin selects the quick button
		// icon and the server record type, and groupPositioin selects whose record count is sent.
		View recordView = mActivity.getLayoutInflater().inflate(
				R.layout.add_record_dialog_layout, null, false);
		LinearLayout mRootLayout = (LinearLayout) recordView
				.findViewById(R.id.record_root_layout);
		ImageView quickImageView = (ImageView) recordView
				.findViewById(R.id.customer_add_quick_recrod);
		ImageView detialImageView = (ImageView) recordView
				.findViewById(R.id.customer_add_detail_recrod);
		// 电访为2
		if (NewAddRecordActivity.RETURN_TYPE == pActioin) {
			// Call type gets the call icon; any other action gets the visit icon.
			quickImageView
					.setBackgroundResource(R.drawable.btn_add_quick_call_record_selector);
		} else {
			quickImageView
					.setBackgroundResource(R.drawable.btn_add_quick_visit_record_selector);
		}

		// Shows the root and then animates both buttons in with the same loaded animation.
		mRootLayout.setVisibility(View.VISIBLE);
		executeAnimation(R.id.customer_add_quick_recrod, quickImageView);
		executeAnimation(R.id.customer_add_detail_recrod, detialImageView);

		// Tapping the backdrop closes the popup; outside touches are turned off, so this listener
		// handles dismissal.
		mRootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mRecordWindow) {
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}
			}
		});
		// 快速记录
		quickImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quick path posts a record directly without opening the detail screen.
				LogUtil.i(TAG, "quickImageView");
				String callTimeString = null;
				String visitTimeString = null;
				// Needs the host to be CustomerDetailInfoMainActivity; the bean may be null, and
				// then both time strings stay null.
				GetMaintianUserBasicInfoCustomerBean mBasicInfoBean = ((CustomerDetailInfoMainActivity) mActivity)
						.getmBasicInfoBean();
				// 下次追跟时间null,则返回null给后台，
				if (null != mBasicInfoBean) {
					// Fills exactly one of the two time strings from the bean, chosen by pActioin;
					// the other is sent as null.
					if (pActioin == NewAddRecordActivity.RETURN_TYPE) {
						visitTimeString = mBasicInfoBean.getNextVisitTime();
					} else {
						callTimeString = mBasicInfoBean.getNextCallTime();
					}
				}
				// The eight parameters follow AddVisitRecord's order: customer id, action, config
				// value, two nulls, call time, visit time, then the group's current record count
				// plus one. With 3 records the count sent is "4".
				mAQuickRecordTask = (AddQuickRecordTask) new AddQuickRecordTask()
						.execute(mCustomerId, pActioin + "", mBasicInfoBean == null ? null
								: mBasicInfoBean.getCustomerConfigValue(), null, null, callTimeString, visitTimeString, (mFatherGroupItems.get(groupPositioin).items.size()+1)+"");
				// Closes the popup right after starting the task; the task runs on its own from
				// here.
				if (null != mRecordWindow) {
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}

			}
		});
		// 详细记录
		detialImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "detialImageView");
				// The detailed path opens NewAddRecordActivity with the same action and group.
				addRecordAction(pActioin, groupPositioin);
				if (null != mRecordWindow) {
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}
			}
		});

		// Full-screen size, so the backdrop layout catches taps outside the two buttons.
		mRecordWindow = new PopupWindow(recordView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input while it is shown.
		mRecordWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
		// 点击其他地方消失
		mRecordWindow.setFocusable(true);
		mRecordWindow.setOutsideTouchable(false);
		mRecordWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// 显示位置
		mRecordWindow.showAsDropDown(
				((CustomerDetailInfoMainActivity) mActivity)
						.getTitleWrapper(), 0, 0);
	}

	/**
	 * Reloaded on each executeAnimation call while attached; if mActivity is null, the last loaded
	 * animation is reused.
	 */
	private Animation mItemAnimation;

	/**
	 * Both known button ids get the same treatment (made visible and animated); any other id is
	 * ignored.
	 */
	private void executeAnimation(int pResorceId, ImageView view) {
		if (null != mActivity) {
			mItemAnimation = AnimationUtils.loadAnimation(mActivity,
					R.anim.user_photo_animation);
		}
		switch (pResorceId) {
		case R.id.customer_add_quick_recrod:
			view.setVisibility(View.VISIBLE);
			view.startAnimation(mItemAnimation);
			break;
		case R.id.customer_add_detail_recrod:
			view.setVisibility(View.VISIBLE);
			view.startAnimation(mItemAnimation);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param pAction
	 *            pAction 操作
	 * @param pGroupPosition
	 */
	private void addRecordAction(int pAction, int pGroupPosition) {
		// Starts the detail screen with the basic-info bean, the group's current record count and
		// the record type. The activity, not the fragment, launches it with request code 4, so the
		// result goes to the activity's onActivityResult.
		Intent backIntent = new Intent(mActivity, NewAddRecordActivity.class);
		Bundle backBundle = new Bundle();
		backBundle.putSerializable(
				"USERBASICINFO_EXTRA",
				((CustomerDetailInfoMainActivity) mActivity)
						.getmBasicInfoBean());
		backIntent.putExtras(backBundle);
		// A null or empty child list sends "0"; otherwise the size is sent, e.g. 2 records send
		// "2". The quick path sends size plus one instead.
		if (mFatherGroupItems.get(pGroupPosition).items != null
				&& mFatherGroupItems.get(pGroupPosition).items.size() > 0) {
			LogUtil.i(TAG,
					"______第几次："
							+ mFatherGroupItems.get(pGroupPosition).items.size());
			backIntent.putExtra(
					"VISIT_RETRUN_COUNT_EXTRA",
					mFatherGroupItems.get(pGroupPosition).items
							.size()
							+ "");
		} else {
			backIntent
					.putExtra("VISIT_RETRUN_COUNT_EXTRA", "0");
		}
		// An unknown action only logs, and the intent then carries no type extra.
		switch (pAction) {
		case NewAddRecordActivity.VISIT_TYPE:// 到访记录
			LogUtil.i(TAG, "添加到访记录");
			backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA",
					NewAddRecordActivity.VISIT_TYPE);
			break;
		case NewAddRecordActivity.RETURN_TYPE: // 电访记录
			LogUtil.i(TAG, "添加电访记录");
			backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA",
					NewAddRecordActivity.RETURN_TYPE);
			break;
		default:
			LogUtil.e(TAG, "添加记录条状出错");
			break;
		}
		mActivity.startActivityForResult(backIntent, 4);
	}

	/**
	 * 
	 * <p>
	 * Title: 点击了去电记录和到访记录的添加事件
	 * </p>
	 * 
	 * @param groupPosition 组位置
	 * @return void
	 */
	public void onClickAddPhoneOrVisitListener(int groupPosition) {
		// While the popup is open, this tap only closes it and does nothing else.
		if (mRecordWindow != null && mRecordWindow.isShowing()) {
			mRecordWindow.dismiss();
			return;
		}
		// Call records need the basic-info bean: if getScreenshotRequired() is the string "true",
		// the detail screen opens at once, because the quick path cannot attach a screenshot.
		// Otherwise the popup is shown. With no bean nothing happens.
		if (groupPosition == 2) { // 去电记录添加记录
			GetMaintianUserBasicInfoCustomerBean mBasicInfoBean = ((CustomerDetailInfoMainActivity) mActivity)
					.getmBasicInfoBean();
			if (mBasicInfoBean != null) {
				if ("true".equals(mBasicInfoBean.getScreenshotRequired())) {
					addRecordAction(NewAddRecordActivity.RETURN_TYPE, groupPosition);
				} else {
					LogUtil.i(TAG, "不需要通信截图");
					showRecordWindow(null, NewAddRecordActivity.RETURN_TYPE, groupPosition);
				}
			}
		}
		// Visit records always go through the popup.
		if (groupPosition == 3) { // 到访记录添加记录
			showRecordWindow(null, NewAddRecordActivity.VISIT_TYPE, groupPosition);
		}
	}

	/**
	 * Reminder groups open the date dialog; record groups either start adding a record or toggle
	 * their expansion.
	 */
	public void onGroupItemClick(int parentIndex) {
		LogUtil.i(TAG, "onGroupClick: " + parentIndex);
		switch (parentIndex) {
		case 0:
		case 1:
			// Debounce example: last accepted tap at 10000 ms, a tap at 10300 ms gives 300 and is
			// ignored, and a tap at 10600 ms gives 600 and is accepted.
			long nowClickTime = System.currentTimeMillis();
			// 防止在短时间里重复增加去电记录/到访记录(两次时间少于500毫秒则不执行)
			if ((nowClickTime - preClickPhoneOrVisitTime) >= 500) {
				preClickPhoneOrVisitTime = nowClickTime;
				// Set to MODIFY here; if the dialog returns -1, clearSettedTime switches it to
				// DEL.
				handleType = NOTICE_TIME_MODIFY;
				if (parentIndex == 0) {
					maintainType = MAINTAIN_PHONE_TYPE;
				} else if (parentIndex == 1) {
					maintainType = MAINTAIN_VISIT_TYPE;
				}
				openDateTimeDialog();
			}
			break;
		case 2:
		case 3:
			// A record group whose value is empty or "无" has no records, so the tap starts adding
			// one; otherwise it expands or collapses with animation.
			if (mFatherGroupItems != null) {
				if (StringUtil.isEmpty(mFatherGroupItems.get(parentIndex).value)
						|| mFatherGroupItems.get(parentIndex).value
								.equals("无")) {
					onClickAddPhoneOrVisitListener(parentIndex);
				} else {
					if (!mListView.isGroupExpanded(parentIndex)) {
						mListView.expandGroupWithAnimation(parentIndex);
					} else {
						mListView.collapseGroupWithAnimation(parentIndex);
					}
				}
			}
			break;
		}
	}

	public void onChildItemClick(int index) {
	}

	/**
	 * Returning false leaves the list's default group click handling in place.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	/**
	 * Held so onDestroy can cancel an in-flight quick record.
	 */
	private AddQuickRecordTask mAQuickRecordTask;

	/**
	 * Posts one quick record; its string parameters are listed where it is executed, and mesString
	 * keeps the MessagingException text for a toast.
	 */
	private class AddQuickRecordTask extends
			AsyncTask<String, Void, UploadScreenshotDto> {
		String mesString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the host's progress dialog. On the success branch it is not dismissed here;
			// GetFollowInfoTask.onPostExecute dismisses it after the reload.
			mActivity.showDialog();
		}

		@Override
		protected UploadScreenshotDto doInBackground(String... params) {
			UploadScreenshotDto dto = null;
			try {
				// Only MessagingException is caught; the dto stays null on that failure and the
				// else branch shows mesString.
				dto = getAppContext().getApiManager()
						.AddVisitRecord(params[0], params[1], params[2],
								params[3], params[4], params[5], params[6], params[7]);
			} catch (MessagingException e) {
				mesString = e.getMessage();
				e.printStackTrace();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(UploadScreenshotDto result) {
			// resultCode "0" means the call went through; responseStatus then tells whether the
			// record was accepted.
			if (null != result && "0".equals(result.getResultCode())) {
				// Status "1": the server rejected the record because a screenshot is required.
				if ("1".equals(result.info.responseStatus)) {
					mActivity.dismissDialog();
					Toast.makeText(getActivity(), "添加失败，需要添加截图", Toast.LENGTH_SHORT).show();
				} else if ("2".equals(result.info.responseStatus)) {
					// Status "2" is success: other screens are notified, then the follow list and
					// the host's basic data are reloaded.
					LogUtil.i(TAG, "快捷记录添加成功");
					EventBus.getDefault().post(
							new UpdateCustomerInfoEvent(true));
					// 更新录入信息
					getFollowData();
					// 更新基本信息
					((CustomerDetailInfoMainActivity) mActivity)
							.GetBasicData();
				}
			} else {
				// Failure path: the dialog is closed and a toast shows only if a message was
				// captured.
				mActivity.dismissDialog();
				if (!StringUtil.isEmpty(mesString))
					Toast.makeText(getActivity(), mesString, Toast.LENGTH_SHORT)
							.show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Each call starts a new task and overwrites the handle, so only the most recent load is held
	 * for cancellation.
	 */
	private void getFollowData() {
		mGetFollowInfoTask = (GetFollowInfoTask) new GetFollowInfoTask()
				.execute(mCustomerId);
	}

	/**
	 * Loads the follow info for one customer id; mesString is captured but not used by
	 * onPostExecute.
	 */
	private class GetFollowInfoTask extends
			AsyncTask<String, Void, FollowResultBean> {
		String mesString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected FollowResultBean doInBackground(String... params) {
			FollowResultBean customerFollow = null;
			try {
				customerFollow = getAppContext().getApiManager()
						.getCustomerFollow(params[0]);
			} catch (MessagingException e) {
				mesString = e.getMessage();
				e.printStackTrace();
			}
			return customerFollow;
		}

		@Override
		protected void onPostExecute(FollowResultBean result) {
			// Dismisses on every outcome, including the dialog left open by the quick-record and
			// reminder tasks that led to this reload.
			mActivity.dismissDialog();
			// Only resultCode "0" updates the view; a null result or any other code shows a
			// generic connection error toast.
			if (null != result && "0".equals(result.getResultCode())) {
				mFollowInfoBean = result.getInfo();
				loadDatatoView(mFollowInfoBean);
			} else {
				ToastTools.show(getActivity(),
						R.string.common_toast_connect_error_other);
			}
			// Stops the pull-to-refresh spinner whether or not the load succeeded.
			if (null != mSRefreshLayout)
				mSRefreshLayout.setRefreshing(false);
			super.onPostExecute(result);
		}
	}

	/**
	 * Maps the server result onto the four groups in place; a null bean only logs and leaves the
	 * groups unchanged. getAuxiliary() and getResultDataMap() are dereferenced without checks.
	 */
	private void loadDatatoView(FollowInfoBean mFollowInfoBean) {
		if (null == mFollowInfoBean) {
			LogUtil.e(TAG, "获取数据为空！");
			return;
		} else {
			// A non-empty next call time makes group 0 show the formatted time with the edit icon;
			// an empty one stores "无" with the add icon, and getGroupView hides "无".
			if (!StringUtil.isEmpty(mFollowInfoBean.getAuxiliary()
					.getNextCallTime())) {
				mFatherGroupItems.get(0).mActionType = Notice_Type.FOLLOW_DEL_TYPE;

				mFatherGroupItems.get(0).value = StringUtil
						.getAllformatTime8(mFollowInfoBean
								.getAuxiliary()
								.getNextCallTime());
			} else {
				mFatherGroupItems.get(0).mActionType = Notice_Type.FOLLOW_ADD_TYPE;
				mFatherGroupItems.get(0).value = "无";
			}
			if (!StringUtil.isEmpty(mFollowInfoBean.getAuxiliary()
					.getNextVisitTime())) {
				mFatherGroupItems.get(1).mActionType = Notice_Type.FOLLOW_DEL_TYPE;

				mFatherGroupItems.get(1).value = StringUtil
						.getAllformatTime8(mFollowInfoBean
								.getAuxiliary().getNextVisitTime());

			} else {
				mFatherGroupItems.get(1).mActionType = Notice_Type.FOLLOW_ADD_TYPE;
				mFatherGroupItems.get(1).value = "无";
			}
			// The callback gets false only when both reminder times are empty, and true when
			// either one is set.
			if (StringUtil.isEmpty(mFollowInfoBean.getAuxiliary()
					.getNextCallTime())
					&& StringUtil.isEmpty(mFollowInfoBean.getAuxiliary()
							.getNextVisitTime())) {
				if (mCallback != null) {
					mCallback.clearOrAddFollowTime(false);
				}
			} else {
				if (mCallback != null) {
					mCallback.clearOrAddFollowTime(true);
				}
			}

			// Call records fill group 2; its value becomes the count with "次", e.g. 3 records give
			// "3次". The children are cleared first so repeated loads do not duplicate them.
			ArrayList<RecordListItembean> phoneNoticeList = mFollowInfoBean
					.getResultDataMap().getCall();
			if (null != phoneNoticeList && phoneNoticeList.size() > 0) {
				mFatherGroupItems.get(2).mActionType = Notice_Type.FOLLOW_DEL_TYPE;

				mFatherGroupItems.get(2).value =
						phoneNoticeList.size() + "次";
				mFatherGroupItems.get(2).items.clear();
				// Each child shows the formatted visit time as title and the remark as hint, or ""
				// so the row hides the remark view.
				for (int i = 0; i < phoneNoticeList.size(); i++) {
					ChildItem mChildItem = new ChildItem();
					mChildItem.title = StringUtil.getAllformatTime8(phoneNoticeList
							.get(i).getVisitTime());
					if (!StringUtil.isEmpty(phoneNoticeList.get(i)
							.getVisitRemark())) {
						mChildItem.hint = phoneNoticeList.get(i)
								.getVisitRemark();
					} else {
						mChildItem.hint = "";
					}
					mFatherGroupItems.get(2).items.add(mChildItem);
				}
			} else {
				// No call records: the children are cleared and the value is "无", which
				// onGroupItemClick treats as a group to add to.
				mFatherGroupItems.get(2).mActionType = Notice_Type.FOLLOW_ADD_TYPE;
				mFatherGroupItems.get(2).items.clear();

				mFatherGroupItems.get(2).value = "无";
			}

			// Same mapping as the call records, applied to visit records in group 3.
			ArrayList<RecordListItembean> visitNoticeList = mFollowInfoBean
					.getResultDataMap().getVisit();
			if (null != visitNoticeList && visitNoticeList.size() > 0) {
				mFatherGroupItems.get(3).mActionType = Notice_Type.FOLLOW_DEL_TYPE;

				mFatherGroupItems.get(3).value =
						visitNoticeList.size() + "次";
				mFatherGroupItems.get(3).items.clear();
				for (int i = 0; i < visitNoticeList.size(); i++) {
					ChildItem mChildItem = new ChildItem();
					mChildItem.title = StringUtil
							.getAllformatTime8(visitNoticeList.get(i)
									.getVisitTime());
					if (!StringUtil.isEmpty(visitNoticeList.get(i)
							.getVisitRemark())) {
						mChildItem.hint = visitNoticeList.get(i)
								.getVisitRemark();
					} else {
						mChildItem.hint = "";
					}
					mFatherGroupItems.get(3).items.add(mChildItem);
				}
			} else {
				mFatherGroupItems.get(3).mActionType = Notice_Type.FOLLOW_ADD_TYPE;
				mFatherGroupItems.get(3).items.clear();

				mFatherGroupItems.get(3).value = "无";
			}
			// The adapter reads mFatherGroupItems directly, so this refresh is all that is needed
			// for the edits above to show.
			mFollowAdapter.notifyDataSetChanged();
			// Both record groups are expanded after each load, even if the user collapsed them.
			if (null != mListView) {
				mListView.expandGroup(2);
				mListView.expandGroup(3);
			}
		}
	}

	/*
	 * 判断是否需要取消异步任务
	 */
	public void cancelAsyncTask(AsyncTask mAsyncTask) {
		// Skips null; cancel(true) also interrupts the background thread if the task is running.
		if (mAsyncTask != null) {
			mAsyncTask.cancel(true);
		}
	}

	/**
	 * Caches the application object on first use; that first call needs the fragment attached,
	 * since getActivity() is dereferenced.
	 */
	public XmsAppication getAppContext() {
		if (mAppContext == null) {
			mAppContext = (XmsAppication) getActivity()
					.getApplicationContext();
		}
		return mAppContext;
	}

	/**
	 * Only logs; the refresh layout is given its own anonymous listener in loadRrealView.
	 */
	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "onRefresh");
	}

	/**
	 * Holds the header views of a group row, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public final class Father_ViewHolder {
		private TextView father_TextView;// 标题
		private TextView tvContenTextView; // 内容
		private TextView tvEditTexView; // 图标添加或修改
		private RelativeLayout mMainRippleView;// 点击布局
		private ImageView ivItemIcon; // 标题左侧的图标
		private ImageView ivDivider; // 列表间分隔线
	}

	/**
	 * Holds the views of a record row: the vertical axis and dot draw a timeline whose shape
	 * depends on the row's position.
	 */
	public final class Son_ViewHolder {
		private View vAxis;  //垂直轴
		private View ivCircle; // 时间点
		private TextView son_TextView; // 内容
		private LinearLayout mSonRippleView; // 点击布局
		private View viewLineView; // 分隔线
		private TextView tvMark; // 时间备注
	}

	/**
	 * value holds a formatted time or "无" for reminder groups, and "N次" or "无" for record groups;
	 * items is empty for the reminder groups.
	 */
	private static class GroupItem {
		String title;
		String value;
		List<ChildItem> items = new ArrayList<ChildItem>();
		int mActionType;

	}

	/**
	 * One record row: a formatted time and an optional remark.
	 */
	private static class ChildItem {
		String title;
		String hint;

	}

	/**
	 * Reads groups and children straight from the shared list; children go through
	 * getRealChildView and getRealChildrenCount because of the animated list base class.
	 */
	private class FollowAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

		private LayoutInflater inflater;

		private List<GroupItem> items;

		public FollowAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps the caller's list reference, so later edits by the fragment are visible to the
		 * adapter.
		 */
		public void setData(List<GroupItem> items) {
			this.items = items;
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; together with hasStableIds true they stay valid only while
			// the group order and contents match the positions.
			return childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Inflates a row and its holder on first use, otherwise reuses the holder stored in
			// the recycled view's tag.
			final ChildItem item = getChild(groupPosition, childPosition);
			Son_ViewHolder son_ViewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_expand_child_item, null);
				son_ViewHolder = new Son_ViewHolder();

				son_ViewHolder.son_TextView = (TextView) convertView
						.findViewById(R.id.follow_son_textview_content);
				son_ViewHolder.viewLineView = convertView
						.findViewById(R.id.follow_divided_line);
				son_ViewHolder.mSonRippleView = (LinearLayout) convertView
						.findViewById(R.id.follow_son);
				son_ViewHolder.vAxis = convertView.findViewById(R.id.follow_son_Axis);
				son_ViewHolder.ivCircle = convertView.findViewById(R.id.follow_son_textview_content_time_ic);
				son_ViewHolder.tvMark = (TextView) convertView.findViewById(R.id.follow_son_textview_content_mark);
				convertView.setTag(son_ViewHolder);
			} else {
				son_ViewHolder = (Son_ViewHolder) convertView.getTag();
			}
			// The listener is set again on each bind, so a recycled row reports its current child
			// position.
			son_ViewHolder.mSonRippleView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onChildItemClick(childPosition);
						}
					});
			// Timeline shape: a single child hides the axis and divider; the first child's axis
			// starts below the dot; the last ends at the dot's bottom; middle rows clear the rules
			// to span the full height. With 3 children: 0 first, 1 middle, 2 last.
			if (items.get(groupPosition).items.size() == 1) {//一个数据对象
				Log.v("items.size  ", "" + items.get(groupPosition).items.size());
				convertView.setBackgroundResource(R.drawable.layer_custommer_item_bg);
				son_ViewHolder.viewLineView.setVisibility(View.INVISIBLE);
				son_ViewHolder.vAxis.setVisibility(View.GONE);
			} else {
				son_ViewHolder.vAxis.setVisibility(View.VISIBLE);
				if (childPosition == 0) {// 第一个
					Log.v("childPosition == 0", "" + childPosition);
					convertView.setBackgroundResource(R.drawable.white);
					son_ViewHolder.viewLineView.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) son_ViewHolder.vAxis.getLayoutParams();//rel params
					// addRule with anchor 0 removes that rule; recycled rows keep rules from their
					// last binding, so each case clears the rule it does not want.
					params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
					params.addRule(RelativeLayout.BELOW, R.id.follow_son_textview_content_time_ic);
					son_ViewHolder.vAxis.setLayoutParams(params);
				} else if (childPosition == items.get(groupPosition).items.size() - 1) {
					Log.v("childPosition == 最后一个", "" + childPosition);
					son_ViewHolder.viewLineView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) son_ViewHolder.vAxis.getLayoutParams();//rel params
					params.addRule(RelativeLayout.BELOW, 0);
					params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.follow_son_textview_content_time_ic);
					son_ViewHolder.vAxis.setLayoutParams(params);
					convertView.setBackgroundResource(R.drawable.layer_custommer_item_bg);
				} else {
					Log.v("childPosition == 之间", "" + childPosition);
					son_ViewHolder.viewLineView.setVisibility(View.VISIBLE);
					convertView.setBackgroundResource(R.drawable.white);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) son_ViewHolder.vAxis.getLayoutParams();//rel params
					params.addRule(RelativeLayout.LEFT_OF,0);
					params.addRule(RelativeLayout.BELOW, 0);
					params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
					son_ViewHolder.vAxis.setLayoutParams(params);
				}
			}
			// The title is always set; the remark view is shown only when the hint is non-empty.
			son_ViewHolder.son_TextView.setText(item.title);

			if (!StringUtil.isEmpty(item.hint)) {
				son_ViewHolder.tvMark.setVisibility(View.VISIBLE);
				son_ViewHolder.tvMark.setText(item.hint);
			} else {
				son_ViewHolder.tvMark.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// Children come straight from the group's list; the reminder groups report 0.
			return items.get(groupPosition).items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Builds or reuses a group header; the reminder groups (0, 1) and record groups (2, 3) get
		 * different icons, text styles and edit actions.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			GroupItem item = getGroup(groupPosition);
			Father_ViewHolder father_ViewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_expand_father_item,
						null);
				father_ViewHolder = new Father_ViewHolder();
				father_ViewHolder.father_TextView = (TextView) convertView
						.findViewById(R.id.follow_father_textview);

				father_ViewHolder.mMainRippleView = (RelativeLayout) convertView
						.findViewById(R.id.follow_father);
				father_ViewHolder.tvContenTextView = (TextView) convertView
						.findViewById(R.id.follow_father_textview_content);
				father_ViewHolder.tvEditTexView = (TextView) convertView
						.findViewById(R.id.follow_father_edit);
				father_ViewHolder.ivItemIcon = (ImageView) convertView
						.findViewById(R.id.follow_father_ic);
				father_ViewHolder.ivDivider = (ImageView) convertView
						.findViewById(R.id.follow_father_divider);
				convertView.setTag(father_ViewHolder);
			} else {
				father_ViewHolder = (Father_ViewHolder) convertView.getTag();
			}

			father_ViewHolder.father_TextView.setText(item.title);
			// Reminder groups: no divider, a leading icon, normal-weight title, and the time shown
			// with a clock icon unless the value is null or "无".
			if (groupPosition == 0 || groupPosition == 1) {
				father_ViewHolder.ivDivider.setVisibility(View.GONE);
				father_ViewHolder.ivItemIcon.setVisibility(View.VISIBLE);
				TextPaint tp = father_ViewHolder.father_TextView.getPaint();
				tp.setFakeBoldText(false);
				if (item.value != null
						&& !"无".equals(item.value)) {
					father_ViewHolder.tvContenTextView
							.setVisibility(View.VISIBLE);
					father_ViewHolder.tvContenTextView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().
							getDrawable(R.drawable.alarm_clock), null, null, null);
					father_ViewHolder.tvContenTextView.setTextColor(mActivity.getResources().
							getColor(R.color.color_28b4a9));
					father_ViewHolder.tvContenTextView.setText(item.value);
				} else {
					father_ViewHolder.tvContenTextView.setVisibility(View.GONE);
				}
				if (groupPosition == 0) {
					father_ViewHolder.ivItemIcon
							.setImageResource(R.drawable.cus_details_record_call);
				} else {
					father_ViewHolder.ivItemIcon
							.setImageResource(R.drawable.cus_details_record_foot);
				}
				// The edit button shows add or edit according to mActionType, which loadDatatoView
				// set.
				switch (item.mActionType) {
				case Notice_Type.FOLLOW_ADD_TYPE:
					father_ViewHolder.tvEditTexView
							.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.selector_customer_follow_item_action_add),
									null, null, null);
					break;
				case Notice_Type.FOLLOW_DEL_TYPE:
					father_ViewHolder.tvEditTexView
							.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.selector_customer_follow_item_action_edit),
									null, null, null);
					break;
				}
				// The edit button on a reminder group opens the date dialog through
				// onGroupItemClick.
				father_ViewHolder.tvEditTexView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onGroupItemClick(groupPosition);
							}
						});
			} else {
				// Record groups: bold title, the count or "无" always visible, no clock icon, and
				// an edit button that always shows add and starts the add flow.
				father_ViewHolder.tvContenTextView.setVisibility(View.VISIBLE);
				father_ViewHolder.tvContenTextView.setText(item.value);
				father_ViewHolder.ivDivider.setVisibility(View.VISIBLE);
				father_ViewHolder.ivItemIcon.setVisibility(View.GONE);
				TextPaint tp = father_ViewHolder.father_TextView.getPaint();
				tp.setFakeBoldText(true);
				father_ViewHolder.tvContenTextView
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								null, null);
				father_ViewHolder.tvContenTextView.setTextColor(mActivity.getResources().
						getColor(R.color.color_333333));
				father_ViewHolder.tvEditTexView
						.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.selector_customer_follow_item_action_add),
								null, null, null);
				father_ViewHolder.tvEditTexView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickAddPhoneOrVisitListener(groupPosition);
							}
						});
			}
			// Tapping anywhere on the row routes through onGroupItemClick, same as the reminder
			// edit button.
			father_ViewHolder.mMainRippleView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onGroupItemClick(groupPosition);
						}
					});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// True means the list may rely on getGroupId and getChildId values, which here are
			// plain positions.
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Opens the picker; the callback receives -1 to clear the reminder, or a time in milliseconds
	 * that is sent to the server and mirrored in the local reminder table.
	 */
	private void openDateTimeDialog() {
		DateTimeChooseDialog mDialog = new DateTimeChooseDialog(getActivity(),
				0L);
		mDialog.show(new DateTimeChooseDialog.DateTimeChooseDialogCallBack() {
			@Override
			public void callBack(long time) {
				if (mCallback != null) {
					// Fires before the server answers, so it only means the dialog returned, not
					// that the change was saved.
					mCallback.isTimeChanged(true);
				}
				if (time == -1) {// 清除提醒
					clearSettedTime();
				} else {
					// The time is sent as "yyyy-MM-dd HH:mm", together with handleType, customer
					// id and maintainType, in that parameter order.
					String formatTime = TimeUtils.getTimeStrOfLongStr(time
							+ "", "yyyy-MM-dd HH:mm");
					mModifyNoticeTimeTask = (ModifyNoticeTimeTask) new ModifyNoticeTimeTask()
							.execute(handleType + "", mCustomerId, maintainType
									+ "", formatTime);
					// 先删除本地已存的提醒
					getActivity().getContentResolver().delete(
							DBContent.Notify.CONTENT_URI,
							"notify_customer_id=? and notify_type=?",
							new String[] { mCustomerId, maintainType + "" });

					// Existing local rows for this customer and type are deleted first, then a row
					// is added only for a future time; e.g. a time 5 minutes ahead is stored and
					// an alarm set, while a past time leaves no local reminder. Any exception here
					// is only printed.
					try {
						// 当前时间与时间比大于零，即提醒时间大于当前时间，添加记录
						if (time - System.currentTimeMillis() > 0) {
							// 添加DB
							ContentValues values = new ContentValues();
							values.put("notify_user", getAppContext()
									.getmUser().getMerchantId() + "");
							values.put("notify_customer_id",
									mCustomerId);
							values.put("notify_customer_name",
									customerName);
							values.put("notify_time_notice", time);
							values.put("notify_time_update",
									System.currentTimeMillis());
							values.put("notify_type",
									maintainType + "");
							values.put("notify_remark", "");
							getActivity()
									.getContentResolver()
									.insert(DBContent.Notify.CONTENT_URI, values);
							SetNotifyReceiver.send(getActivity(),
									"set_add",
									mCustomerId, maintainType + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 清除设置的改期提醒
	 */
	private void clearSettedTime() {
		// Clears on the server with the DEL type, passing the string form of a new Data object as
		// the fourth parameter. Local rows and the alarm are removed at once, without waiting for
		// the server reply.
		handleType = NOTICE_TIME_DEL;
		mModifyNoticeTimeTask = (ModifyNoticeTimeTask) new ModifyNoticeTimeTask()
				.execute(handleType + "", mCustomerId, maintainType + "",
						new Data().toString());
		getActivity().getContentResolver().delete(
				DBContent.Notify.CONTENT_URI,
				"notify_customer_id=? and notify_type=?",
				new String[] { mCustomerId, maintainType + "" });
		SetNotifyReceiver.send(getActivity(),
				"set_delete", mCustomerId,
				maintainType + "");
	}

	/**
	 * Sends one reminder change with parameters handle type, customer id, maintain type and time
	 * string; errorMess keeps a MessagingException's text.
	 */
	private class ModifyNoticeTimeTask extends
			AsyncTask<String, Void, com.welronia.xms.android.model.Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			mActivity.showDialog();
		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(
				String... params) {
			com.welronia.xms.android.model.Result result = null;
			try {
				// Gets the API manager through the host activity's application context, not this
				// fragment's getAppContext.
				result = mActivity.getAppContext().getApiManager()
						.modifyNoticeTime(params[0], params[1], params[2],
								params[3]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			// On success, other screens are notified and the list reloads; on failure with a
			// message a toast shows, and without a message nothing is shown.
			mActivity.dismissDialog();
			if (result != null
					&& "0".equals(result
							.getResultCode())) {
				// 更新客户信息页下个界面以及下个界面集合
				EventBus.getDefault().post(
						new UpdateCustomerInfoEvent(true));
				getFollowData();
			} else if (errorMess != null) {
				Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Host-driven refresh: it just reloads the follow data, so the view updates through
	 * loadDatatoView.
	 */
	@Override
	public void updateData(Object obj) {
		LogUtil.i(TAG, "更新数据_______1");
		getFollowData();
	}

}
