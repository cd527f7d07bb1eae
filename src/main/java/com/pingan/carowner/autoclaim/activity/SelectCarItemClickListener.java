package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.R;

/**
 * 选中出险车辆: 把所选车辆(car_info)和当前车辆列表(car_list)以结果码 10 返回报案页。
 */
public class SelectCarItemClickListener implements AdapterView.OnItemClickListener {

	private final ClaimSelectCarActivity activity;

	public SelectCarItemClickListener(ClaimSelectCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("car_info", activity.carList.get(position));
		intent.putParcelableArrayListExtra("car_list", activity.carList);
		activity.setResult(10, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
