/*
 * Lets the user confirm one appointment record passed in the intent: mark it effective or not,
 * change the visit time, open the customer, or dial them, then submit. The record arrives through
 * startAction under APPOINTMENT_EXTRA. initView wraps the detail layout in a LoadingPage whose
 * load reports success at once and whose loaded view is built by createLoadedView, which also
 * wires the click listeners. Submitting calls appointmentHandle on a background thread with the
 * record id, isEffect and the text in tv_time, and reports back to the UI through mHandler.
 */
package com.welronia.xms.android.activity.custom;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.AppointmentRecordBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public class AppointmentDetailActivity extends BasicLoadedAct {
	private static final int SUBMIT_MESSAGE = 0x1000;
	private static final int SUBMIT_FAIL_MESSAGE = 0x1001;
	private TextView tv_effect;
	private TextView tv_no_effect;
	private TextView tv_time;
	private TextView tv_clients_detail;
	private TextView tv_name_phone;
	private TextView tv_people_count;
	private TextView tv_need;
	private TextView tv_call;
	/**
	 * Sent to the server as the string "true" or "false"; createLoadedView resets it to "true" and
	 * the two toggle buttons switch it.
	 */
	private String isEffect;
	private LoadingPage mLoadingPage;
	private AppointmentRecordBean mAppointmentRecordBean;
	private RelativeLayout rl_select_time;
	private TimePickerDialog mTimePickerDialog;
	private DatePickerDialog mDatePickerDialog;
	private LinearLayout mLlRemindInOut;
	private boolean mFirst = true;
	/**
	 * Taken once in initData, so both pickers open at the time the screen was created, not the
	 * time they are shown.
	 */
	private Calendar mCalendar;
	private long mCurrentTime;
	private long mSetTime;
	private LinearLayout ll_car, ll_people;
	/**
	 * Intent key shared by startAction, which stores the record, and initData, which reads it
	 * back.
	 */
	private static final String APPOINTMENT_EXTRA = "com.welronia.xms.android.APPOINTMENT_EXTRA";

	@Override
	protected void onCreate() {
		initData();
		initView();
	}

	private void initData() {
		mCalendar = Calendar.getInstance();
		// The record must be present, because initView reads customerRemarkName from it without a
		// null check.
		mAppointmentRecordBean = (AppointmentRecordBean) mIntent.getSerializableExtra(APPOINTMENT_EXTRA);

	}

	private void initView() {
		setContentView(R.layout.remind_common_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle(mAppointmentRecordBean.customerRemarkName + "预约看房");
		mTitleBar.setRightText("确认");
		mLlRemindInOut = (LinearLayout) findViewById(R.id.ll_remind_in_out);
		mLoadingPage = new LoadingPage(this) {
			@Override
			public LoadResult load(int pLoadState) {
				return AppointmentDetailActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return AppointmentDetailActivity.this.createLoadedView();
			}
		};
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mLlRemindInOut.addView(mLoadingPage, params);
		mLoadingPage.show(0);

	}

	/**
	 * 具体View展示
	 * 
	 * @return
	 */
	protected View createLoadedView() {
		View view = inflate(R.layout.appointment_detail_activity);
		tv_name_phone = (TextView) view.findViewById(R.id.tv_name_phone);
		tv_people_count = (TextView) view.findViewById(R.id.tv_people_count);
		tv_need = (TextView) view.findViewById(R.id.tv_need);
		tv_effect = (TextView) view.findViewById(R.id.tv_effect);
		tv_no_effect = (TextView) view.findViewById(R.id.tv_no_effect);
		rl_select_time = (RelativeLayout) view.findViewById(R.id.rl_select_time);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		ll_car = (LinearLayout) view.findViewById(R.id.ll_car);
		ll_people = (LinearLayout) view.findViewById(R.id.ll_people);
		tv_clients_detail = (TextView) view.findViewById(R.id.tv_clients_detail);
		tv_call = (TextView) view.findViewById(R.id.tv_call);

		tv_effect.setBackgroundResource(R.drawable.ic_left_btn_press_green);
		tv_no_effect.setBackgroundResource(R.drawable.ic_right_btn_normal);
		tv_effect.setTextColor(getResColor(android.R.color.white));
		tv_no_effect.setTextColor(getResColor(R.color.text_lightgray));
		isEffect = "true";
		// The time field starts with the record's nextVisitTime, and that text is what gets
		// submitted unless the picker replaces it.
		tv_time.setText(mAppointmentRecordBean.nextVisitTime);
		tv_name_phone.setText(mAppointmentRecordBean.customerRemarkName + "   " + mAppointmentRecordBean.customerMobile);
		tv_people_count.setText(mAppointmentRecordBean.togetherPerson + "人");
		// The car row shows only when supportWatch is "true", and the people row also needs
		// watchCar to be "true"; any other value, null included, hides them.
		if ("true".equals(mAppointmentRecordBean.supportWatch)) {
			ll_car.setVisibility(View.VISIBLE);
			if ("true".equals(mAppointmentRecordBean.watchCar)) {
				ll_people.setVisibility(View.VISIBLE);
				tv_need.setText("需要");
			} else {
				tv_need.setText("不需要");
				ll_people.setVisibility(View.GONE);
			}

		} else {
			ll_people.setVisibility(View.GONE);
			ll_car.setVisibility(View.GONE);
		}

		// Listeners are attached here rather than in onCreate because these views exist only after
		// the layout is inflated.
		setOnClickListener();
		return view;
	}

	protected LoadingPage.LoadResult load() {
		// No loading work is done; everything shown comes from the intent extra.
		return LoadingPage.LoadResult.SUCCEED;
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
		rl_select_time.setOnClickListener(this);
		tv_effect.setOnClickListener(this);
		tv_no_effect.setOnClickListener(this);
		tv_clients_detail.setOnClickListener(this);
		tv_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clients_detail:
			CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(getContext(), mAppointmentRecordBean.customerId,
					mAppointmentRecordBean.customerRemarkName);
			break;
		case R.id.tv_call:
			AndroidUtil.showDial(this, mAppointmentRecordBean.customerMobile);
			break;
		case R.id.tv_effect:
			tv_effect.setBackgroundResource(R.drawable.ic_left_btn_press_green);
			tv_no_effect.setBackgroundResource(R.drawable.ic_right_btn_normal);
			tv_effect.setTextColor(getResColor(android.R.color.white));
			tv_no_effect.setTextColor(getResColor(R.color.text_lightgray));
			isEffect = "true";
			break;
		case R.id.tv_no_effect:
			tv_effect.setBackgroundResource(R.drawable.ic_left_btn_normal);
			tv_no_effect.setBackgroundResource(R.drawable.ic_right_btn_press_green);
			tv_effect.setTextColor(getResColor(R.color.text_lightgray));
			tv_no_effect.setTextColor(getResColor(android.R.color.white));
			isEffect = "false";
			break;
		case R.id.rl_select_time:
			showPicker(tv_time);
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			new Thread() {
				@Override
				public void run() {
					try {
						// A result code of "0" counts as success; any other code, or a
						// MessagingException, sends the failure message so the screen stays open
						// for another try.
						if ("0".equals(getAppContext().getApiManager().appointmentHandle(
								mAppointmentRecordBean.appointmentRecordId, isEffect, tv_time.getText().toString())
								.getResultCode())) {
							mHandler.sendEmptyMessage(SUBMIT_MESSAGE);
						} else {
							mHandler.sendEmptyMessage(SUBMIT_FAIL_MESSAGE);
						}
					} catch (MessagingException e) {
						mHandler.sendEmptyMessage(SUBMIT_FAIL_MESSAGE);
						e.printStackTrace();
					}

				}
			}.start();

			break;
		}
	}

	private void showPicker(final TextView pTextView) {
		// A fresh buffer is made on each call, so a rejected pick leaves nothing behind for the
		// next one.
		final StringBuffer stringBuffer = new StringBuffer();
		// mFirst makes sure the date and time are only taken once per pick
		mFirst = true;
		mDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The flag is cleared right after the time dialog is shown, so further date
				// callbacks from the same dialog do not append a second date.
				if (mFirst) {
					// The picker's month is zero-based, hence the +1; the buffer holds
					// year-month-day without zero padding.
					stringBuffer.append(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					mTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// Acts only after the date step ran, and resets mFirst so repeated
							// time callbacks are ignored. The minute is padded to two digits, so
							// hour 9, minute 5 appends " 9:05" to the date part.
							if (!mFirst) {
								mFirst = true;
								Time time = new Time();
								time.setToNow();
								mCurrentTime = time.toMillis(false);
								String st = new  DecimalFormat("00").format(minute);
								stringBuffer.append(" " + hourOfDay + ":" + st);
								mSetTime = StringUtil.getFormatToLong(stringBuffer.toString());
								LogUtil.d("BasicAct", "mCurrentTime:" + mCurrentTime + " mSetTime:" + mSetTime);
								// The chosen time is compared in milliseconds against now; an
								// earlier time shows a toast and leaves the field unchanged.
								if (mSetTime >= mCurrentTime) {
									pTextView.setText(stringBuffer.toString());
								} else {
									Toast.makeText(getContext(), "时间设置有误，设置的时间不能早于当前时间", Toast.LENGTH_SHORT).show();
								}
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

	public static void startAction(Context pContext, AppointmentRecordBean appointmentRecordBean) {
		Intent intent = new Intent(pContext, AppointmentDetailActivity.class);
		intent.putExtra(APPOINTMENT_EXTRA, appointmentRecordBean);
		pContext.startActivity(intent);
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs there and may show toasts and
	 * finish the activity, which the submit thread cannot do itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_MESSAGE:
				Toast.makeText(getContext(), "确认成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case SUBMIT_FAIL_MESSAGE:
				Toast.makeText(getContext(), "确认失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
