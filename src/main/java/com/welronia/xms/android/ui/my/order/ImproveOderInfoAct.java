/*
 * Collects the details for a customer's order and submits them. initUI reads the member id and
 * type from the launching Intent and starts GetIntentionClientInfoTask, which loads the customer's
 * name, remark name, phone, gender icon and round avatar. The product, batch and house-number rows
 * open picker screens with startActivityForResult, and onActivityResult uses the result code (1028
 * product, 1013 batch, 1011 house number) to store the chosen ids. Once a product id is set, the
 * confirm button runs SubmitUserOrder with the room key, member data, budget text and product id,
 * and the screen closes after either outcome.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.VipUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

/**
 * 完善订单信息
 */
public class ImproveOderInfoAct extends BasicLoadedAct implements
		OnClickListener {

	private RelativeLayout mChooseTimesLayout;
	private RelativeLayout mDealHouseNumLayout;
	private RelativeLayout mChooseNameLayout;
	private Button mDealInfoBtn;
	private TextView mTimes;
	private TextView mHouseNum;
	private EditText mBudget;
	private TextView mUserName;
	private TextView mNickName;
	private ImageView mGender;
	private ImageView mUserPhoto;
	private TextView mUserPhone;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;
	private GetIntentionClientInfoTask mGCtask;
	private SubmitUserOrder mSUtask;
	private Intent mIntent;
	private String memberId;
	/**
	 * Batch key returned by ChooseTimesAct; the house-number picker opens only once it is set, and
	 * it is passed to that picker as "mBatch".
	 */
	private String mTimesKey;
	private String memberType;
	private String mCurrentChooseTimes;
	private String roomKey;// 户型ID
	private String houseId;// 产品ID
	private String houseName;// 产品名称
	private TextView orderNameContent;

	@Override
	protected void onCreate() {
		setContentView(R.layout.order_improve_order_info_act);
		mIntent = getIntent();
		initUI();
	}

	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mChooseTimesLayout = (RelativeLayout) findViewById(R.id.order_improve_times_layout);
		mChooseTimesLayout.setOnClickListener(this);
		mDealHouseNumLayout = (RelativeLayout) findViewById(R.id.order_improve_house_num_layout);
		mDealHouseNumLayout.setOnClickListener(this);
		mDealInfoBtn = (Button) findViewById(R.id.order_imporve_info_ok_btn);
		mDealInfoBtn.setOnClickListener(this);
		mTimes = (TextView) findViewById(R.id.order_improve_times_content);
		mHouseNum = (TextView) findViewById(R.id.order_improve_house_num_content);
		mBudget = (EditText) findViewById(R.id.order_improve_budget_content);
		mUserPhoto = (ImageView) findViewById(R.id.order_user_custom_photo_img);
		mGender = (ImageView) findViewById(R.id.order_custom_sex_img);
		mUserName = (TextView) findViewById(R.id.order_user_custom_username);
		mNickName = (TextView) findViewById(R.id.order_custom_remarkname);
		mUserPhone = (TextView) findViewById(R.id.oder_improve_phone_content);
		orderNameContent = (TextView) findViewById(R.id.order_improve_name_content);
		// Without a launching Intent no customer-info task starts, and memberId and memberType
		// stay null.
		if (mIntent != null) {
			memberId = mIntent.getStringExtra("mUserId");
			memberType = mIntent.getStringExtra("memberType");
			mGCtask = (GetIntentionClientInfoTask) new GetIntentionClientInfoTask()
					.execute(memberId, memberType);
		}
		mChooseNameLayout = (RelativeLayout) findViewById(R.id.order_improve_name_layout);
		mChooseNameLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_imporve_info_ok_btn:
			// The product is the only field checked before submitting; room key and budget may
			// still be null or empty.
			if (StringUtil.isEmpty(houseId)) {
				ToastTools.show(this, "请选择产品名称", Toast.LENGTH_SHORT,
						Gravity.CENTER);
			} else {
				// doInBackground hands params[0] to params[4] to SubmitOrder by position, so the
				// order roomKey, memberId, memberType, budget, houseId must be kept.
				mSUtask = (SubmitUserOrder) new SubmitUserOrder().execute(
						roomKey, memberId, memberType, mBudget.getText()
								.toString(), houseId);
			}
			break;
		case R.id.order_improve_name_layout:
			// The current houseId, null before any choice, is sent under "key"; the picker answers
			// with result code 1028.
			startActivityForResult(new Intent(this, ChooseNameAct.class)
					.putExtra("key", houseId), 1027);
			break;
		case R.id.order_improve_times_layout:
			startActivityForResult(new Intent(this, ChooseTimesAct.class), 1012);
			break;
		case R.id.order_improve_house_num_layout:
			// The house-number picker needs a batch first: with no batch text a notice appears,
			// and with text but no mTimesKey nothing happens.
			if (mTimes.getText().toString() == null
					|| mTimes.getText().toString().equals("")) {
				Toast.makeText(ImproveOderInfoAct.this,
						getString(R.string.my_add_choose_num_notice),
						Toast.LENGTH_SHORT).show();
			} else {
				if (mTimesKey != null) {
					Intent intent = new Intent(this, ChooseDealHouseNumAct.class);
					intent.putExtra("mBatch", mTimesKey);
					startActivityForResult(intent, 1010);
				}
			}
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from running, because a cancelled AsyncTask calls
		// onCancelled instead; this matters since the dialog and finish calls there would
		// otherwise run after mAlertDialog is set to null below.
		if (mSUtask != null) {
			mSUtask.cancel(true);
			mSUtask = null;
		}
		if (mGCtask != null) {
			mGCtask.cancel(true);
			mGCtask = null;
		}
		if (mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code, because each picker answers with its
		// own code; for example, ChooseTimesAct is started with 1012 and answers with 1013. Any
		// other code, such as the one from a picker closed with back, changes nothing.
		switch (resultCode) {
		case 1028:
			if (data != null) {
				houseId = data.getStringExtra("key");
				houseName = data.getStringExtra("value");
				orderNameContent.setText(houseName);
			}
			break;
		case 1011:
			if (data != null) {
				mHouseNum.setText(data.getStringExtra("number"));
				roomKey = data.getStringExtra("roomKey");
			}
			break;
		case 1013:
			if (data != null) {
				mTimes.setText(data.getStringExtra("times"));
				mTimesKey = data.getStringExtra("timeskey");
				// A new batch clears the shown house number, because that number was picked within
				// the previous batch.
				if (mHouseNum != null) {
					mHouseNum.setText("");
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetIntentionClientInfoTask extends
			AsyncTask<String, Void, VipUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected VipUserDto doInBackground(String... params) {
			// Stays null when the call throws; mErrorMess then holds the exception message that
			// onPostExecute shows.
			VipUserDto vudto = null;
			try {
				vudto = getAppContext().getApiManager().getVipUserInfo(
						params[0], params[1]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return vudto;
		}

		@Override
		protected void onPostExecute(VipUserDto result) {
			if (result != null) {
				mUserName.setText(result.getInfo().getName());
				mNickName.setText("备注名: "
						+ result.getInfo().getCustomerRemarkName());
				mUserPhone.setText(result.getInfo().getPhone());
				String gender = result.getInfo().getGender();
				// The strings MAN and WOMAN choose the icon; any other value clears the
				// background.
				if (gender.equals("MAN")) {
					mGender.setImageResource(R.drawable.common_man);
					mGender.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.common_man));
				} else if (gender.equals("WOMAN")) {
					mGender.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.common_women));
				} else {
					mGender.setBackgroundDrawable(null);
				}

				try {
					// The listener shows the user_man placeholder while loading and on failure. On
					// success it shows a round copy made by BitmapUtil.toRoundBitmap, and a null
					// bitmap also falls back to the placeholder.
					ImageLoadUtil.getInstance().load(result.getInfo().getPic(), mUserPhoto,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								((ImageView) view)
										.setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								((ImageView) view)
										.setImageResource(R.drawable.user_man);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView) view).setImageBitmap(BitmapUtil
											.toRoundBitmap(loadedImage));
								} else {
									((ImageView) view)
											.setImageResource(R.drawable.user_man);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				}catch(OutOfMemoryError e){
					// Running out of memory during the load is only logged; nothing further is
					// done to the view here.
					LogUtil.e("ImproveOrderInfoAct", "_bitmap OutOfMemoryError useDefault bitmap");
				}
			} else {
				// mErrorMess is the message of the exception caught in doInBackground.
				ToastTools.show(ImproveOderInfoAct.this, mErrorMess);
			}
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}

	}

	private class SubmitUserOrder extends AsyncTask<String, Void, Result> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = getAppContext().getApiManager().SubmitOrder(params[0],
						params[1], params[2], params[3], params[4]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			// Success needs a non-null result whose result code is the string "0". Any other code,
			// or a failed call, shows the failure toast with mErrorMess appended.
			if (result != null && result.getResultCode().equals("0")) {
				Toast.makeText(ImproveOderInfoAct.this, "提交成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(ImproveOderInfoAct.this, "提交失败:" + mErrorMess,
						Toast.LENGTH_SHORT).show();
			}
			mAlertDialog.closeDialogLoading();
			// The screen closes after success or failure, without setting a result for its caller.
			finish();
			super.onPostExecute(result);
		}

	}

}
