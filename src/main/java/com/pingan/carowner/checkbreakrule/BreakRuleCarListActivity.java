/*
 * Lists the signed-in user's cars as plate rows and, each time the page starts, reloads them from
 * local storage and starts a violation query for the car at selectedIndex. If the car lookup
 * returns null, the page switches to the manual check page instead. A query response goes through
 * showResult, which either opens the result screen with the raw content or shows an error dialog.
 * openCarEdit and onCarDeleted both work on selectedCar: the first passes its stored details to
 * the edit screen, and the second removes its rows from the list.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleResult;
import com.pingan.carowner.checkbreakrule.result.BreakRuleResultActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.DeleteCarHelper;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.LoginUtil;
import com.pingan.carowner.lib.util.ResultMessageUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BreakRuleCarListActivity extends BaseActivity implements DeleteCarHelper.Listener {
	final static String TAG = BreakRuleCarListActivity.class.getSimpleName();
	TextView rightTitleView;
	CarNoAdapter adapter;
	Context context;
	/**
	 * Car whose plate, frame and engine numbers are forwarded by showResult and openCarEdit, and
	 * whose plate decides which rows onCarDeleted removes; it must be set before any of them runs.
	 */
	Car selectedCar;
	List<Car> cars;

	/**
	 * Reset to 0 in onStart, so every start queries the first car in the list.
	 */
	int selectedIndex = 0;
	BreakRuleResult item;
	/**
	 * Filled by loadCars with one BreakRuleResult per car, in the same order as cars, and given to
	 * the adapter as its backing list.
	 */
	List<BreakRuleResult> checkItems;
	private TextView titleView;
	private ListView carListView;
	private String userAccount;
	private Button newCheckButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_rule_carlist);
		this.context = this.getApplicationContext();

		RequestManager.getInstance().request(context, new CarListCallback(this, this));

		initViews();

		StatisticsUtil.onEvent(context, "13010001", "查违章-车辆列表展示量");

	}

	/**
	 * Only result codes 200, 399, 203, 205, 207 and 208 reach the result screen, carrying the raw
	 * content as "breakrulelist" and isRequestAgain "N"; any other code, such as 101, goes to
	 * showQueryError instead.
	 */
	final void showResult(String content) {
		int errorCode = BreakRuleNavigator.getResultCode(content);

		if (errorCode != 200 && errorCode != 399 && errorCode != 203
				&& errorCode != 205 && errorCode != 207 && errorCode != 208) {
			showQueryError(content);
			return;
		}

		Intent intent = new Intent(BreakRuleCarListActivity.this,
				BreakRuleResultActivity.class);
		intent.putExtra("breakrulelist", content);
		intent.putExtra("isRequestAgain", "N");
		intent.putExtra("carNum", this.selectedCar.getCarNo());
		intent.putExtra("frameNum", this.selectedCar.getFrameNo());
		intent.putExtra("engineNum", this.selectedCar.getEngineNo());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private void showQueryError(String content) {
		int errorCode = BreakRuleNavigator.getResultCode(content);
		String errorMessage = ResultMessageUtil.getMessage(content);
		// Code 101 replaces the message taken from the content with a fixed one.
		if (errorCode == 101) {
			errorMessage = "对不起，未上车牌车辆不能查询。";
		}
		// Empty content gets a fixed dialog with no left listener; other content gets the derived
		// message, and its left button receives the error code through ErrorDialogListener.
		if (content.length() == 0) {
			MessageDialogUtil.showAlertDialog(this, "温馨提示", "正在查询", "确定", "");
		} else {
			MessageDialogUtil.showAlertDialog(this, "温馨提示", errorMessage, "确定",
					"");
			MessageDialogUtil.setLeftListener(new ErrorDialogListener(this,
					errorCode));
		}
	}

	final void openCarEdit() {
		// Refreshes cars from storage so the edit screen gets current values; if the lookup
		// returns null, cars keeps its old contents.
		List<Car> userCars = Car.queryCarByAopsId(LoginUtil.getAopsId());
		if (userCars != null) {
			cars.clear();
			cars.addAll(userCars);
		}

		// Re-finds selectedCar by id, comparing string forms; if no car matches, the earlier
		// selectedCar object is used unchanged.
		for (Car car : cars) {
			if (String.valueOf(car.getCarId()).equals(String.valueOf(selectedCar.getCarId()))) {
				selectedCar = car;
				break;
			}
		}

		Intent intent = new Intent(BreakRuleCarListActivity.this,
				UpdateCarInfoActivity.class);
		intent.putExtra("carId", selectedCar.getCarId());
		intent.putExtra("carNo", selectedCar.getCarNo());
		intent.putExtra("frameNo", selectedCar.getFrameNo());
		intent.putExtra("engineNo", selectedCar.getEngineNo());
		intent.putExtra("carCertifiType", "");
		intent.putExtra("verifiedInfo", "");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onCarDeleted(String id) {
		// Remove the car item from list
		BreakRuleNavigator.dismissProgress();
		AppConfig.carListChanged = true;
		// Walks backwards so that remove(i) only shifts entries already visited; every row with
		// the deleted car's plate is removed, not just the first.
		for (int i = checkItems.size() - 1; i >= 0; i--) {
			if (selectedCar.getCarNo().equals(checkItems.get(i).carNo)) {
				checkItems.remove(i);
			}
		}

		adapter.notifyDataSetChanged();

		return;
	}

	final void queryBreakRule() {

		BreakRuleQuery query = new BreakRuleQuery();
		// Only reached from loadCars when cars is non-empty, so index 0 exists after onStart.
		query.query(context, cars.get(selectedIndex),
				new QueryCallback(BreakRuleCarListActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.instance.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on the first display and on every return to this page, so the list and the
		// query are rebuilt after editing or adding a car elsewhere.
		selectedIndex = 0;
		loadCars();
	}

	private void initViews() {
		carListView = (ListView) this.findViewById(R.id.fragment_car_list);
		newCheckButton = (Button) this.findViewById(R.id.checkrule_button_new);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("查违章");
		newCheckButton.setOnClickListener(new NewCheckClickListener(this));
		carListView.setOnItemClickListener(new CarItemClickListener(this));
		carListView
				.setOnItemLongClickListener(new CarItemLongClickListener(this));
		rightTitleView = (TextView) findViewById(R.id.title_right_img_tv);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView
				.setBackgroundResource(R.drawable.menu_more_icon);
		rightTitleView.setOnClickListener(new MenuClickListener(this));
	}

	void loadCars() {
		userAccount = UserSession.getInstance(context).getUserAccount();
		checkItems = new ArrayList<BreakRuleResult>();
		cars = new ArrayList<Car>();
		// The empty list created above is replaced by the storage result, which can be null.
		cars = Car.queryCarByAopsId(LoginUtil.getAopsId());

		// A null lookup leaves no list to show, so the page hands over to the check page and
		// finishes.
		if (cars == null) {
			this.openCheckPage();
			return;
		}

		for (int i = 0; i < cars.size(); i++) {
			checkItems.add(new BreakRuleResult(cars.get(i).getCarNo()));
		}
		// A new adapter is built on each load, so rows from an earlier load do not remain.
		adapter = new CarNoAdapter(context, checkItems);
		carListView.setAdapter(adapter);

		if (cars.size() > 0) {
			queryBreakRule();
		}

	}

	private void openCheckPage() {
		StatisticsUtil.onEvent(context, "13010005", "查违章-车辆列表-查询其他车辆");
		Intent intent = new Intent(context, BreakRuleCheckActivity.class);
		startActivity(intent);
		// Finishing removes this page from the back stack, so Back from the check page does not
		// return to an empty list.
		finish();
	}

}
