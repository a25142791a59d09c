/*
 * Reads an edit type, a customer id and a CustomerDataConfigBean from the intent, then fills the
 * editor with the bean's current description. Tapping the title's right text sends the customer
 * id, config id and trimmed text to submitUserDataChooseItem on a background task. On success it
 * posts UpdateCustomerInfoEvent, writes the text into the bean and returns the bean to the caller
 * as result 2. On failure it shows the exception message, if any.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * Free-text editor for one customer data item (state 10) or the remark (state 11). On success it
 * returns the updated bean with result code 2, as ListSingleItemSelectActivity does for choice
 * items.
 */
public class UserdataSelfReasonEditActivity extends BasicLoadedAct {

	private static final String TAG = "UserdataSelfReasonEditActivity";
	/**
	 * Callers build the intent with these public keys; the result bean comes back under
	 * USER_DATA_SINGLE_CHOOSE_BEAN.
	 */
	public static final String USER_SPECIAL_ITEM_DATA_TYPE_STATE = "user_special_item_data_type_state";
	public static final String USER_CUSTOMER_ID_STRING = "user_customer_id_string";
	public static final String USER_DATA_SINGLE_CHOOSE_BEAN = "user_data_single_choose_bean";
	/** 备注 */
	public static final int TYPE_REMARK = 11;

	private EditText etContentEditText;
	private CustomerDataConfigBean mCustomerDataConfigBean;
	private String mCustomerId;
	/**
	 * Set on each submit and read in onPostExecute, so the bean gets exactly the text that was
	 * sent.
	 */
	private String mContent;
	private SubmitUserDataTask mSubmitUserDataTask;

	@Override
	protected void onCreate() {
		setContentView(R.layout.userdata_self_reason_edit_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		etContentEditText = (EditText) findViewById(R.id.userdata_self_reason_edit);

		Intent intent = getIntent();
		// A missing type defaults to 10; the type only picks the hint, and any value but 11 gets
		// the content hint.
		int type = intent.getIntExtra(USER_SPECIAL_ITEM_DATA_TYPE_STATE, 10);
		mCustomerId = intent.getStringExtra(USER_CUSTOMER_ID_STRING);
		// Must not be null: its name sets the title next, and its ids go into the submit.
		mCustomerDataConfigBean = (CustomerDataConfigBean) intent.getSerializableExtra(USER_DATA_SINGLE_CHOOSE_BEAN);

		mTitleBar.setTitle(mCustomerDataConfigBean.getCustomerConfigName());
		mTitleBar.setRightText("提交");
		mTitleBar.setOnClickListener(this);
		etContentEditText.setHint(type == TYPE_REMARK ? "请输入备注" : "请输入内容");
		String oldContent = mCustomerDataConfigBean.getCustomerConfigValueDesc();
		// An existing value is shown with the cursor placed after its last character.
		if (!StringUtil.isEmpty(oldContent)) {
			etContentEditText.setText(oldContent);
			etContentEditText.setSelection(oldContent.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			mContent = etContentEditText.getText().toString().trim();
			if (StringUtil.isEmpty(mContent)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// Order matters: doInBackground passes customer id, config id and text by position.
			mSubmitUserDataTask = (SubmitUserDataTask) new SubmitUserDataTask().execute(mCustomerId,
					mCustomerDataConfigBean.getCustomerConfigId(), mContent);
			break;
		default:
			break;
		}
	}

	/****************** 提交对客户资料修改 ***************/
	private class SubmitUserDataTask extends AsyncTask<String, Void, Result> {
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {
				mResult = getAppContext().getApiManager().submitUserDataChooseItem(params[0], params[1],
						params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// The event is posted before the screen finishes, so listeners learn of the change
				// even though the result bean also goes back.
				EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
				Toast.makeText(UserdataSelfReasonEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				// The text is both the value and its description; the click indexes set by the
				// caller travel back with the bean.
				mCustomerDataConfigBean.setCustomerConfigValue(mContent);
				mCustomerDataConfigBean.setCustomerConfigValueDesc(mContent);
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(USER_DATA_SINGLE_CHOOSE_BEAN, mCustomerDataConfigBean);
				mIntent.putExtras(mBundle);
				// Result code 2 returns the updated bean to the caller, as
				// ListSingleItemSelectActivity does for choice items.
				setResult(2, mIntent);
				finish();
			} else {
				// A non-zero result code with no exception closes the dialog and shows nothing.
				if (errorMess != null) {
					Toast.makeText(UserdataSelfReasonEditActivity.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a submit still running when the screen goes away.
		if (mSubmitUserDataTask != null) {
			cancelAsyncTask(mSubmitUserDataTask);
		}
	}
}
