package com.pingan.carowner.driverway.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.List;

/**
 * Opens a dialog listing gains, with a button to claim them all.
 */
class GainScoreClickListener implements View.OnClickListener {
	final DriverMainActivity activity;
	final int isScoreThreshold;
	final List gains;

	GainScoreClickListener(DriverMainActivity activity, int isScoreThreshold, List gains) {
		this.activity = activity;
		this.isScoreThreshold = isScoreThreshold;
		this.gains = gains;
	}

	@Override
	public void onClick(View view) {
		// Touching outside cancels the dialog.
		Dialog dialog = new Dialog(this.activity, R.style.CustomDirverDialog);
		LinearLayout layout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.driver_way_integral_inner_dailog, null);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		ListView listView = (ListView)layout.findViewById(R.id.in_listview);
		TextView overView = (TextView)layout.findViewById(R.id.in_btn_over);
		// The finished text shows only when isScoreThreshold is exactly 1; any other value hides it.
		if (this.isScoreThreshold == 1) {
			overView.setVisibility(View.VISIBLE);
		} else {
			overView.setVisibility(View.GONE);
		}
		((Button)layout.findViewById(R.id.in_btn_gain_all)).setOnClickListener(new GainAllClickListener(this, dialog));
		listView.setAdapter(this.activity.new InnerAdapter(this.activity, this.gains));
		dialog.show();
	}
}
