/*
 * Shows cars passed in as JSON through the intent extra "car_list_json", with a header text about
 * how many more cars can be added and a footer button that opens manual entry. onCreate sets the
 * layout, then initViews wires the header, footer and pop-up, binds the adapter to the shared cars
 * list, counts the cars already stored, and calls parseCarList to fill that list and refresh the
 * adapter. Item clicks go to RecommendCarItemClickListener. submitCarInfo sends an add request for
 * a single car.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆列表推荐页面
 */
public class CarListRecommendActivity extends BaseUserActivity implements
		View.OnClickListener {

	private RelativeLayout popContainer;
	private ImageView popImage;
	private ListView carListView;
	private Button otherButton;
	private com.pingan.carowner.addcar.adapter.CarListAdapter carListAdapter;
	private TextView descText;
	/**
	 * Owned by this activity and shared with the adapter; parseCarList changes it in place, so the
	 * adapter sees new rows once notifyDataSetChanged runs.
	 */
	ArrayList<Car> cars = new ArrayList<Car>();
	/**
	 * Count of cars already stored for the current id; it stays 0 when the query returns null.
	 */
	private int carCount;
	private ClickGuard carHelper = ClickGuard.getInstance();


	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("添加车辆");
		carListView = (ListView) findViewById(R.id.onekey_listview);
		View headView = View.inflate(this, R.layout.headview_car_recommend,
				null);
		View footView = View.inflate(this, R.layout.footview_car_recommend,
				null);
		// Header and footer are added as non-selectable, so tapping them fires no item click. Item
		// positions passed to the click listener still count the header as position 0.
		carListView.addHeaderView(headView, null, false);
		carListView.addFooterView(footView, null, false);
		descText = (TextView) headView.findViewById(R.id.onekey_car_desc_text);
		otherButton = (Button) footView.findViewById(R.id.onekey_car_other_btn);
		otherButton.setOnClickListener(this);
		popContainer = (RelativeLayout) findViewById(R.id.onekey_rl_pop_container);
		popImage = (ImageView) findViewById(R.id.onekey_iv_pop_img);
		popContainer.setOnClickListener(this);
		popImage.setOnClickListener(this);
		// The pop-up is shown only when Car.getCarNum() reports no cars.
		if (Car.getCarNum() == 0) {
			popContainer.setVisibility(View.VISIBLE);
		} else {
			popContainer.setVisibility(View.GONE);
		}
		carListAdapter = new com.pingan.carowner.addcar.adapter.CarListAdapter(this, cars);
		carListView.setAdapter(carListAdapter);
		carListView.setOnItemClickListener(new RecommendCarItemClickListener(this));
		// carCount must be set before parseCarList, which uses it to build the header text.
		List<Car> list = Car.queryCarByAopsId(BitmapLoader.getAopsId());
		if (list != null) {
			carCount = list.size();
		}
		parseCarList();
	}


	final void submitCarInfo(String carNo, String frameno, String engineno) {
		// Car number, frame number and engine number are each passed twice, in the same order.
		RecommendCarAddRequest request = new RecommendCarAddRequest(this, this, carNo,
				frameno, engineno, carNo, frameno, engineno);
		RequestManager.getInstance().sendRequest(this, request);
	}

	private void parseCarList() {
		String carlist = getIntent().getStringExtra("car_list_json");

		try {
			JSONObject json = new JSONObject(carlist);
			JSONArray array = json.optJSONArray("carList");
			// A missing or empty "carList" leaves both the list and the header text untouched, but
			// the adapter is still refreshed below.
			if (array != null && array.length() > 0) {
				cars.clear();
				for (int i = 0; i < array.length(); i++) {
					Car car = new Car();
					JSONObject jsonObject = array.getJSONObject(i);
					car.setCarNo(jsonObject.optString("carNo"));
					car.setFrameNo(jsonObject.optString("frameNo"));
					car.setEngineNo(jsonObject.optString("engineNo"));
					cars.add(car);
				}
				// 3 acts as the car limit. For example, with carCount 1 and 3 offered cars, 4 > 3
				// gives "already added 1, can add 2 more". With carCount 0 and 2 offered cars, 2
				// is not > 3, so the plain text is shown.
				if (carCount + array.length() > 3) {
					descText.setText("添加您在恒远投保的车辆（您已添加" + carCount
							+ "台，还可以添加" + (3 - carCount) + "台）");
				} else {
					descText.setText("添加您在恒远投保的车辆");
				}

			}
			carListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点页面监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onekey_car_other_btn: // 点击其他方式添加车辆
			// Repeated taps that isFastClick reports as too quick are ignored, so only one add
			// screen opens.
			if (carHelper.isFastClick()) {
				return;
			}

			Intent intent = new Intent(CarListRecommendActivity.this,
					AddCarActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		// Clicks on the pop container match no case and do nothing, so only the image closes the
		// pop-up.
		case R.id.onekey_iv_pop_img: // 关闭弹窗
			popContainer.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car_recommend);
		// initViews looks up views, so it must run after setContentView.
		initViews();
	}
}
