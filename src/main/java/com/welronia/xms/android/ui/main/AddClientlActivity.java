/*
 * Collects a name, phone number and remark for a new client, checks them, and submits them in the
 * background through the app's API manager. onCreate inflates the layout and reads the launch
 * extras: the client type under "TAG" and an optional prefilled phone under "PHONE". It then wires
 * the title bar, fields and delete icons to this activity's own listeners. A tap on the title's
 * right button runs the checks and, if they pass, starts AddClientTask. The task's result either
 * opens the customer detail screen or shows a dialog about an existing customer.
 */
package com.welronia.xms.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

public class AddClientlActivity extends BasicLoadedAct implements TextWatcher,
		View.OnFocusChangeListener {
	private TitleBar titleBar;
	/**
	 * Fields 1, 2 and 4 hold the name, phone and remark, as ckeckAndSaveInfo reads them back, and
	 * each field has the delete icon with the same number.
	 */
	private EditText etInput1, etInput2, etInput4;
	private ImageView ivDelete1, ivDelete2, ivDelete4;
	private TextView tvHint4;

	/**
	 * Client type taken from the "TAG" extra, defaulting to 0; it picks the title and is sent to
	 * the server as a decimal string.
	 */
	private int mClientType;
	private ConfirmDeleteDialogClient mConfirmNoticeClient;

	@Override
	protected void onCreate() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be looked up here before bindListener runs, because bindListener calls
		// methods on every one of them.
		initLayoutByTag();
		bindListener();
	}

	/**
	 * Launches the form with the client type under "TAG" and no phone extra, so the phone field
	 * starts empty.
	 */
	public static void startAction(Context pContext, int flag) {
		Intent intent = new Intent(pContext, AddClientlActivity.class);
		intent.putExtra("TAG", flag);
		pContext.startActivity(intent);
	}

	/**
	 * Same as the other overload, but also passes a phone number that initLayoutByTag trims and
	 * places in the phone field.
	 */
	public static void startAction(Context pContext, int flag, String phone) {
		Intent intent = new Intent(pContext, AddClientlActivity.class);
		intent.putExtra("TAG", flag);
		intent.putExtra("PHONE", phone);
		pContext.startActivity(intent);
	}

	private void initLayoutByTag() {
		setContentView(R.layout.addclient_activity);
		titleBar = (TitleBar) findViewById(R.id.addclient_titlebar);
		etInput1 = (EditText) findViewById(R.id.addclient_input1);
		etInput2 = (EditText) findViewById(R.id.addclient_input2);
		etInput4 = (EditText) findViewById(R.id.addclient_input4);
		ivDelete1 = (ImageView) findViewById(R.id.addclient_delete1);
		ivDelete2 = (ImageView) findViewById(R.id.addclient_delete2);
		ivDelete4 = (ImageView) findViewById(R.id.addclient_delete4);
		tvHint4 = (TextView) findViewById(R.id.addclient_hint4);
		mClientType = getIntent().getIntExtra("TAG", 0);
		// Types 3 and 2 each set their own title; any other type, including the default 0, leaves
		// the title bar text unchanged.
		if (mClientType == 3) {
			titleBar.setTitle(R.string.addcome_title);
		} else if (mClientType == 2) {
			titleBar.setTitle(R.string.addcall_title);
		}
		String s = null;
		// A missing PHONE extra gives an empty field, and a present one is trimmed, so " 12345 "
		// is shown as "12345".
		s = getIntent().getStringExtra("PHONE") == null ? "" : getIntent()
				.getStringExtra("PHONE").trim();
		etInput2.setText(s);
	}

	private void bindListener() {
		// This activity is the one click handler for the title bar and the three delete icons, and
		// onClick tells them apart by view id, including the title bar's left and right ids.
		titleBar.setOnClickListener(this);
		// Only the remark field has the text watcher, so the delete icons for name and phone are
		// refreshed by focus changes or by typing in the remark field.
		etInput4.addTextChangedListener(this);
		etInput1.setOnFocusChangeListener(this);
		etInput2.setOnFocusChangeListener(this);
		etInput4.setOnFocusChangeListener(this);
		ivDelete1.setOnClickListener(this);
		ivDelete2.setOnClickListener(this);
		ivDelete4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			ckeckAndSaveInfo();
			break;
		case R.id.addclient_delete1:
			clearTxt(etInput1);
			break;
		case R.id.addclient_delete2:
			clearTxt(etInput2);
			break;
		case R.id.addclient_delete4:
			clearTxt(etInput4);
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one toast: empty
	 * phone, a phone rejected by StringUtil.isPhone, empty name, then a name outside 2 to 10
	 * characters after trimming. For example, "  Al  " trims to "Al" (length 2) and passes, while
	 * an 11-character name is rejected.
	 */
	private void ckeckAndSaveInfo() {
		String sName = etInput1.getText().toString().trim();
		String sPhone = etInput2.getText().toString().trim();
		String sMark = etInput4.getText().toString().trim();
		if (StringUtil.isEmpty(sPhone)) {
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPhone(sPhone)) {
			Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(sName)) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
		} else if ((sName.length() > 10) || sName.length() < 2) {
			Toast.makeText(this, "姓名的长度限制为2-10个字符，请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Arguments are positional for postUserBasicInfo: index 1 is the name, 5 the phone, 6
			// the remark, 7 the client type as a string, and the other five are null.
			new AddClientTask().execute(null, sName, null, null, null, sPhone,
					sMark, mClientType + "", null);
		}
	}

	private void clearTxt(EditText et) {
		et.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeIconState();
		// Only the remark field reports here, so the counter shows its new length out of 500; for
		// example, 37 characters gives "37/500".
		tvHint4.setText(s.length() + "/500");
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// 检测焦点状态
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		changeIconState();
	}

	/**
	 * For each field, the delete icon is visible only while that field has focus and its trimmed
	 * text is non-empty, so a field holding only spaces keeps its icon hidden.
	 */
	private void changeIconState() {
		if (etInput1.hasFocus()) {
			if (!etInput1.getText().toString().trim().equals("")) {
				ivDelete1.setVisibility(View.VISIBLE);
			} else {
				ivDelete1.setVisibility(View.GONE);
			}
		} else {
			ivDelete1.setVisibility(View.GONE);
		}
		if (etInput2.hasFocus()) {
			if (!etInput2.getText().toString().trim().equals("")) {
				ivDelete2.setVisibility(View.VISIBLE);
			} else {
				ivDelete2.setVisibility(View.GONE);
			}
		} else {
			ivDelete2.setVisibility(View.GONE);
		}
		if (etInput4.hasFocus()) {
			if (!etInput4.getText().toString().trim().equals("")) {
				ivDelete4.setVisibility(View.VISIBLE);
			} else {
				ivDelete4.setVisibility(View.GONE);
			}
		} else {
			ivDelete4.setVisibility(View.GONE);
		}
	}

	private class AddClientTask extends
			AsyncTask<String, Void, ClientsBelongToResultBean> {

		/**
		 * Set from the exception message when the API call throws MessagingException, in which
		 * case doInBackground returns null.
		 */
		String errorMess = null;

		@Override
		protected void onPreExecute() {
			// Shows the progress dialog that onPostExecute dismisses first, so it stays up for the
			// whole request.
			showDialog();
		}

		@Override
		protected ClientsBelongToResultBean doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().postUserBasicInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(
				final ClientsBelongToResultBean result) {
			super.onPostExecute(result);
			dismissDialog();
			// Success means a non-null result with result code "0"; any other code, a thrown
			// MessagingException or a null return falls through to the retry toast at the end.
			if (result != null && "0".equals(result.getResultCode())) {
				LogUtil.i("BasicAct", "添加到访客户或来电客户");

				// The string flags decide the outcome. An unregistered customer opens the detail
				// screen for the returned id and name and closes this form. Otherwise a bound
				// customer gets a dialog naming the consultant, and any other case gets a dialog
				// saying the customer is registered and cannot be added.
				if ("false".equals(result.getInfo().getCustomerIsRegister())) {

					CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(
							AddClientlActivity.this, result.getInfo().getCustomerId(), result.getInfo().getCustomerName());
					finish();

				} else if ("true".equals(result.getInfo().getBound())) {

					String leftString = "确定";
					String rightString = "联系该置业顾问";
					String noticeMesString = "客户已存在 \n 顾问归属   "
							+ result.getInfo().getConsultantName() + " "
							+ result.getInfo().getConsultantMobile();

					mConfirmNoticeClient = new ConfirmDeleteDialogClient(
							leftString, rightString,
							R.drawable.bg_green_selector,
							R.drawable.bg_green_selector,
							AddClientlActivity.this, noticeMesString, 0, 0,
							R.style.ConfirmDialog,
							new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

								@Override
								public void isDelete() {
									// The right button calls the consultant's mobile directly with
									// ACTION_CALL rather than opening the dialer, with NEW_TASK
									// added before starting it.
									Intent mIntent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ result.getInfo()
															.getConsultantMobile()));
									mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(mIntent);
								}

							});
					mConfirmNoticeClient.setCanceledOnTouchOutside(true);
					mConfirmNoticeClient.show();

				} else {

					String leftString = "确定";
					String rightString = "确定";
					String noticeMesString = "该客户已注册，不能添加";

					mConfirmNoticeClient = new ConfirmDeleteDialogClient(
							leftString, rightString,
							R.drawable.bg_green_selector,
							R.drawable.bg_green_selector,
							AddClientlActivity.this, noticeMesString, 0, 0,
							R.style.ConfirmDialog,
							new ConfirmDeleteDialogClient.onConfirmDeleteListener() {

								// Both button labels are the same and this listener has no action,
								// so this dialog only informs.
								@Override
								public void isDelete() {

								}

							}, leftString, rightString, true);
					mConfirmNoticeClient.setCanceledOnTouchOutside(true);
					mConfirmNoticeClient.show();
				}
			} else {
				Toast.makeText(AddClientlActivity.this, "添加失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
