/*
 * A horizontal date picker with up to three wheels (year, month, day) that all edit one shared
 * Calendar. Every wheel change writes into that calendar and reports the full date to the
 * OnChangeListener. Month and year changes also move the other wheels back in line and rebuild the
 * day wheel to the month's real length. Call setYearRange, setKeyYear and setOnChangeListener
 * before setWheelSize, because setWheelSize builds the wheels from them. The setYear, setMonth and
 * setDay setters use wheels that exist only after setWheelSize has run.
 */
package com.pingan.carowner.lib.ui.datapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public class MyDatePicker extends LinearLayout {
	private int curYear;
	private int curMounth;
	private Context ctx;
	private int maxYear;
	int minYear;
	WheelView days;
	WheelType[] wheelType;
	/**
	 * The single source of the selected date; every getter reads from it.
	 */
	Calendar calendar = Calendar.getInstance();
	Object[] keyYear;
	private OnWheelChangedListener onYearsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Key-list mode: one wheel and a non-empty keyYear. The wheel position picks an
			// element, which must parse as an int, e.g. keyYear {"2015","2016"} and newValue 1
			// give year 2016.
			if (wheelType.length == 1 && keyYear != null && keyYear.length > 0) {
				calendar.set(Calendar.YEAR, Integer.parseInt(keyYear[newValue].toString()));
				onChangeListener.onChange(getYear(), getMonth(), getDay(),
						getDayOfWeek());
			} else {
				// Numeric mode: the position is an offset from minYear, e.g. minYear 2000 and
				// newValue 5 give 2005.
				calendar.set(Calendar.YEAR, minYear + newValue);
				onChangeListener.onChange(getYear(), getMonth(), getDay(),
						getDayOfWeek());
				// Moves the month and day wheels to match the calendar, then sets the day range,
				// e.g. February 2016 gets 29 days.
				setMonth(getMonth());
				setDay(getDay());
				days.setAdapter(new NumericWheelAdapter(1, calendar
						.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
			}
		}
	};

	private OnWheelChangedListener onMonthsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Month wheel positions 0–11 match Calendar.MONTH, which counts from zero.
			calendar.set(Calendar.MONTH, newValue + 1 - 1);
			onChangeListener.onChange(getYear(), getMonth(), getDay(),
					getDayOfWeek());
			setMonth(getMonth());
			setDay(getDay());
			days.setAdapter(new NumericWheelAdapter(1, calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		}
	};

	private OnWheelChangedListener onDaysChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Day wheel position 0 is day 1 of the month.
			calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
			onChangeListener.onChange(getYear(), getMonth(), getDay(),
					getDayOfWeek());
			days.setAdapter(new NumericWheelAdapter(1, calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		}
	};

	OnChangeListener onChangeListener;

	private WheelView months;

	private WheelView years;

	public MyDatePicker(Context context) {
		super(context);
		ctx = context;
	}

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}
	
	/**
	 * Returns the Chinese character for Calendar.SUNDAY through SATURDAY, and null for any other
	 * value.
	 */
	public static String getDayOfWeekCN(int dayOfWeek) {
		String dayCN =null;
    	switch (dayOfWeek) {
		case Calendar.SUNDAY:
			dayCN = "日";
			break;

		case Calendar.MONDAY:
			dayCN = "一";

			break;

		case Calendar.TUESDAY:
			dayCN = "二";
			break;

		case Calendar.WEDNESDAY:
			dayCN = "三";

			break;

		case Calendar.THURSDAY:
			dayCN = "四";

			break;

		case Calendar.FRIDAY:
			dayCN = "五";

			break;

		case Calendar.SATURDAY:
			dayCN = "六";

			break;

		default:
			break;
		}
    	return dayCN;
	}


	/**
	 * Builds all three wheels with equal weight but adds only the types listed in wheelType, in
	 * array order.
	 */
	private void init(Context context) {
		LinearLayout.LayoutParams params = null;
		years = new WheelView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0F;
		years.setLayoutParams(params);

		months = new WheelView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0F;
		months.setLayoutParams(params);

		days = new WheelView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0F;
		days.setLayoutParams(params);

		// The same condition as the year listener, so adapter and listener read positions the same
		// way.
		if (wheelType.length == 1 && keyYear != null && keyYear.length > 0) {
			InStyleWheelAdapter numericWheelAdapter = new InStyleWheelAdapter(
					keyYear);
			years.setAdapter(numericWheelAdapter);
		} else {
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
					minYear, maxYear);
			years.setAdapter(numericWheelAdapter);
		}

		months.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		months.setCyclic(true);

		// The first day range comes from the calendar's current month.
		int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		days.setAdapter(new NumericWheelAdapter(1, maxday, "%02d"));
		days.setCyclic(true);

		years.addChangingListener(onYearsChangedListener);
		months.addChangingListener(onMonthsChangedListener);
		days.addChangingListener(onDaysChangedListener);

		// A duplicate entry would add the same view twice, which Android rejects because the view
		// already has a parent.
		for (int i = 0; i < wheelType.length; i++) {
			if (wheelType[i] == WheelType.WHEEL_YEAR) {
				addView(years);
			}
			if (wheelType[i] == WheelType.WHEEL_MOUNTH) {
				addView(months);
			}
			if (wheelType[i] == WheelType.WHEEL_DAY) {
				addView(days);
			}
		}
	}

	public int getDay() {
		return calendar.get(Calendar.DATE);
	}

	public int getDayOfWeek() {
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// In single-wheel mode, curYear is applied again on every measure pass, overriding any
		// earlier setYear.
		if (wheelType.length == 1) {
			setYear(curYear);
		}

	}

	public void setCurMounth(int curMounth) {
		this.curMounth = curMounth;
	}

	public void setCurYear(int curYear) {
		this.curYear = curYear;
	}

	/**
	 * Takes a day of month counting from 1.
	 */
	public void setDay(int i) {
		days.setCurrentItem(i - 1);
	}

	public void setKeyYear(Object[] keyYear) {
		this.keyYear = keyYear;
	}

	public void setMonth(int i) {
		months.setCurrentItem(i - 1);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void setWheelSize(WheelType[] wheelType) {
		this.wheelType = wheelType;
		init(ctx);
	}

	/**
	 * With keyYear, i is an index into it; otherwise i is a year, e.g. minYear 2000 and i 2010
	 * select item 10.
	 */
	public void setYear(int i) {
		if (keyYear != null && keyYear.length > 0) {
			years.setCurrentItem(i);
		} else {
			years.setCurrentItem(i - minYear);
		}

	}

	/**
	 * Note the argument order: the maximum year comes first.
	 */
	public void setYearRange(int maxYear, int minYear) {
		this.maxYear = maxYear;
		this.minYear = minYear;
	}

	public interface OnChangeListener {
		void onChange(int year, int mounth, int day, int weekday);
	}

	public enum WheelType {
		WHEEL_YEAR, WHEEL_MOUNTH, WHEEL_DAY
	}
}
