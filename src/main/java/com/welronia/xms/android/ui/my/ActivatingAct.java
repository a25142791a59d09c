/*
 * Shows newly activated clients page by page in a hand-built LinearLayout, not an adapter list.
 * onCreate reads "mNewMemberIndex" and, if present, starts GetNewActivitTask for page currPage at
 * 10 per page. Each returned client becomes a row through addSingleView, which on the first row
 * also appends the load-more footer and then inserts rows just above it. A footer click requests
 * the next page. Once the row count reaches the server's total, the footer is removed. mAcharge
 * records whether the footer was ever added, which decides between the empty notice and footer
 * text.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ConsultNewClientDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ConsultantUserInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.List;

public class ActivatingAct extends BasicLoadedAct implements View.OnClickListener {
	private static int mTempId = 0;
	private MyAlertDialog mAlertDialog;
	private LinearLayout mContentlayout;// 根布局
	private TextView mUserName;// 用户名字
	private TextView mActivitTime;// 激活时间
	private TextView mActivitSource;// 激活来源
	private ImageView mUserIcon;// 用户头像
	private ImageView mStateIcon;// 用户数状态
	private Intent mIntent;// 传值的Intent
	private LayoutInflater mLinf;
	private GetNewActivitTask mGnTask;
	private LinearLayout mListContent;
	private String mErrorMess;
	private View mContentView;
	private LinearLayout.LayoutParams mLpms;
	private List<ConsultantUserInfo> cuList;
	private String mNewMemberIndex;
	private LinearLayout mMoreLayout;
	private TextView mMoreNotice;
	private ProgressBar mPbr;
	private TextView mNotice;
	/**
	 * Stays true until the footer is first added. After that, failures and empty pages only reset
	 * the footer text instead of hiding the list.
	 */
	private boolean mAcharge = true;
	private int totalData = 0; // 记录总的客户数量
	/**
	 * The next page to request. It is set to the server's nowPage + 1 after each success, so a
	 * failed request asks for the same page again.
	 */
	private int currPage = 1; // 记录请求当前的Page

	@Override
	protected void onCreate() {

		setContentView(R.layout.my_activiting_act);

		mIntent = getIntent();

		initUI();

		mNewMemberIndex = mIntent.getStringExtra("mNewMemberIndex");
		// Both null and "" skip the request and hide the list.
		if (mNewMemberIndex != null && !mNewMemberIndex.equals("")) {
			mGnTask = (GetNewActivitTask) new GetNewActivitTask()
					.execute(mNewMemberIndex, currPage + "", "10");
			mListContent.setVisibility(View.VISIBLE);
		} else {
			ToastTools.show(this, "无新激活客户");
			mListContent.setVisibility(View.INVISIBLE);
		}

	}

	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mLinf = LayoutInflater.from(this);

		mLpms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mListContent = (LinearLayout) findViewById(R.id.activity_list_layout);
		mMoreLayout = (LinearLayout) mLinf.inflate(
				R.layout.common_load_more_layout, null);

		mMoreNotice = (TextView) mMoreLayout.findViewById(R.id.txt_load_more);
		mPbr = (ProgressBar) mMoreLayout
				.findViewById(R.id.progress_load_more);

		mNotice = (TextView) findViewById(R.id.activity_new_notice);

		mMoreLayout.setClickable(true);

		mMoreLayout.setOnClickListener(this);

	}

	/**
	 * The id is the index within the current page, so ids repeat on every page (0 to 9). The
	 * widget fields are overwritten for each row; only cuInfo, captured by the click listener,
	 * stays tied to its row.
	 */
	public void addSingleView(int id, final ConsultantUserInfo cuInfo, int total) {
		mContentView = mLinf
				.inflate(R.layout.my_activiting_item_layout, null);
		// 初始化控件
		mUserIcon = (ImageView) mContentView
				.findViewById(R.id.activiting_user_icon);
		mStateIcon = (ImageView) mContentView
				.findViewById(R.id.activiting_state_icon);

		mUserName = (TextView) mContentView
				.findViewById(R.id.activiting_user_name);
		mActivitTime = (TextView) mContentView
				.findViewById(R.id.text_activiting_time);
		mActivitSource = (TextView) mContentView
				.findViewById(R.id.text_activiting_source);
		// 设置控件显示
		mUserName.setText(cuInfo.getNickName());
		mActivitTime.setText(cuInfo.getCreateDate());

		mActivitSource.setText(cuInfo.getShareSource());
		try {
			// An OutOfMemoryError while loading the picture is only logged, and the row is still
			// added.
			ImageLoadUtil.getInstance().load(cuInfo.getPic(), mUserIcon);
		} catch (OutOfMemoryError e) {
			LogUtil.e("ActivatingAct", "_bitmap OutOfMemoryError useDefault bitmap");
		}

		mContentView.setLayoutParams(mLpms);

		// 添加到根布例
		if (mListContent.getChildCount() <= total) {
			// The child count includes the footer once it exists. With total 25, the first row
			// adds the footer (count 1) and is inserted at index 0, giving [row, footer]; later
			// rows also land just above the footer.
			if (mAcharge) {
				mMoreLayout.setClickable(true);
				mListContent.addView(mMoreLayout);
				mAcharge = false;
			}

			mListContent.addView(mContentView, mListContent.getChildCount() - 1);
		} else {
			// Reached only when the child count exceeds total, and then the row is appended at the
			// end.
			mListContent.addView(mContentView);
		}
		mContentView.setClickable(true);
		mContentView.setId(id);
		mContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the client's detail screen with its id and the fixed flag "0".
				IntentionCustomAct.actionIntentionCustomAct(ActivatingAct.this,
						cuInfo.getId(), "0");
			}
		});

	}

	public void onViewClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Footer click: shows the loading text and spinner, then fetches page currPage.
		case R.id.load_layout:
			mMoreNotice
					.setText(getResources().getString(
							R.string.my_notice_loading_data));
			mPbr.setVisibility(View.VISIBLE);
			mGnTask = (GetNewActivitTask) new GetNewActivitTask().execute(
					mNewMemberIndex, currPage + "", "10");
			break;
		case R.id.title_img_left:
			finish();
			break;

		}
	}

	private class GetNewActivitTask extends
			AsyncTask<String, Void, ConsultNewClientDto> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected ConsultNewClientDto doInBackground(String... params) {
			ConsultNewClientDto result;
			try {
				result = getAppContext()
						.getApiManager()
						.getNewActivitClientList(params[0], params[1],
								params[2]);
			} catch (MessagingException e) {
				// Written on the worker thread and read only in onPostExecute after this returns.
				mErrorMess = e.getMessage();
				e.printStackTrace();
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(ConsultNewClientDto result) {
			if (result != null) {
				cuList = result.getInfo().getResult();

				int total = result.getInfo().getPageInfo().getTotal();

				// Advances before the rows are added, so the next footer click asks for the
				// following page.
				currPage = result.getInfo().getPageInfo().getNowPage() + 1;
				if (cuList != null && cuList.size() != 0) {
					mListContent.setVisibility(View.VISIBLE);
					for (int id = 0; id < cuList.size(); id++) {

						addSingleView(id, cuList.get(id), total);
					}
					// Subtracting 1 leaves out the footer. For example, with total 25, after the
					// third page there are 25 rows plus the footer (26 children), 25 ≥ 25, so the
					// toast shows and the last child, the footer, is removed.
					if (mListContent.getChildCount() - 1 >= result.getInfo()
							.getPageInfo().getTotal()) {
						ToastTools.show(ActivatingAct.this,getResources().getString(
								R.string.my_notice_load_data_complete));
						mListContent.removeViewAt(mListContent.getChildCount() - 1);
					} else {
						mMoreNotice
								.setText(getResources()
										.getString(R.string.my_notice_load_more2));
						mPbr.setVisibility(View.GONE);
					}

					mNotice.setVisibility(View.GONE);
				} else if (mAcharge) {
					mNotice.setVisibility(View.VISIBLE);
					mListContent.setVisibility(View.GONE);
				} else {
					mMoreNotice.setText(getResources().getString(
							R.string.my_notice_load_more2));
					mPbr.setVisibility(View.GONE);
				}

			} else {
				ToastTools.show(ActivatingAct.this, mErrorMess);
				// The same footer-or-notice choice as for an empty page, made after showing the
				// error message.
				if (mAcharge) {
					mNotice.setVisibility(View.VISIBLE);
					mListContent.setVisibility(View.GONE);
				} else {
					mMoreNotice.setText(getResources().getString(
							R.string.my_notice_load_more2));
					mPbr.setVisibility(View.GONE);
				}

			}
			// The loading dialog is closed on every path, success or failure.
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}

	}
}
