package com.welronia.xms.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month as a grid: a row of week days (Sunday first), then the days. The chosen day is
 * circled; a tap on a day chooses it and goes to the callback.
 */
public class CalendarView extends View {

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_CHOSEN = Color.parseColor("#28B4A9");

	private int mYear;
	/** 1 to 12. */
	private int mMonth;
	/** The chosen day; 0 when none. */
	private int mDay;
	private CalendarViewOnClickCallBack mCallBack;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Shows the month (1 to 12) of the year, with day circled; day 0 circles none.
	 */
	public void setDate(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		invalidate();
	}

	public void setCalendarViewOnClickCallBack(CalendarViewOnClickCallBack callBack) {
		mCallBack = callBack;
	}

	/** Week day of the 1st, 0 for Sunday. */
	private int getFirstDayOffset() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth - 1, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int getDaysOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Square cells: the week row and up to six rows of days.
		setMeasuredDimension(width, width / 7 * 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / 7f;
		float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK_DAYS[i], cell * i + cell / 2, cell / 2 + textOffset, mPaint);
		}
		int offset = getFirstDayOffset();
		int days = getDaysOfMonth();
		for (int day = 1; day <= days; day++) {
			int index = offset + day - 1;
			float centerX = cell * (index % 7) + cell / 2;
			float centerY = cell * (index / 7 + 1) + cell / 2;
			if (day == mDay) {
				mPaint.setColor(COLOR_CHOSEN);
				canvas.drawCircle(centerX, centerY, cell * 0.4f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(day), centerX, centerY + textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float cell = getWidth() / 7f;
			int row = (int) (event.getY() / cell) - 1;
			int column = (int) (event.getX() / cell);
			int day = row * 7 + column - getFirstDayOffset() + 1;
			if (row >= 0 && column < 7 && day >= 1 && day <= getDaysOfMonth()) {
				mDay = day;
				invalidate();
				if (mCallBack != null) {
					mCallBack.onClickCallBack(mYear, mMonth, day);
				}
			}
		}
		return true;
	}

	public interface CalendarViewOnClickCallBack {
		/** month is 1 to 12. */
		void onClickCallBack(int year, int month, int day);
	}
}
