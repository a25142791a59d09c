/*
 * Shows a month calendar in a dialog fragment and reports the picked day to the host activity,
 * which must implement CalendarViewDialogCallBack. The select-all button reports -1 for all three
 * values instead. open stores the starting year, month, day, navigation mode and select-all flag
 * as arguments. onCreate turns them into the calendar field, and onViewCreated binds the views and
 * draws the first month. The left and right title arrows call setDate, which moves the calendar
 * one month at a time, may refuse to cross the current month depending on operType, and updates
 * the arrow images and title.
 */
package com.welronia.xms.android.ui.customer.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.widget.CalendarView;

import java.util.Calendar;

/**
 * 自定义日历样式
 */
public class CalendarViewDialog extends DialogFragment implements View.OnClickListener,
		CalendarView.CalendarViewOnClickCallBack {

	private static final String TAG = CalendarViewDialog.class.getSimpleName();
	private static String PARAM_YEAR = "PARAM_YEAR";
	private static String PARAM_MONTH = "PARAM_MONTH";
	private static String PARAM_DAY = "PARAM_DAY";
	private static String PARAM_TYPE = "PARAM_TYPE";
	private static String PARAM_ALL = "PARAM_ALL";
	private CalendarView calendarView;
	private TextView calendarViewTitle;
	private ImageView calendarViewTitleLeft;
	private ImageView calendarViewTitleRight;

	/** 当前到编辑的日期 */
	private Calendar calendar;
	/** 当前系统时间 */
	private int yearNow;
	private int monthNow;
	private int dayNow;

	/** 传递过来的参数 */
	private int year;
	private int month;
	private int day;
	private int operType = 0;
	private boolean isSelectAll = false;
	private CalendarViewDialogCallBack mCallback;
	private String selectAllDateText = "所有日期";

	/**
	 * Fixed fragment tag built from the simple class name and the Class object's hash code, so
	 * open can find a dialog already added to the manager.
	 */
	public static String tagOfCache() {
		return TAG + "-" + CalendarViewDialog.class.hashCode();
	}

	public CalendarViewDialog() {

	}

	/**
	 * operType : 操作类型 ,0能向前向后,1能向前不能向后,-1能向后不能向前
	 */
	public static void open(FragmentManager fm, int year, int month, int day,
			int operType, boolean isSelectAll) {
		// An existing dialog under the same tag is shown again with its original arguments; the
		// year, month, day and flags passed in this call are then ignored.
		CalendarViewDialog viewDialog = (CalendarViewDialog) fm
				.findFragmentByTag(tagOfCache());
		if (viewDialog == null) {
			viewDialog = new CalendarViewDialog();
			Calendar calendar = Calendar.getInstance();
			Bundle bundle = new Bundle();
			// A non-positive year or month falls back to today's. Month is stored 1-based, so
			// Calendar's 0-based MONTH gets +1. Day is stored unchanged, and 0 later means no
			// specific day.
			bundle.putInt(PARAM_YEAR, year <= 0 ? calendar.get(Calendar.YEAR)
					: year);
			bundle.putInt(PARAM_MONTH, month <= 0 ? calendar.get(Calendar.MONTH) + 1
					: month);
			bundle.putInt(PARAM_DAY, day);
			bundle.putInt(PARAM_TYPE, operType);
			bundle.putBoolean(PARAM_ALL, isSelectAll);
			viewDialog.setArguments(bundle);
		}
		viewDialog.show(fm, tagOfCache());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_calendar_view_title_left:
			setDate(-1);
			break;
		case R.id.layout_calendar_view_title_right:
			setDate(1);
			break;
		case R.id.layout_calendar_view_all_btn:
			// Dismisses first, then reports -1 for year, month and day to mean every date.
			dismiss();
			if(mCallback != null)
				mCallback.chooseCalender(-1, -1, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * oper -1 moves one month back; any other value moves one month forward. Back is blocked only
	 * when operType is positive and the shown month is not after the current one. Forward is
	 * blocked only when operType is negative and the shown month is not before the current one.
	 * For example, with operType 1 and current month 5, a back click from month 6 goes to 5, and a
	 * second back click at 5 leaves the month unchanged.
	 */
	private void setDate(int oper) {
		if (oper == -1) {
			// 向后退
			if (operType <= 0 || calendar.get(Calendar.YEAR) > yearNow
					|| (calendar.get(Calendar.YEAR) == yearNow && calendar.get(Calendar.MONTH) + 1 > monthNow)) {
				calendar.add(Calendar.MONTH, -1);
				calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right);
				calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left);

				// Landing on the current month passes today's day to the view and switches the
				// arrow pointing into the blocked side to its _nor image; other months get day 0.
				if (calendar.get(Calendar.MONTH) + 1 == monthNow && calendar.get(Calendar.YEAR) == yearNow) {
					calendarView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, dayNow);
					calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right);
					calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left);
					if (operType == 1)
						calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left_nor);
					if (operType == -1)
						calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right_nor);
				} else {
					calendarView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 0);
				}
			}
		} else {
			// 向前进
			if (operType >= 0 || calendar.get(Calendar.YEAR) < yearNow
					|| (calendar.get(Calendar.YEAR) == yearNow && calendar.get(Calendar.MONTH) + 1 < monthNow)) {
				calendar.add(Calendar.MONTH, 1);
				calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right);
				calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left);
				if (calendar.get(Calendar.MONTH) + 1 == monthNow && calendar.get(Calendar.YEAR) == yearNow) {
					calendarView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, dayNow);
					if (operType == 1)
						calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left_nor);
					if (operType == -1)
						calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right_nor);
				} else {
					calendarView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 0);
				}
			}
		}
		// Runs even when the move was refused, so the title always matches the calendar field.
		calendarViewTitle.setText(calendar.get(Calendar.YEAR) + "年" + getMonthString() + "月");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws at attach time, so a host without the callback fails immediately rather than at
		// the first pick.
		if (!(activity instanceof CalendarViewDialogCallBack)) {
			throw new RuntimeException(activity
					+ " must implement "
					+ CalendarViewDialogCallBack.class.getSimpleName()
					+ " interface.");
		}
		mCallback = (CalendarViewDialogCallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current date is read first; it is the boundary that setDate and the initial arrow
		// state compare against.
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		yearNow = calendar.get(Calendar.YEAR);
		monthNow = calendar.get(Calendar.MONTH) + 1;
		dayNow = calendar.get(Calendar.DATE);

		// Requires the arguments bundle that open writes.
		isSelectAll = getArguments().getBoolean(PARAM_ALL);
		year = getArguments().getInt(PARAM_YEAR);
		month = getArguments().getInt(PARAM_MONTH);
		day = getArguments().getInt(PARAM_DAY);
		int type = getArguments().getInt(PARAM_TYPE);
		// Collapses any operType to -1, 0 or 1 by sign; for example 5 becomes 1.
		operType = type == 0 ? 0 : type > 0 ? 1 : -1;

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		// Day 0 becomes day 1 so the calendar field holds a valid date when no day was given; the
		// view still receives the raw day in onViewCreated.
		calendar.set(Calendar.DATE, day != 0 ? day : 1);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return LayoutInflater.from(getActivity()).inflate(R.layout.layout_calendar_view, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		calendarView = (CalendarView) view.findViewById(R.id.layout_calendar_view);
		calendarViewTitle = (TextView) view.findViewById(R.id.layout_calendar_view_title);
		calendarViewTitleLeft = (ImageView) view.findViewById(R.id.layout_calendar_view_title_left);
		calendarViewTitleRight = (ImageView) view.findViewById(R.id.layout_calendar_view_title_right);
		LinearLayout selectAllLayout = (LinearLayout) view.findViewById(R.id.layout_calendar_view_all_layout);
		TextView selectAllBtn = (TextView) view.findViewById(R.id.layout_calendar_view_all_btn);
		
		// The dialog itself handles both the calendar's day clicks and the three buttons.
		calendarView.setCalendarViewOnClickCallBack(this);
		calendarViewTitleLeft.setOnClickListener(this);
		calendarViewTitleRight.setOnClickListener(this);
		selectAllBtn.setOnClickListener(this);
		selectAllBtn.setText(selectAllDateText);
		// The select-all row appears only when open was called with isSelectAll true.
		selectAllLayout.setVisibility(isSelectAll ? View.VISIBLE : View.GONE);
		
		// The original day is passed, so 0 reaches the view when no day was chosen.
		calendarView.setDate(year, month, day);
		calendarViewTitle.setText(calendar.get(Calendar.YEAR) + "年"
				+ getMonthString() + "月");
		calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right);
		calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left);
		// Initial arrow state: when the opening month and year equal the current ones, the blocked
		// direction is greyed out.
		if (month == monthNow && year == yearNow) {
			if (operType > 0)
				calendarViewTitleLeft.setImageResource(R.drawable.btn_calendar_left_nor);
			if (operType < 0) 
				calendarViewTitleRight.setImageResource(R.drawable.btn_calendar_right_nor);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the activity reference once detached, so no later pick reaches it.
		mCallback = null;
	}

	/**
	 * Zero-pads the calendar field's 1-based month to two digits; for example, 3 gives "03" and 11
	 * gives "11".
	 */
	private String getMonthString() {
		int month = calendar.get(Calendar.MONTH) + 1;
		StringBuffer buffer = new StringBuffer();
		if (month < 10) {
			buffer.append("0");
		}
		buffer.append(month);
		return buffer.toString();
	}

	@Override
	public void onClickCallBack(int year, int month, int day) {
		// Reports the chosen day before dismissing; after onDetach mCallback is null and nothing
		// is reported.
		if (mCallback != null)
			mCallback.chooseCalender(year, month, day);
		dismiss();
	}

	public interface CalendarViewDialogCallBack {
		public void chooseCalender(int year, int month, int day);
	}
}
