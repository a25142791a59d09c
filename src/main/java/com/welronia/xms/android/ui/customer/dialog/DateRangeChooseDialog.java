/*
 * Builds an AlertDialog that lets the user pick a start date and an end date on two DatePicker
 * pages inside a ViewPager, and returns them through DateRangeChooseCallBack. It is configured
 * fluently: create, optional initDate and canClear, then show, which builds the view, shows the
 * dialog and sizes its window. Every picker change runs refreshDialogTitle, which copies the
 * picker into its Calendar and updates the header text. Through isNeedResetDate it then moves the
 * other picker so the end is never before the start. The second button advances from the start
 * page to the end page and, on the end page, delivers both dates.
 */
package com.welronia.xms.android.ui.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRangeChooseDialog implements DatePicker.OnDateChangedListener,
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView tvStartDate;
	private TextView tvendDate;
	private TextView tvBtn1;
	private TextView tvBtn2;

	private DatePicker startPicker;
	private DatePicker endPicker;
	private ViewPager viewPager;

	private boolean showClearBtn = false;

	/**
	 * Header text format: four-digit year, two-digit month and two-digit day, each followed by a
	 * Chinese marker.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
			Locale.CHINA);

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;

	private Calendar startCalendar;
	private Calendar endCalendar;

	/**
	 * Millisecond times used to seed the pickers; both default to the moment the dialog object is
	 * created.
	 */
	private long initStartDate;
	private long initEndDate;

	private DateRangeChooseDialog(Context context) {
		initStartDate = initEndDate = System.currentTimeMillis();
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		// The Holo Light theme is applied to the builder context, which initView also uses to
		// inflate the layout.
		dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light));
	}

	public static DateRangeChooseDialog create(Context context) {
		return new DateRangeChooseDialog(context);
	}

	/**
	 * 设置初始化时间区间
	 */
	public DateRangeChooseDialog initDate(long start, long end) {
		// A non-positive start resets both values to now. A non-positive end copies the start, and
		// an end earlier than the start is raised to it. For example, start 5000 with end 3000
		// gives 5000 for both.
		if (start <= 0) {
			initStartDate = initEndDate = System.currentTimeMillis();
		} else {
			initStartDate = start;
			if (end <= 0) {
				initEndDate = initStartDate;
			} else {
				if (end < start) {
					initEndDate = start;
				} else {
					initEndDate = end;
				}
			}
		}
		return this;
	}

	public DateRangeChooseDialog canClear() {
		showClearBtn = true;
		return this;
	}

	private DateRangeChooseCallBack mCallBack;

	/**
	 * initView has to run before dialogBuilder.show, since it attaches the layout through setView.
	 */
	public void show(DateRangeChooseCallBack callBack) {
		mCallBack = callBack;
		initView();
		dialog = dialogBuilder.show();

		// Fills both header labels from the pickers' initial dates.
		refreshDialogTitle(1);
		refreshDialogTitle(2);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) dialog.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The window is the screen width minus 32dp, converted with AndroidUtil.dp2px, and a fixed
		// 360dp tall.
		int width = wm.getDefaultDisplay().getWidth();
		params.width = width - AndroidUtil.dp2px(dialog.getContext(), 32);
		params.height = AndroidUtil.dp2px(dialog.getContext(), 360);
		dialog.getWindow().setAttributes(params);
	}

	private void initView() {
		Context context = dialogBuilder.getContext();
		@SuppressWarnings("ResourceType")
		LinearLayout dateTimeLayout = (LinearLayout) View
				.inflate(
						context,
						R.layout.dialog_common_alter_time_range_choose,
						null);

		tvStartDate = (TextView) dateTimeLayout
				.findViewById(R.id.picker_date_start);
		tvendDate = (TextView) dateTimeLayout.findViewById(R.id.picker_date_end);
		tvBtn1 = (TextView) dateTimeLayout.findViewById(R.id.picker_btn_1);
		tvBtn2 = (TextView) dateTimeLayout.findViewById(R.id.picker_btn_2);
		tvStartDate.setOnClickListener(this);
		tvendDate.setOnClickListener(this);
		tvBtn1.setOnClickListener(this);
		tvBtn2.setOnClickListener(this);

		// The clear button stays hidden unless canClear was called before show.
		if (showClearBtn) {
			dateTimeLayout.findViewById(R.id.picker_btn_cancel).setVisibility(
					View.VISIBLE);
			dateTimeLayout.findViewById(R.id.picker_btn_cancel)
					.setOnClickListener(this);
		}

		viewPager = (ViewPager) dateTimeLayout
				.findViewById(R.id.picker_viewpager);
		startPicker = new DatePicker(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light));
		startPicker.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Tags 1 and 2 identify the pickers to onDateChanged, which passes them to
		// refreshDialogTitle as its which argument.
		startPicker.setTag(Integer.valueOf(1));
		startPicker.setCalendarViewShown(false);

		endPicker = new DatePicker(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light));
		endPicker.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		endPicker.setCalendarViewShown(false);
		endPicker.setTag(Integer.valueOf(2));

		// Calendar months are 0-based, as DatePicker.init expects, so no offset is added here.
		startCalendar.setTimeInMillis(initStartDate);
		startPicker.init(startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DATE), this);

		endCalendar.setTimeInMillis(initEndDate);
		endPicker.init(endCalendar.get(Calendar.YEAR),
				endCalendar.get(Calendar.MONTH),
				endCalendar.get(Calendar.DATE), this);

		viewPager.setAdapter(new PickerAdapter(startPicker, endPicker));
		viewPager.setOnPageChangeListener(this);
		dialogBuilder.setView(dateTimeLayout);
	}

	/**
	 * which 1 reads the start picker and 2 the end picker. set replaces only year, month and day,
	 * so each calendar keeps the time of day it was seeded with, and the millisecond comparison
	 * that follows includes it.
	 */
	public void refreshDialogTitle(int which) {
		switch (which) {
		case 1:
			startCalendar.set(startPicker.getYear(), startPicker.getMonth(),
					startPicker.getDayOfMonth());
			tvStartDate.setText(sdf.format(startCalendar.getTime()));
			break;
		case 2:
			endCalendar.set(endPicker.getYear(), endPicker.getMonth(),
					endPicker.getDayOfMonth());
			tvendDate.setText(sdf.format(endCalendar.getTime()));
			break;
		}

		isNeedResetDate(which);
	}

	private void isNeedResetDate(int which) {
		// The side just edited wins. A start moved past the end drags the end to it, and an end
		// moved before the start drags the start back. For example, with the end on the 10th,
		// choosing the 12th as start sets the end to the 12th.
		if (endCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
			// 需要重置日期
			if(which == 1){
				endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
				endPicker.updateDate(endCalendar.get(Calendar.YEAR),
						endCalendar.get(Calendar.MONTH),
						endCalendar.get(Calendar.DATE));
			}else{
				startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
				startPicker.updateDate(startCalendar.get(Calendar.YEAR),
						startCalendar.get(Calendar.MONTH),
						startCalendar.get(Calendar.DATE));
			}
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The tag set in initView is unboxed to 1 or 2 to say which picker changed.
		refreshDialogTitle((Integer) view.getTag());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.picker_date_start) {
			viewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.picker_date_end) {
			viewPager.setCurrentItem(1);
		} else if (v.getId() == R.id.picker_btn_1) {
			// Closes without calling back, so the caller receives nothing.
			dialog.dismiss();
		} else if (v.getId() == R.id.picker_btn_2) {
			// On the start page this button only advances to the end page; on the end page it
			// delivers both dates and closes.
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(1);
			} else {
				if (mCallBack != null) {
					mCallBack.callBack(startCalendar.getTime(),
							endCalendar.getTime());
				}
				dialog.dismiss();
			}
		} else if (v.getId() == R.id.picker_btn_cancel) {
			// 清空已选日期
			if (mCallBack != null) {
				// Null for both dates tells the callback the selection was cleared.
				mCallBack.callBack(null, null);
			}
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Shows the header of the visible page in white and dims the other to translucent white.
		// The second button reads next step on the start page and confirm on the end page.
		if (position == 0) {
			tvStartDate.setTextColor(Color.WHITE);
			tvendDate.setTextColor(Color.parseColor("#77ffffff"));
			tvBtn2.setText("下一步");
		} else {
			tvendDate.setTextColor(Color.WHITE);
			tvStartDate.setTextColor(Color.parseColor("#77ffffff"));
			tvBtn2.setText("确定");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface DateRangeChooseCallBack {
		public void callBack(Date startDate, Date endDate);
	}

	/**
	 * Always two pages whose views are the pickers themselves, so isViewFromObject compares
	 * identity and destroyItem just removes the picker from the container.
	 */
	static class PickerAdapter extends PagerAdapter {
		DatePicker startPicker;
		DatePicker endPicker;

		public PickerAdapter(DatePicker startPicker, DatePicker endPicker) {
			this.startPicker = startPicker;
			this.endPicker = endPicker;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(position == 0 ? startPicker : endPicker);
			return position == 0 ? startPicker : endPicker;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(position == 0 ? startPicker : endPicker);
		}
	}
}
