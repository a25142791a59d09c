/*
 * Records either a customer visit (type 1) or a phone call (type 2). startAction packs the type,
 * the customer bean and the existing record count into an Intent, and onCreate reads them back to
 * build the layout for that type. The intention comes from a list chooser and the screenshot from
 * a picture picker, both through onActivityResult, while the two reminder times are picked with
 * chained date and time dialogs. Saving runs on a background thread that may upload temp.jpg and
 * then posts the record. mHandler shows the outcome on the main thread, sets a result and sends
 * refresh broadcasts.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.ListItemChooseActivity;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.fragment.CustomerMaintainFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * <p>
 * Title: AddVisitRecordActivity
 * </p>
 * <p>
 * Description: 添加到访记录界面
 * </p>
 * 
 */
public class AddVisitRecordActivity extends BasicLoadedAct implements View.OnClickListener {
	public static final String TAG = AddVisitRecordActivity.class.getSimpleName();
	/**
	 * These message codes pass from the save thread to mHandler, which acts only on these two
	 * values.
	 */
	private static final int DATA_FINISH = 4096;
	private static final int DATA_FAIL_FINISH = 4097;
	public static final String MINTENTIONAL_EXTRA = "MINTENTIONAL_EXTRA"; // 意向
	public static final String VISIT_RETRUN_TYPE_EXTRA = "VISIT_RETRUN_TYPE_EXTRA"; // 回访类型
																					// 1
																					// 到访
																					// 2
																					// 电访
	public static final String VISIT_RETRUN_COUNT_EXTRA = "VISIT_RETRUN_COUNT_EXTRA";

	/**
	 * These are the values of the type extra. They also go to showPicker to pick which reminder is
	 * set, and to the server as the record type "1" or "2".
	 */
	public static final int VISIT_TYPE = 1;
	public static final int RETURN_TYPE = 2;

	private int mCurrentType = VISIT_TYPE;// 1为到访,2为电访
	private RelativeLayout mRlAddPicture;

	private RelativeLayout mRlRecordIntention;

	private EditText mEtNote;

	private TextView mTvEtCount;

	private ImageView mIvPicture;

	private File mPicFile = null;

	private RelativeLayout mRlReturnRemind;

	private TextView mTvReturnTime;

	private RelativeLayout mRlVisitRemind;

	private TextView mTvVisitTime;

	/**
	 * Holds the chosen intention, whose id is sent on save and whose description is shown in
	 * mTvIntention. It starts empty, is preset from the customer bean in initData, and is replaced
	 * by the chooser's result.
	 */
	private GetallConfigBasicInfoOptionBean mGetallConfigBasicInfoOptionBean;

	private GetMaintianUserBasicInfoCustomerBean mGetMaintianUserBasicInfoCustomerBean;

	private Bitmap mBitmap;

	private Calendar mCalendar;

	private DatePickerDialog mDatePickerDialog;

	private TimePickerDialog mTimePickerDialog;

	private String mCustomerId;

	private TextView tv_text, tv_add_note;

	/**
	 * Holds the number of existing records as a decimal string, defaulting to "0".
	 * Integer.parseInt reads it for the labels and the save request, so a non-numeric value would
	 * throw there.
	 */
	private String mCount;

	/**
	 * Ignores repeated onDateSet calls until a time is picked. It is cleared once the time dialog
	 * opens and set again in onTimeSet or when showPicker opens a new date dialog.
	 */
	private boolean mFirst = true;

	/**
	 * Toast text shown when the server returns result code "0" but a responseStatus other than
	 * "2"; initView sets it per type.
	 */
	private String mToastNote;

	/**
	 * mCurrentTime and mSetTime hold epoch millis for now and for the picked date-time; they are
	 * compared so a reminder cannot be set in the past.
	 */
	private long mCurrentTime;

	private long mSetTime;

	private TextView mTvIntention;

	public static final String USERBASICINFO_EXTRA = "USERBASICINFO_EXTRA";

	/**
	 * type should be VISIT_TYPE or RETURN_TYPE; a null or empty count becomes "0" in initData.
	 */
	public static void startAction(Context pContext, int type, GetMaintianUserBasicInfoCustomerBean userBasicInfo,
			String count) {
		Intent intent = new Intent(pContext, AddVisitRecordActivity.class);
		intent.putExtra(VISIT_RETRUN_TYPE_EXTRA, type);
		intent.putExtra(USERBASICINFO_EXTRA, userBasicInfo);
		intent.putExtra(VISIT_RETRUN_COUNT_EXTRA, count);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// initData must run first, because initView reads mCurrentType, mCount and the customer
		// bean that initData fills in.
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mCalendar = Calendar.getInstance();
		// A missing extra means a visit record.
		mCurrentType = mIntent.getIntExtra(VISIT_RETRUN_TYPE_EXTRA, VISIT_TYPE);
		mCount = mIntent.getStringExtra(VISIT_RETRUN_COUNT_EXTRA);
		if (StringUtil.isEmpty(mCount))
			mCount = "0";
		mGetallConfigBasicInfoOptionBean = new GetallConfigBasicInfoOptionBean();
		mGetMaintianUserBasicInfoCustomerBean = (GetMaintianUserBasicInfoCustomerBean) mIntent
				.getSerializableExtra(USERBASICINFO_EXTRA);
		// Without the bean, mCustomerId stays null and the intention stays empty.
		if (mGetMaintianUserBasicInfoCustomerBean != null) {
			mCustomerId = mGetMaintianUserBasicInfoCustomerBean.getCustomerId();
			String configId = mGetMaintianUserBasicInfoCustomerBean.getCustomerConfigId();
			configId = mGetMaintianUserBasicInfoCustomerBean.getCustomerConfigValue();
			String configValue = mGetMaintianUserBasicInfoCustomerBean.getCustomerConfigValueDesc();
			// The intention is preset only when both the value and the description are non-empty.
			if (!StringUtil.isEmpty(configId) && !StringUtil.isEmpty(configValue)) {
				mGetallConfigBasicInfoOptionBean.setConfigInfoId(configId);
				mGetallConfigBasicInfoOptionBean.setConfigInfoDesc(configValue);
			}
		}
	}

	private void initView() {
		setContentView(R.layout.record_visit_add_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);

		mTitleBar.setRightText("保存");
		mRlAddPicture = (RelativeLayout) findViewById(R.id.rl_add_picture);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_add_note = (TextView) findViewById(R.id.tv_add_note);

		// 给view赋值
		if (mCurrentType == VISIT_TYPE) {
			// 到访
			mTitleBar.setTitle("添加到访记录");
			// The picture row appears only for phone records, which matches the save thread
			// uploading only when mCurrentType is RETURN_TYPE.
			mRlAddPicture.setVisibility(View.GONE);
			tv_text.setText("小秘书会在设定时间自动提醒您每日该到访的客户 ，释放你的记忆负担");
			// Shows the number of the record being added, so mCount "2" gives 3.
			tv_add_note.setText("添加第" + (Integer.parseInt(mCount) + 1) + "次到访备注(非必填)");
			mToastNote = "请添加到访记录截图";

		} else {
			// 电访
			mTitleBar.setTitle("添加电访记录");
			mRlAddPicture.setVisibility(View.VISIBLE);
			tv_text.setText("小秘书会在设定时间自动提醒您每日该去电的客户 ，释放你的记忆负担");
			tv_add_note.setText("添加第" + (Integer.parseInt(mCount) + 1) + "次通话备注(非必填)");
			mToastNote = "请添加通信记录截图";
		}
		mRlRecordIntention = (RelativeLayout) findViewById(R.id.rl_record_intention);
		mEtNote = (EditText) findViewById(R.id.et_note);
		mTvEtCount = (TextView) findViewById(R.id.tv_et_count);
		mIvPicture = (ImageView) findViewById(R.id.iv_picture);
		mRlReturnRemind = (RelativeLayout) findViewById(R.id.rl_return_remind);
		mRlVisitRemind = (RelativeLayout) findViewById(R.id.rl_visit_remind);
		mTvReturnTime = (TextView) findViewById(R.id.tv_return_time);
		mTvVisitTime = (TextView) findViewById(R.id.tv_visit_time);

		mTvIntention = (TextView) findViewById(R.id.tv_intention);

		mTvIntention.setText(mGetallConfigBasicInfoOptionBean.getConfigInfoDesc());

		// 代表字数
		mEtNote.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length over 100, e.g. "37/100"; this listener does not itself
				// limit input.
				mTvEtCount.setText(mEtNote.getText().toString().length() + "/100");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Existing reminder times are filled in, so saving without picking resends them as they
		// are.
		if (!StringUtil.isEmpty(mGetMaintianUserBasicInfoCustomerBean.getNextCallTime())) {
			mTvReturnTime.setText(mGetMaintianUserBasicInfoCustomerBean.getNextCallTime());
		}
		if (!StringUtil.isEmpty(mGetMaintianUserBasicInfoCustomerBean.getNextVisitTime())) {
			mTvVisitTime.setText(mGetMaintianUserBasicInfoCustomerBean.getNextVisitTime());
		}

	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
		mRlRecordIntention.setOnClickListener(this);
		mRlAddPicture.setOnClickListener(this);
		mRlReturnRemind.setOnClickListener(this);
		mRlVisitRemind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_record_intention:
			// The chooser's pick comes back in onActivityResult with RESULT_OK and the extra
			// ITEM_CHOOSE_EXTRA.
			ListItemChooseActivity.actionStart((Activity) getContext(), "11", 0);
			break;
		case R.id.rl_add_picture:
			if (AndroidUtil.isSDCardAvailable()) {// SD卡可用
				Intent intent = new Intent(this, SelectPicPopupWindow.class);
				// The picker answers with result code 1001 for the camera or 1002 for the album,
				// both handled in onActivityResult.
				startActivityForResult(intent, 1000);
			} else {
				ToastTools.show(this, "未装载SD卡,无法添加图片");
			}
			break;

		case R.id.rl_return_remind:
			showPicker(mTvReturnTime, RETURN_TYPE);
			break;
		case R.id.rl_visit_remind:
			showPicker(mTvVisitTime, VISIT_TYPE);
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right: // 保存
			// Disabling the button stops repeated taps from starting parallel saves; mHandler
			// enables it again.
			mTitleBar.setRightEnable(false);
			showDialog();
			// The network calls run off the main thread, and the result goes back through mHandler
			// because views are updated on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						// When nothing is uploaded, this empty result is passed on as it is, and
						// its getWebPath() supplies the picture path sent with the record.
						UserUpdateNickNameResult userUpdateNickNameResult = new UserUpdateNickNameResult();
						File picFile = mFileCache.getFile("temp.jpg");
						LogUtil.d(TAG, "是否存在picFile=" + picFile.exists());
						LogUtil.d(TAG, "地址picFile=" + picFile.getAbsolutePath());
						// Uploads only for phone records, and only when temp.jpg exists in the
						// file cache.
						if (mCurrentType == RETURN_TYPE && picFile.exists()) {// 1为到访。2为电访。电访时才有上传图片
							userUpdateNickNameResult = mAppContext.getApiManager().uploadSharePics(picFile);
						}
						// The reminder times are sent exactly as displayed, and the record number
						// is mCount + 1, so "2" sends "3".
						UploadScreenshotDto uploadScreenshotDto = mAppContext.getApiManager().AddVisitRecord(
								mCustomerId, mCurrentType + "", mGetallConfigBasicInfoOptionBean.getConfigInfoId(),
								mEtNote.getText().toString(), userUpdateNickNameResult.getWebPath(),
								mTvReturnTime.getText().toString(), mTvVisitTime.getText().toString(),
								(Integer.parseInt(mCount) + 1) + "");
						Message msg = Message.obtain();
						msg.what = DATA_FINISH;
						msg.obj = uploadScreenshotDto;
						mHandler.sendMessage(msg);
					} catch (MessagingException e) {
						mHandler.sendEmptyMessage(DATA_FAIL_FINISH);
						e.printStackTrace();
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void showPicker(final TextView pTextView, final int pTimeType) {
		// Both listeners share this buffer: onDateSet appends the date, then onTimeSet appends "
		// H:mm".
		final StringBuffer stringBuffer = new StringBuffer();
		mFirst = true;

		mDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (mFirst) {
					// monthOfYear is zero-based, so January shows as 1, and nothing is
					// zero-padded, e.g. "-3-7".
					stringBuffer.append(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					mTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if (!mFirst) {
								mFirst = true;
								Time now = new Time();
								now.setToNow();
								mCurrentTime = now.toMillis(false);
								// Only the minute is padded, so hour 9 and minute 5 give " 9:05".
								DecimalFormat format = new DecimalFormat("00");
								String min = format.format(minute);
								stringBuffer.append(" " + hourOfDay + ":" + min);
								// StringUtil turns the text into a long to compare with now. If it
								// is earlier, the label keeps its old value and a toast is shown
								// instead.
								mSetTime = StringUtil.getFormatToLong(stringBuffer.toString());
								LogUtil.d(TAG, "mCurrentTime:" + mCurrentTime + " mSetTime:" + mSetTime);
								if (mSetTime >= mCurrentTime) {// 设置的时间不早于当前时间
									pTextView.setText(stringBuffer.toString());
								} else
									Toast.makeText(getContext(), "时间设置有误，设置的时间不能早于当前时间",
											Toast.LENGTH_SHORT).show();
							}
						}
					}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
					mTimePickerDialog.show();
					mFirst = false;
				}

			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

		mDatePickerDialog.show();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses the progress dialog opened by showDialog.
			dismissDialog();
			switch (msg.what) {
			case DATA_FAIL_FINISH:
				mTitleBar.setRightEnable(true);
				Toast.makeText(getContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case DATA_FINISH:
				if (msg.obj != null) {
					UploadScreenshotDto uploadScreenshotDto = (UploadScreenshotDto) msg.obj;
					// Success needs both result code "0" and responseStatus "2". Result 4 with
					// UPDATE_RECENTLY_RECORD_STATE then tells the caller to refresh before this
					// screen finishes.
					if ("0".equals(uploadScreenshotDto.getResultCode())) {
						if ("2".equals(uploadScreenshotDto.info.responseStatus)) {
							Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
							setResult(4, new Intent().putExtra(
									"update_customer_maintain_tag_string ", CustomerMaintainFragment.UPDATE_RECENTLY_RECORD_STATE));
							finish();
						} else {
							Toast.makeText(getContext(), mToastNote, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getContext(), uploadScreenshotDto.getResultInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				// These refresh broadcasts go out after every DATA_FINISH, even when the server
				// reports a failure or obj is null.
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
				sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
				mTitleBar.setRightEnable(true);
			default:
				break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "图片回调: " + resultCode);
		// The switch is on resultCode, not requestCode: RESULT_OK is the intention chooser, while
		// 1001 and 1002 come from the picture picker.
		switch (resultCode) {

		case RESULT_OK: {
			mGetallConfigBasicInfoOptionBean = (GetallConfigBasicInfoOptionBean) data
					.getSerializableExtra("ITEM_CHOOSE_EXTRA");
			mTvIntention.setText(mGetallConfigBasicInfoOptionBean.getConfigInfoDesc());
			break;
		}
		case 1001: // 拍照获取图片
		{
			// Camera success is signalled by a nested "resultCode" extra; this branch only
			// displays the bitmap.
			if (data.getIntExtra("resultCode", -1) == RESULT_OK) { // 成功
				try {
					String picPath = data.getStringExtra("PicPath");
					LogUtil.i(TAG, "拍照： " + picPath);
					Bitmap bmps = BitmapUtil.DecodeBitmap(picPath);
					mIvPicture.setImageBitmap(bmps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 1002: // 从相册获取图片
		{
			LogUtil.i(TAG, "从相册获取图片");
			try {
				Uri picPath = data.getParcelableExtra("PicPathUri");
				LogUtil.i(TAG, "从相册获取图片的地址： " + picPath.toString());
				mBitmap = ImageLoadUtil.getInstance().loadBitmap(picPath.toString(), null, R.drawable.common_add_icon);
				if (mBitmap != null) {
					mIvPicture.setImageBitmap(mBitmap);
				}
				// This runs even when mBitmap is null; any exception is only logged.
				BitmapUtil.saveBitmapToMaxWidth(mFileCache, mBitmap, 240);

			} catch (Exception e) {
				LogUtil.i(TAG, "从相册获取图片出错");
				e.printStackTrace();
			}

			break;
		}
		}

	}

	@Override
	protected void onDestroy() {
		// Deletes temp.jpg, the file the save thread uploads when it exists, so it does not
		// outlive this screen.
		File pFile = mFileCache.getFile("temp.jpg");
		if (pFile.exists()) {
			pFile.delete();
		}
		super.onDestroy();
	}

}
