/*
 * Shows how many reminders of each of five kinds are waiting, and opens the matching list when a
 * row is tapped. onCreate binds the rows and badges, wires the clicks, then calls refresh. refresh
 * fetches the counts on a worker thread, stores them in mRemindCountDto and posts DATA_FINISH.
 * mHandler then reads that field and updates each badge whose type id matches. onAction, called
 * through the cover-flow listener, repeats the fetch so the badges can be updated without
 * recreating the activity.
 */
package com.welronia.xms.android.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RemindCountBean;
import com.welronia.xms.android.dto.RemindCountDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.util.LogUtil;

import java.util.List;

/**
 * 提醒
 */
public class RemindActivity extends BasicLoadedAct implements View.OnClickListener,
		CoverFlowMainActivity.OnSubActivityListener {
	private static final String TAG = "RemindActivity";

	/**
	 * 去电提醒
	 */
	public static final String RETURN_TYPE = "2";

	/**
	 * 到访提醒
	 */
	public static final String VISIT_TYPE = "3";

	/**
	 * 签字提醒
	 */
	public static final String SIGN_TYPE = "12";

	/**
	 * 分期提醒
	 */
	public static final String STAGES_TYPE = "13";

	/**
	 * 系统消息提醒
	 */
	public static final String SYSTEMMESSAGE_TYPE = "100";

	/**
	 * The worker thread in refresh posts this code once the counts request returns, and mHandler
	 * takes it as the signal to redraw the badges.
	 */
	public static final int DATA_FINISH = 1;

	private RelativeLayout mRlRemindReturn;

	private RelativeLayout mRlRemindVisit;

	private RelativeLayout mRlRemindSign;

	private RelativeLayout mRlRemindStages;

	private RelativeLayout mRlRemindSystemMessage;

	private TextView mTvRemindReturnCount;

	private TextView mTvRemindVisitCount;

	private TextView mTvRemindSignCount;

	private TextView mTvRemindStagesCount;

	private TextView mTvRemindSystemMessageCount;

	private RemindCountDto mRemindCountDto;

	/**
	 * Key under which a type id is passed to the list screens; InOutRemindActivity reads its type
	 * id back with this same key.
	 */
	public static final String REMIND_MESSAGE_TYPE_ID_EXTRA = "REMIND_MESSAGE_TYPE_ID_EXTRA";

	public static void actionStart(final Context pContext, final boolean newTask) {
		Intent intent = new Intent(pContext, RemindActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
		// is not an activity, so callers holding such a Context pass true.
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {

		LogUtil.d(TAG, "onCreate");

		initData();

		initView();

		setOnClickListener();

		// This runs after initView because the handler writes into the badge views that initView
		// binds.
		refresh(0);
	}

	public void refresh(final int pStatus) {
		new Thread() {
			public void run() {
				// The request runs off the main thread. When getRemindCount throws
				// MessagingException, only the stack trace is printed and no DATA_FINISH is sent,
				// so the badges keep the counts they already showed.
				try {
					LogUtil.d(TAG, "访问提醒数量接口");
					mRemindCountDto = getAppContext().getApiManager().getRemindCount();

					// The result goes through the field rather than the message, so the handler
					// shows whatever the most recent finished request stored.
					mHandler.sendEmptyMessage(DATA_FINISH);
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void initData() {

	}

	private void initView() {
		setContentView(R.layout.main_tab_remind_activity);

		mRlRemindReturn = (RelativeLayout) findViewById(R.id.rl_remind_return);

		mRlRemindVisit = (RelativeLayout) findViewById(R.id.rl_remind_visit);

		mRlRemindSign = (RelativeLayout) findViewById(R.id.rl_remind_sign);

		mRlRemindStages = (RelativeLayout) findViewById(R.id.rl_remind_stages);

		mRlRemindSystemMessage = (RelativeLayout) findViewById(R.id.rl_remind_system_message);

		mTvRemindReturnCount = (TextView) findViewById(R.id.tv_remind_return_count);

		mTvRemindVisitCount = (TextView) findViewById(R.id.tv_remind_visit_count);

		mTvRemindSignCount = (TextView) findViewById(R.id.tv_remind_sign_count);

		mTvRemindStagesCount = (TextView) findViewById(R.id.tv_remind_stages_count);

		mTvRemindSystemMessageCount = (TextView) findViewById(R.id.tv_remind_system_message_count);

	}

	private void setOnClickListener() {
		mRlRemindReturn.setOnClickListener(this);

		mRlRemindVisit.setOnClickListener(this);

		mRlRemindSign.setOnClickListener(this);

		mRlRemindStages.setOnClickListener(this);

		mRlRemindSystemMessage.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Return and visit share InOutRemindActivity. The action chooses its title and which
		// reminder time it highlights, and the type id chooses the list the server returns. Sign,
		// stages and system message each open their own screen with their type id.
		switch (v.getId()) {
		case R.id.rl_remind_return:
			InOutRemindActivity.actionStart(getContext(), InOutRemindActivity.IN_ACTION, RETURN_TYPE);

			break;
		case R.id.rl_remind_visit:
			InOutRemindActivity.actionStart(getContext(), InOutRemindActivity.OUT_ACTION, VISIT_TYPE);

			break;

		case R.id.rl_remind_sign:
			SignRemindActivity.actionStart(getContext(), SIGN_TYPE);

			break;

		case R.id.rl_remind_stages:
			StagesRemindActivity.actionStart(getContext(), STAGES_TYPE);

			break;

		case R.id.rl_remind_system_message:
			SystemMessageRemindActivity.actionStart(getContext(), SYSTEMMESSAGE_TYPE);

			break;

		default:
			break;
		}
	}

	/**
	 * It is built with no looper argument, so it handles messages on the thread that constructs
	 * the activity, where the badge views can be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_FINISH:

				// When the request returned null, every badge stays as it was.
				if (mRemindCountDto == null) {
					return;
				}

				List<RemindCountBean> remindCountBeans = mRemindCountDto.info;

				// Each entry updates at most one badge: the one whose type constant equals its
				// type id. Ids outside the five constants are skipped, and if two entries share an
				// id, the later one wins.
				for (RemindCountBean remindCountBean : remindCountBeans) {
					if (remindCountBean.remindMessageTypeId.equals(RETURN_TYPE)) {
						// A count of exactly "0" hides the badge, and any other value shows it.
						// For example, "3" shows a badge reading 3. The text is set in both cases.
						if ("0".equals(remindCountBean.remindMessageNo)) {
							mTvRemindReturnCount.setVisibility(View.GONE);
						} else {
							mTvRemindReturnCount.setVisibility(View.VISIBLE);
						}

						mTvRemindReturnCount.setText(remindCountBean.remindMessageNo);
					} else if (remindCountBean.remindMessageTypeId.equals(VISIT_TYPE)) {
						if ("0".equals(remindCountBean.remindMessageNo)) {
							mTvRemindVisitCount.setVisibility(View.GONE);
						} else {
							mTvRemindVisitCount.setVisibility(View.VISIBLE);
						}

						mTvRemindVisitCount.setText(remindCountBean.remindMessageNo);
					} else if (remindCountBean.remindMessageTypeId.equals(SIGN_TYPE)) {
						if ("0".equals(remindCountBean.remindMessageNo)) {
							mTvRemindSignCount.setVisibility(View.GONE);
						} else {
							mTvRemindSignCount.setVisibility(View.VISIBLE);
						}
						mTvRemindSignCount.setText(remindCountBean.remindMessageNo);
					} else if (remindCountBean.remindMessageTypeId.equals(STAGES_TYPE)) {
						if ("0".equals(remindCountBean.remindMessageNo)) {
							mTvRemindStagesCount.setVisibility(View.GONE);
						} else {
							mTvRemindStagesCount.setVisibility(View.VISIBLE);
						}
						mTvRemindStagesCount.setText(remindCountBean.remindMessageNo);
					} else if (remindCountBean.remindMessageTypeId.equals(SYSTEMMESSAGE_TYPE)) {
						if ("0".equals(remindCountBean.remindMessageNo)) {
							mTvRemindSystemMessageCount.setVisibility(View.GONE);
						} else {
							mTvRemindSystemMessageCount.setVisibility(View.VISIBLE);
						}
						mTvRemindSystemMessageCount.setText(remindCountBean.remindMessageNo);
					}
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		LogUtil.d(TAG, "RemindActivity onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		LogUtil.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.d(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}

	@Override
	public void onAction() {
		// Refetches the counts whenever the cover-flow parent invokes this listener callback.
		LogUtil.d(TAG, "刷新提醒数量");
		refresh(0);
	}
}
