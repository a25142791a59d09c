/*
 * actionToReasonEditAct packs a ChoosedBean and a type into the intent, and onCreate reads them
 * back to shape the screen. Tapping the title's right text checks the input and starts
 * SubmitReasonTask with four strings whose order depends on the type. On success the task
 * broadcasts an update action and closes the screen; on failure it shows the exception message, if
 * any.
 */
package com.welronia.xms.android.ui.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Free-text reason editor. Type 2 applies to delay signing (with the new sign date), type 3 backs
 * out of an identification with an "其他" reason chosen in ListSingleItemSelectActivity.
 */
public class ReasonEditActivity extends BasicLoadedAct {

	private static final String TAG = "ReasonEditActivity";
	/**
	 * These keys are shared by actionToReasonEditAct and onCreate.
	 */
	private static final String REASON_CHOOSED_BEAN = "reason_choosed_bean";
	private static final String REASON_ACTION_TYPE = "reason_action_type";
	/** 延期签约申请 */
	public static final int TYPE_DELAY_SIGN = 2;
	/** 退认筹其他原因 */
	public static final int TYPE_BACK_SUBSCRIPTION = 3;

	/**
	 * Must not be null: type 2 reads its due date in onCreate, and both types read ids from it on
	 * submit.
	 */
	private ChoosedBean mChoosedBean;
	private int mActionType;
	private EditText etReasonEditText;
	private TextView tvDelayDateTextView;
	/** 选择的延期签约日期, yyyy-MM-dd */
	private String mDelayDate;
	private SubmitReasonTask mSubmitReasonTask;

	/**
	 * The bean goes in a Bundle as Serializable and the type as an int extra.
	 */
	public static void actionToReasonEditAct(Context pContext, ChoosedBean pBean, int pActionType) {
		Intent intent = new Intent(pContext, ReasonEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(REASON_CHOOSED_BEAN, pBean);
		intent.putExtras(bundle);
		intent.putExtra(REASON_ACTION_TYPE, pActionType);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.reason_edit_main_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		etReasonEditText = (EditText) findViewById(R.id.reason_edit_content_edit);
		tvDelayDateTextView = (TextView) findViewById(R.id.reason_edit_delay_date_text);

		mChoosedBean = (ChoosedBean) getIntent().getSerializableExtra(REASON_CHOOSED_BEAN);
		// A missing extra falls back to type 3; any value other than 2 is handled as a back-out.
		mActionType = getIntent().getIntExtra(REASON_ACTION_TYPE, TYPE_BACK_SUBSCRIPTION);

		mTitleBar.setRightText("提交");
		// Only type 2 shows the date row and makes it clickable, so mDelayDate stays null for
		// other types.
		if (mActionType == TYPE_DELAY_SIGN) {
			mTitleBar.setTitle("延期签约申请");
			etReasonEditText.setHint("请输入延期签约的原因");
			findViewById(R.id.reason_edit_delay_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.reason_edit_due_date_text)).setText(mChoosedBean.getSignDueDate());
			findViewById(R.id.reason_edit_delay_date_layout).setOnClickListener(this);
		} else {
			mTitleBar.setTitle("退认筹原因");
			etReasonEditText.setHint("请输入退认筹的原因");
		}
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.reason_edit_delay_date_layout:
			showDelayDatePickerDialog();
			break;
		case R.id.title_right:
			// Whitespace-only text trims to empty and is rejected.
			String reason = etReasonEditText.getText().toString().trim();
			if (StringUtil.isEmpty(reason)) {
				Toast.makeText(this, "请输入原因", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mActionType == TYPE_DELAY_SIGN) {
				// The date is set only through the picker, so type 2 cannot submit until one is
				// chosen.
				if (StringUtil.isEmpty(mDelayDate)) {
					Toast.makeText(this, "请选择延期签约日期", Toast.LENGTH_SHORT).show();
					return;
				}
				// doInBackground passes params by position, so this order must match the API call
				// of the same type.
				mSubmitReasonTask = (SubmitReasonTask) new SubmitReasonTask().execute(
						mChoosedBean.getCustomerId(), mChoosedBean.getBuyFlowId(), reason, mDelayDate);
			} else {
				mSubmitReasonTask = (SubmitReasonTask) new SubmitReasonTask().execute(
						mChoosedBean.getBuyFlowId(), mChoosedBean.getCustomerId(), mChoosedBean.getChooseId(), reason);
			}
			break;
		default:
			break;
		}
	}

	private void showDelayDatePickerDialog() {
		// The picker opens at today's date.
		Calendar d = Calendar.getInstance(Locale.CHINA);
		// DatePicker's monthOfYear is 0-based like Calendar's, so it goes to chosen.set unchanged:
		// index 0 prints as 01.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance(Locale.CHINA);
				chosen.set(year, monthOfYear, dayOfMonth);
				// The date is kept and sent in yyyy-MM-dd form.
				mDelayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(chosen.getTime());
				tvDelayDateTextView.setText(mDelayDate);
			}
		}, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Type 2 sends customer id, buy flow id, reason and date to submitDelayApplay; type 3 sends buy
	 * flow id, customer id, reason id and reason text to submitBackSubscription.
	 */
	private class SubmitReasonTask extends AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog("提交中……");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				// mActionType is set only in onCreate, so it picks the same branch that chose the
				// parameter order.
				if (mActionType == TYPE_DELAY_SIGN) {
					mResult = getAppContext().getApiManager()
							.submitDelayApplay(params[0], params[1], params[2], params[3]);
				} else {
					mResult = getAppContext().getApiManager()
							.submitBackSubscription(params[0], params[1], params[2], params[3]);
				}
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			// Result code "0" is success. Any other code with no exception closes the dialog and
			// shows no message.
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(ReasonEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA")); // 发送广播
				finish();
			} else {
				if (errorMess != null) {
					Toast.makeText(ReasonEditActivity.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a submit still running when the screen goes away.
		if (mSubmitReasonTask != null) {
			cancelAsyncTask(mSubmitReasonTask);
		}
	}
}
