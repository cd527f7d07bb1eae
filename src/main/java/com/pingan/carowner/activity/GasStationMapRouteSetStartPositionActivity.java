package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;

/**
 * 路线页的起点设置：用我的位置、按地名搜索或在地图上选点。结果以 comeFlag="setstartpoi"、
 * searchType(0 我的位置，1 地名，2 地图选点)、searchPosi(地名) 交回打开本页的路线页的 onNewIntent。
 */
public class GasStationMapRouteSetStartPositionActivity extends BaseActivity implements View.OnClickListener {

	/** 打开本页的路线页类名；缺省为加油路线页 */
	public static final String EXTRA_FROM = "from";

	private EditText positionEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_map_route_set_start);
		((TextView) findViewById(R.id.tv_title)).setText("设置起点");
		positionEdit = (EditText) findViewById(R.id.et_start_position);
		positionEdit.setHint("输入起点位置");
		TextView myLocationView = (TextView) findViewById(R.id.tv_start_my_location);
		myLocationView.setText("我的位置");
		myLocationView.setOnClickListener(this);
		TextView mapPointView = (TextView) findViewById(R.id.tv_start_map_point);
		mapPointView.setText("在地图上选点");
		mapPointView.setOnClickListener(this);
		TextView searchView = (TextView) findViewById(R.id.btn_start_search);
		searchView.setText("确定");
		searchView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_my_location:
			backToRoute(0, "");
			break;
		case R.id.tv_start_map_point:
			backToRoute(2, "");
			break;
		case R.id.btn_start_search:
			String position = positionEdit.getText().toString().trim();
			if (TextUtils.isEmpty(position)) {
				Toast.makeText(this, "请输入起点位置", Toast.LENGTH_SHORT).show();
				return;
			}
			backToRoute(1, position);
			break;
		default:
			break;
		}
	}

	private void backToRoute(int searchType, String searchPosi) {
		String from = getIntent().getStringExtra(EXTRA_FROM);
		Intent intent = new Intent();
		intent.setClassName(this, from != null ? from : GasStationMapRouteActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("comeFlag", "setstartpoi");
		intent.putExtra("searchType", searchType);
		intent.putExtra("searchPosi", searchPosi);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
