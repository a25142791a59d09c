/*
 * Collects a subscription amount and method for one customer and submits them to the API manager.
 * The customer id and an amount arrive as intent extras from actionToGoToIdentificationAct. The
 * method is picked in ListSingleItemSelectActivity, whose returned ChoosedBean fills both the
 * method text and the amount field and supplies the choose id sent with the request. The title
 * bar's right action checks both fields and starts SubmitScriptionTask; on success it posts
 * UpdateCustomerInfoEvent, sends two update broadcasts and closes the screen. Leaving through the
 * back key or the title's left button asks for confirmation first.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

public class GoToIdentificationActivity extends BasicLoadedAct implements
		View.OnClickListener {

	private static final String TAG = "GoToIdentificationActivity";
	public static final String IDENTIFY_USER_CUSTOMER_ID_STRING = "identify_user_customer_id_string";
	public static final String CHIPS_TYPE_MONEY = "chips_type_money";


	/**
	 * Request code for the method picker; onActivityResult compares the request code against
	 * BASIC_IDENTIFY_RESULT, which holds the same value 5, so the two constants must stay equal.
	 */
	public static final int BASIC_IDENTIFY_RESQUEST = 5;
	public static final int BASIC_IDENTIFY_RESULT = 5;

	private Intent mIntent;
	private RelativeLayout rlMoneyRelativeLayout;

	private RelativeLayout rlIndentifyRelativeLayout;

	private TextView tvIdentiTextView;

	private EditText tvInputMoneyEditText;

	private ImageView ivDeleteImageView;

	private String mCustomerId;

	private ConfirmDeleteDialogClient mConfirmNoticeClient;
	private String mChipsMoney;

	/**
	 * Selected method; created empty before the first picker launch and then replaced by whatever
	 * the picker returns, which is null if the extra is missing.
	 */
	private ChoosedBean mChoosedBean;

	private SubmitScriptionTask mSubmitScriptionTask;



	public static void actionToGoToIdentificationAct(Context context,
			String pCustomerId, String chipsTypeMoney) {
		Intent intent = new Intent(context, GoToIdentificationActivity.class);
		intent.putExtra(IDENTIFY_USER_CUSTOMER_ID_STRING, pCustomerId);
		intent.putExtra(CHIPS_TYPE_MONEY, chipsTypeMoney);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	private void initUI() {
		setContentView(R.layout.go_to_identification_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		rlMoneyRelativeLayout = (RelativeLayout) findViewById(R.id.to_identification_money_layout);
		rlIndentifyRelativeLayout = (RelativeLayout) findViewById(R.id.to_identification_method_layout);
		tvIdentiTextView = (TextView) findViewById(R.id.to_identification_method_context_text);
		tvInputMoneyEditText = (EditText) findViewById(R.id.to_identification_money_content_edit);
		ivDeleteImageView = (ImageView) findViewById(R.id.to_identification_money_delete_img);
	}

	private void registBroadCast() {

	}

	private void initData() {
		mIntent=getIntent();
		if (mIntent!=null) {
			mCustomerId=mIntent.getStringExtra(IDENTIFY_USER_CUSTOMER_ID_STRING);
			mChipsMoney=mIntent.getStringExtra(CHIPS_TYPE_MONEY);
			LogUtil.i(TAG, "认筹诚意金额_____："+mChipsMoney);
		}
	}

	private void setListener() {
		rlIndentifyRelativeLayout.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
		ivDeleteImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			backNoticeDialog();
			break;
		// The current bean, empty on first use, goes to the picker under
		// user_data_single_choose_bean, the same key read back in onActivityResult.
		case R.id.to_identification_method_layout:
			if (mChoosedBean==null) {
				mChoosedBean=new ChoosedBean();
			}
			Intent intent = new Intent(GoToIdentificationActivity.this,
					ListSingleItemSelectActivity.class);
			intent.putExtra("action_into_this_state", 0);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_data_single_choose_bean", mChoosedBean);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, BASIC_IDENTIFY_RESQUEST);
			break;
		case R.id.to_identification_money_delete_img:
			tvInputMoneyEditText.setText("");
			break;
		// An empty amount is reported before an empty method. When both are filled but the
		// customer id or bean is null, nothing is submitted and no message appears.
		case R.id.title_right:
			String contentString = tvInputMoneyEditText.getText().toString()
					.trim();
			String identifymethod = tvIdentiTextView.getText().toString().trim();
			if (StringUtil.isEmpty(contentString)) {
				Toast.makeText(this, "请填写诚意金", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(identifymethod)) {
				Toast.makeText(this, "请选择认筹方式", Toast.LENGTH_SHORT).show();
			} else {
				if (mCustomerId != null && mChoosedBean != null) {
					mSubmitScriptionTask = (SubmitScriptionTask) new SubmitScriptionTask()
							.execute(mCustomerId, mChoosedBean.getChooseId(),
									contentString);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		LogUtil.i(TAG, "onActivityResult intent: " + intent);
		// resultCode is not checked: any returned intent for request 5 replaces mChoosedBean, and
		// a non-null bean overwrites the amount field with its attached content.
		if (intent != null && requestCode == BASIC_IDENTIFY_RESULT) {
			mChoosedBean = (ChoosedBean) intent
					.getSerializableExtra("user_data_single_choose_bean");
			LogUtil.i(TAG, "onActivityResult1: " + mChoosedBean);
			if (mChoosedBean != null) {
				LogUtil.i(TAG, "onActivityResult2: "
						+ mChoosedBean.getChooseName());
				LogUtil.i(TAG, "onActivityResult2: "
						+ mChoosedBean.getCustomerId());
				LogUtil.i(TAG, "onActivityResult2: "
						+ mChoosedBean.getChooseId());
				tvIdentiTextView.setText(mChoosedBean.getChooseName());
				tvInputMoneyEditText.setText(mChoosedBean
						.getChooseAttachContent());
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Back is consumed here so the confirmation dialog runs instead of closing the screen
	 * directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backNoticeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The screen finishes only from the isDelete callback; setCanceledOnTouchOutside lets a tap
	 * outside close the dialog and leave the form open.
	 */
	private void backNoticeDialog() {
		mConfirmNoticeClient = new ConfirmDeleteDialogClient("取消",
				"确定", R.drawable.bg_green_selector,
				R.drawable.bg_green_selector, this,
				"确定要放弃认筹？", 0, 0,
				R.style.ConfirmDialog,
				new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
					@Override
					public void isDelete() {
						GoToIdentificationActivity.this.finish();
					}
				});
		mConfirmNoticeClient.setCanceledOnTouchOutside(true);
		mConfirmNoticeClient.show();
	}


	private class SubmitScriptionTask extends
	AsyncTask<String, Void, Result> {
		String errorMess;

		/**
		 * showDialog here is paired with dismissDialog at the start of onPostExecute, so the
		 * progress dialog closes on every outcome.
		 */
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		/**
		 * The arguments are the customer id, the choose id and the trimmed amount, in the order
		 * passed to execute; a MessagingException yields null and keeps its message for
		 * onPostExecute.
		 */
		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = GoToIdentificationActivity.this
						.getAppContext()
						.getApiManager()
						.submitSubscription(params[0], params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Success requires result code "0". Otherwise the exception message is shown if there was
		 * one, and a generic failure toast covers both a null result with no message and a code
		 * other than "0".
		 */
		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
				Toast.makeText(GoToIdentificationActivity.this, "提交成功",
						Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
				finish();
			} else if (null != errorMess) {
				Toast.makeText(GoToIdentificationActivity.this, errorMess,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GoToIdentificationActivity.this, "提交失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean executeSlildingAction() {
		return false;
	}
}
