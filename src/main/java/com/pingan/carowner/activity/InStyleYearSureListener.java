package com.pingan.carowner.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarQuoteInstyleBean;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;

import java.util.List;

/**
 * 选择年款的“确定”：换成所选年份的车型。
 */
public class InStyleYearSureListener implements View.OnClickListener {

	private final PAHaoCheSelectInStyleActivity activity;
	private final TextView tv;
	private final Dialog dialog;

	public InStyleYearSureListener(PAHaoCheSelectInStyleActivity activity, TextView tv, Dialog dialog) {
		this.activity = activity;
		this.tv = tv;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MyDatePicker picker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
		String year = String.valueOf(picker.getYear());
		tv.setText(year + "款");
		activity.curInYear = year;
		if (activity.extras != null && activity.extras.get(year) != null) {
			@SuppressWarnings("unchecked")
			List<CarQuoteInstyleBean> trims = (List<CarQuoteInstyleBean>) activity.extras.get(year);
			activity.addTrimButtons(trims);
		}
		dialog.dismiss();
	}
}
