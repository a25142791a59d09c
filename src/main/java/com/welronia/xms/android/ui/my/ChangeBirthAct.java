/*
 * Lets the user pick a birthday and send it to the server. initUI fills the text field from the
 * "birth" extra or with today's date, and stores today in nowDay. Tapping the field opens a
 * DatePickerDialog, whose callback writes the picked date back into the field. The confirm button
 * parses the field and nowDay with the same "yyyy-MM-dd" format and rejects any date that is not
 * earlier than today. It then starts UpdateUserNameTask, which updates the cached user and the
 * saved login data on success and closes the page either way.
 */
package com.welronia.xms.android.ui.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.UpdateUserInfo;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用户修改信息中的生日
 */
public class ChangeBirthAct extends BasicLoadedAct implements
		View.OnClickListener {

	private TextView mInputBirth;
	private Button mConfirm;

	private Intent mIntent;
	private ListView list;

	private UpdateUserNameTask mUBirthTask;
	private MyAlertDialog mAlertDialog;
	private String mErrorMess;

	private DatePickerDialog pickerDialog;
	/**
	 * Shared Calendar that initUI reassigns each time it builds a date string for today.
	 */
	private Calendar now;
	/**
	 * Start values for the picker, filled by SelectDateOnclickListener on every tap; month is
	 * zero-based, as DatePickerDialog expects.
	 */
	private int year;
	private int day;
	private int month;
	/**
	 * Today as "yyyy-M-d" with no zero padding, for example 2024-3-5; the confirm check compares
	 * the chosen date against it.
	 */
	private String nowDay = "";
	private String chooseDay = "";
	/**
	 * The raw "birth" extra, or null when there is none; both initUI and the picker listener read
	 * it, and nothing reassigns it after initUI.
	 */
	private String currentDay = null;
	private DateFormat df;
	private DateFormat df2;
	private Date mCurrChooseDate;
	@Override
	protected void onCreate() {
		setContentView(R.layout.my_change_birth);
		// Must be set before initUI, because initUI reads the extras from it.
		mIntent = getIntent();
		// 初始化UI
		initUI();
		// Created before any click can reach onClick, so the task always finds a dialog to show.
		mAlertDialog = new MyAlertDialog(this);
	}

	/**
	 * The "birth" extra is shown only when it has at least ten characters; otherwise today's date
	 * is shown. Without the extra, the field keeps the text from the layout.
	 */
	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mInputBirth = (TextView) findViewById(R.id.edit_input_birth);
		mInputBirth.setOnClickListener(new SelectDateOnclickListener());
		df = new SimpleDateFormat("yyyy-MM-dd");
		df2 = new SimpleDateFormat("yyyy年MM月dd日");
		if (mIntent.getStringExtra("birth") != null) {
			currentDay = mIntent.getStringExtra("birth");
			// Characters 0-4, 5-7 and 8-10 are taken as year, month and day, so anything after the
			// tenth character is dropped. A value shorter than ten characters falls through to
			// today's date.
			if(currentDay!=null && currentDay.length()>=10){
				mInputBirth.setText(new StringBuilder()
				.append(currentDay.substring(0,4)).append("-")
				.append(currentDay.substring(5,7)).append("-")
				.append(currentDay.substring(8,10)).toString());
			}
			else{
				now = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so one is added: March is 2 and is shown as 3.
				int rmouth = now.get(Calendar.MONTH) + 1;
				mInputBirth.setText(new StringBuilder()
						.append(now.get(Calendar.YEAR)).append("-")
						.append(rmouth).append("-")
						.append(now.get(Calendar.DAY_OF_MONTH)).toString());
			}
		}
		now = Calendar.getInstance();
		int rmouth = now.get(Calendar.MONTH) + 1;
		// chooseDay starts as today and onDateSet overwrites it, but the date check reads only the
		// field text and nowDay.
		nowDay = chooseDay =new StringBuilder()
				.append(now.get(Calendar.YEAR)).append("-")
				.append(rmouth).append("-")
				.append(now.get(Calendar.DAY_OF_MONTH)).toString();

		mConfirm = (Button) findViewById(R.id.btn_confrim_input_birth);
		mConfirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.btn_confrim_input_birth:
			// This checks whatever the field holds, whether it came from the extra, from today's
			// default or from the picker.
			String name = mInputBirth.getText().toString();
			try {
				// A choice equal to today parses to the same time as nowDate, so the >= test
				// rejects it; the day before passes.
				Date chooseDate = df.parse(name);
				Date nowDate = df.parse(nowDay);
				// 生日必须早于今天
				if(chooseDate.getTime()>=nowDate.getTime()){
					ToastTools.show(this,"请选择正确的生日日期");
					return;
				}
			} catch (ParseException e) {
				// If either string fails to parse, the stack trace is printed and the update below
				// still runs with the field text.
				e.printStackTrace();
			}
			mUBirthTask = (UpdateUserNameTask) new UpdateUserNameTask()
					.execute(mInputBirth.getText().toString());
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Opens the picker at the date from the "birth" extra when it has at least ten characters,
	 * otherwise at today.
	 */
	class SelectDateOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Calendar d = Calendar.getInstance(Locale.CHINA);
			Date myDate = new Date();
			d.setTime(myDate);
			year = d.get(Calendar.YEAR);
			month = d.get(Calendar.MONTH);
			day = d.get(Calendar.DAY_OF_MONTH);
			// For example, "1990-05-07" gives year 1990, month 5 - 1 = 4 (zero-based May) and day
			// 7.
			if(currentDay!=null && currentDay.length()>=10){
				year = Integer.parseInt(currentDay.substring(0, 4));
				month = Integer.parseInt(currentDay.substring(5, 7))-1;
				day = Integer.parseInt(currentDay.substring(8,10));
			}else{
				year = d.get(Calendar.YEAR);
				month = d.get(Calendar.MONTH);
				day = d.get(Calendar.DAY_OF_MONTH);
			}
			// A new dialog is built on each tap and opens at the extra's date, not at a date
			// picked earlier, because currentDay does not change.
			pickerDialog = new DatePickerDialog(ChangeBirthAct.this,
					new OnCurrentDateSelectedListener(), year, month, day);
			pickerDialog.show();
			return;
		}
	}
	
	
	class OnCurrentDateSelectedListener implements
	android.app.DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so picking 7 May 1990 arrives as 4 and becomes
			// "1990-5-7", with no zero padding.
			chooseDay = new StringBuilder()
					.append(year).append("-")
					.append(monthOfYear + 1).append("-")
					.append(dayOfMonth).toString();
			mInputBirth.setText(chooseDay);
		}
	}
	/**
	 * 更新用户信息
	 */
	private class UpdateUserNameTask extends
			AsyncTask<String, Void, UpdateUserDto> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog stays up until onPostExecute closes it.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected UpdateUserDto doInBackground(String... params) {
			// Runs off the UI thread and passes the date as the fourth of nine updateUserInfo
			// arguments, all others null. On MessagingException it returns null and leaves the
			// message in mErrorMess.
			UpdateUserDto dto = null;
			try {
				dto = getAppContext()
						.getApiManager()
						.updateUserInfo(null, null, null,
								params[0], null, null,
								null, null,null);

			} catch (MessagingException e) {
				
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(UpdateUserDto result) {
			
			// With a result and its info, the server's date of birth goes into the cached user,
			// which is saved through LoginPreference; a null result toasts mErrorMess. A result
			// with null info shows nothing, and the page closes in every case.
			if (result!=null) {
				//更新数据
				UpdateUserInfo uuInfo = result.getInfo();
				if(uuInfo!=null){
					mAppContext.getmUser().setDateOfBirth(uuInfo.getDateOfBirth());
					LoginPreference.getInstance(ChangeBirthAct.this).updateUser(mAppContext.getmUser());
				}
			}else {
				ToastTools.show(ChangeBirthAct.this, mErrorMess);
			}
			//关闭提示框
			mAlertDialog.closeDialogLoading();
			//关闭当前页面
			ChangeBirthAct.this.finish();
			super.onPostExecute(result);
		}
	}
}
