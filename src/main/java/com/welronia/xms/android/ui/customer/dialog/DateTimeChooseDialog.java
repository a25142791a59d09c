package com.welronia.xms.android.ui.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker for a reminder. The callback gets the chosen time in milliseconds, or -1
 * when the user clears the reminder.
 */
public class DateTimeChooseDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener, View.OnClickListener {

	private TextView tvDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
			Locale.CHINA);

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;

	private Calendar calendar;

	private DateTimeChooseDialogCallBack mCallBack;

	/**
	 * initTime of 0 or less starts the pickers at now.
	 */
	public DateTimeChooseDialog(Context context, long initTime) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(initTime <= 0 ? System.currentTimeMillis() : initTime);
		dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light));
	}

	public void show(DateTimeChooseDialogCallBack callBack) {
		mCallBack = callBack;
		initView();
		dialog = dialogBuilder.show();
		refreshDialogTitle();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) dialog.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		params.width = width - AndroidUtil.dp2px(dialog.getContext(), 32);
		dialog.getWindow().setAttributes(params);
	}

	private void initView() {
		Context context = dialogBuilder.getContext();
		LinearLayout dateTimeLayout = (LinearLayout) View.inflate(context,
				R.layout.dialog_common_date_time_choose, null);
		tvDateTime = (TextView) dateTimeLayout.findViewById(R.id.picker_date_time_text);
		dateTimeLayout.findViewById(R.id.picker_date_time_clear).setOnClickListener(this);
		dateTimeLayout.findViewById(R.id.picker_date_time_cancel).setOnClickListener(this);
		dateTimeLayout.findViewById(R.id.picker_date_time_ok).setOnClickListener(this);

		LinearLayout container = (LinearLayout) dateTimeLayout
				.findViewById(R.id.picker_date_time_container);
		datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), this);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		container.addView(datePicker);
		container.addView(timePicker);
		dialogBuilder.setView(dateTimeLayout);
	}

	private void refreshDialogTitle() {
		// Seconds are dropped, so the reported time is the start of the chosen minute.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		calendar.set(Calendar.MILLISECOND, 0);
		tvDateTime.setText(sdf.format(calendar.getTime()));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		refreshDialogTitle();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		refreshDialogTitle();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.picker_date_time_ok) {
			refreshDialogTitle();
			if (mCallBack != null) {
				mCallBack.callBack(calendar.getTimeInMillis());
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.picker_date_time_clear) {
			// 清除提醒
			if (mCallBack != null) {
				mCallBack.callBack(-1);
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.picker_date_time_cancel) {
			dialog.dismiss();
		}
	}

	public interface DateTimeChooseDialogCallBack {
		public void callBack(long time);
	}
}
