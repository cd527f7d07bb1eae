package com.pingan.carowner.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;

/**
 * 选择入手年份的“确定”。
 */
public class CarquoteYearSureListener implements View.OnClickListener {

	private final PAHaoCheCarquoteDetailActivity activity;
	private final TextView tv;
	private final Dialog dialog;

	public CarquoteYearSureListener(PAHaoCheCarquoteDetailActivity activity, TextView tv, Dialog dialog) {
		this.activity = activity;
		this.tv = tv;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MyDatePicker picker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
		String year = String.valueOf(picker.getYear());
		tv.setText(year + "年");
		activity.setPromptButtonEnabled(activity.mileage.length() > 0 && activity.condition.length() > 0
				&& activity.cityKey != null);
		dialog.dismiss();
	}
}
