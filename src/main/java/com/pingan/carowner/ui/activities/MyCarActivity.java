/*
 * Shows the user's registered cars as up to three plate tabs, with the selected car's frame and
 * engine numbers and its insurance expiry dates, in a passive-view split with a singleton
 * MyCarPresenter. Taps are only forwarded to the presenter, which calls back through the MyCarView
 * methods here to switch between the no-car and have-car layouts, fill the rows or open another
 * screen. The presenter is attached in onResume and detached in onPause, so its callbacks reach
 * this screen only while it is in the foreground. Each resume reloads the cars, passing a one-shot
 * success flag taken from the launching intent.
 */
package com.pingan.carowner.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.MyPaInsurancePolicyListShowActivity;
import com.pingan.carowner.addcar.activity.RegisterCarVarifyActivity;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.CarIdManager;
import com.pingan.carowner.checkbreakrule.activity.WeiZhangResultActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.presenter.MyCarPresenter;
import com.pingan.carowner.ui.view.MyCarView;

import java.util.List;

public class MyCarActivity extends BaseActivity implements View.OnClickListener, MyCarView {
	public static final String TAG = MyCarActivity.class.getSimpleName();
	/**
	 * Shared singleton, so the same presenter outlives any one instance of this screen; the attach
	 * in onResume and the detach in onPause must stay paired.
	 */
	private MyCarPresenter mPresenter = MyCarPresenter.getInstance();
	/**
	 * mBackButton 返回键
	 * mNoCarArea 无车
	 * mHaveCarArea 有车
	 * mPlateInfo1Layout 车牌信息(第一行)
	 * mPlateNumber1 车牌号码(第一行)
	 * mIndicator1 车牌指示器1
	 * mPlateInfo2Layout 车牌信息(第二行)
	 * mPlateNumber2 车牌号码(第二行)
	 * mIndicator2 车牌指示器2
	 * mPlateInfo3Layout 车牌信息(第三行)
	 * mPlateNumber3 车牌号码(第三行)
	 * mIndicator3 车牌指示器3
	 * mAddCarLayout 添加爱车区域
	 * mCarAreaHaveCar 有车时的车辆信息区域
	 * mCarInfoLayout 车辆信息
	 * mFrameNumberText 车架号
	 * mEngineNumberText 发动机号
	 * mBreakRuleLayout 违章信息
	 * mBreakRuleInfoText 违章信息内容
	 * mPunishCreditText 违章扣分
	 * mPolicyLayout 保单信息
	 * mMandatoryExpireText 交强险到期时间
	 * mCommercialExpireText 商业险到期时间
	 * mPolicy1Layout 车辆需验证时的保单入口
	 */
	private ImageView mBackButton;
	private ViewGroup mNoCarArea;
	private ViewGroup mHaveCarArea;

	private ViewGroup mPlateInfo1Layout;
	private TextView mPlateNumber1;
	private ImageView mIndicator1;
	private ViewGroup mPlateInfo2Layout;
	private TextView mPlateNumber2;
	private ImageView mIndicator2;
	private ViewGroup mPlateInfo3Layout;
	private TextView mPlateNumber3;
	private ImageView mIndicator3;

	private ViewGroup mAddCarLayout;
	private ViewGroup mCarAreaHaveCar;

	private ViewGroup mCarInfoLayout;
	private TextView mFrameNumberText;
	private TextView mEngineNumberText;

	private ViewGroup mBreakRuleLayout;
	private TextView mBreakRuleInfoText;
	private TextView mPunishCreditText;

	private ViewGroup mPolicyLayout;
	private TextView mMandatoryExpireText;
	private TextView mCommercialExpireText;
	private ViewGroup mPolicy1Layout;
	/**
	 * Read from the "successed_flag" extra in onCreate and onNewIntent, then consumed by the next
	 * onResume and reset there, so only the first load after arrival sees true.
	 */
	private boolean successFlag;

	@Override
	public void onClick(View view) {
		// The three plate rows map to zero-based indices 0 to 2, the same order that showCars and
		// updateTabSelection use. Both the no-car area and the add-car row start adding a car.
		// Both policy rows go to onPolicyClick, and openPolicy later chooses the target by the
		// car's needAuth value.
		switch (view.getId()) {
		case R.id.iv_back:
			mPresenter.onBackClick();
			break;
		case R.id.rl_plate_info_1:
			mPresenter.onPlateClick(0, this);
			break;
		case R.id.rl_plate_info_2:
			mPresenter.onPlateClick(1, this);
			break;
		case R.id.rl_plate_info_3:
			mPresenter.onPlateClick(2, this);
			break;
		case R.id.rl_add_car:
			mPresenter.onAddCarClick();
			break;
		case R.id.rl_plate_area_no_car:
			mPresenter.onAddCarClick();
			break;
		case R.id.rl_car_info:
			mPresenter.onCarInfoClick();
			break;
		case R.id.rl_policy:
			mPresenter.onPolicyClick();
			break;
		case R.id.rl_policy1:
			mPresenter.onPolicyClick();
			break;
		case R.id.rl_break_rule:
			mPresenter.onBreakRuleClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound and given this as their click listener before the intent is read; the
		// plain text and indicator views get no listener.
		setContentView(R.layout.activity_my_car);

		mBackButton = (ImageView) findViewById(R.id.iv_back);
		mBackButton.setOnClickListener(this);
		mNoCarArea = (ViewGroup) findViewById(R.id.rl_plate_area_no_car);
		mNoCarArea.setOnClickListener(this);
		mHaveCarArea = (ViewGroup) findViewById(R.id.ll_plate_area_have_car);
		mPlateInfo1Layout = (ViewGroup) findViewById(R.id.rl_plate_info_1);
		mPlateInfo1Layout.setOnClickListener(this);
		mPlateNumber1 = (TextView) findViewById(R.id.tv_plate_number_1);
		mIndicator1 = (ImageView) findViewById(R.id.iv_indicator_1);
		mPlateInfo2Layout = (ViewGroup) findViewById(R.id.rl_plate_info_2);
		mPlateInfo2Layout.setOnClickListener(this);
		mPlateNumber2 = (TextView) findViewById(R.id.tv_plate_number_2);
		mIndicator2 = (ImageView) findViewById(R.id.iv_indicator_2);
		mPlateInfo3Layout = (ViewGroup) findViewById(R.id.rl_plate_info_3);
		mPlateInfo3Layout.setOnClickListener(this);
		mPlateNumber3 = (TextView) findViewById(R.id.tv_plate_number_3);
		mIndicator3 = (ImageView) findViewById(R.id.iv_indicator_3);
		mAddCarLayout = (ViewGroup) findViewById(R.id.rl_add_car);
		mAddCarLayout.setOnClickListener(this);
		mCarAreaHaveCar = (ViewGroup) findViewById(R.id.ll_car_area_have_car);
		mCarInfoLayout = (ViewGroup) findViewById(R.id.rl_car_info);
		mCarInfoLayout.setOnClickListener(this);
		mFrameNumberText = (TextView) findViewById(R.id.tv_item_frame_number_value);
		mEngineNumberText = (TextView) findViewById(R.id.tv_item_engine_number_value);
		mBreakRuleLayout = (ViewGroup) findViewById(R.id.rl_break_rule);
		mBreakRuleLayout.setOnClickListener(this);
		mBreakRuleInfoText = (TextView) findViewById(R.id.tv_item_break_rule_info_value);
		mPunishCreditText = (TextView) findViewById(R.id.tv_item_break_rule_punish_credit_value);
		mPolicyLayout = (ViewGroup) findViewById(R.id.rl_policy);
		mPolicyLayout.setOnClickListener(this);
		mPolicy1Layout = (ViewGroup) findViewById(R.id.rl_policy1);
		mPolicy1Layout.setOnClickListener(this);
		mMandatoryExpireText = (TextView) findViewById(R.id.tv_mandatory_insurance_expire_time_value);
		mCommercialExpireText = (TextView) findViewById(R.id.tv_commercial_insurance_expire_time_value);
		// The points toast is shown only on creation and on a new intent, not on every resume.
		showPointsToast(getIntent());
		successFlag = getIntent().getBooleanExtra("successed_flag", false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A new intent without the extra resets the flag to false; a null intent leaves the
			// flag unchanged.
			successFlag = intent.getBooleanExtra("successed_flag", false); 
		}
		showPointsToast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here stops presenter results from updating this screen while it is not
		// visible.
		mPresenter.detachView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view is attached before loadCars so that results from the load have a view to call
		// back into.
		mPresenter.attachView(this);
		mPresenter.loadCars(this, successFlag);
		// Cleared right after use, so a later return to this screen reloads with false.
		successFlag = false;
	}

	@Override
	public void onBackPressed() {
		// The default handling runs first, then the presenter is told, the same as a tap on the
		// back icon.
		super.onBackPressed();
		mPresenter.onBackClick();
	}

	@Override
	public void close() {
		// The slide-right transition is set before finish(), and the screen is removed from
		// ActivityHelper first.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		ActivityHelper.removeCurrent();
		finish();
	}

	/**
	 * state 为 1 时显示无车区域，为 0 时显示有车区域
	 */
	@Override
	public void setCarState(int state) {
		// Any state other than 0 or 1 leaves all three areas as they were; the plate strip and the
		// detail area always switch together.
		if (state == 1) {
			mNoCarArea.setVisibility(View.VISIBLE);
			mHaveCarArea.setVisibility(View.GONE);
			mCarAreaHaveCar.setVisibility(View.GONE);
		} else if (state == 0) {
			mNoCarArea.setVisibility(View.GONE);
			mHaveCarArea.setVisibility(View.VISIBLE);
			mCarAreaHaveCar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showCars(int index, List<Car> carList) {
		updateTabSelection(index);
		showThirdCar(carList);
	}

	@Override
	public void showCarDetail(Car car) {
		// A null car shows placeholders for both numbers but leaves both policy rows as they were.
		if (car == null) {
			mFrameNumberText.setText("---");
			mEngineNumberText.setText("---");
		} else {
			mFrameNumberText.setText(car.getFrameNo());
			mEngineNumberText.setText(car.getEngineNo());
			// needAuth "1" swaps the normal policy row for the verification entry; openPolicy
			// branches on the same test.
			if ("1".equals(car.getNeedAuth())) {
				mPolicyLayout.setVisibility(View.GONE);
				mPolicy1Layout.setVisibility(View.VISIBLE);
			} else {
				mPolicyLayout.setVisibility(View.VISIBLE);
				mPolicy1Layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void openUpdateCarInfo(Car car, String policyNo) {
		// car must be non-null, since every extra is read from it.
		Intent intent = new Intent(this, UpdateCarInfoActivity.class);
		intent.putExtra("carNo", car.getCarNo());
		intent.putExtra("frameNo", car.getFrameNo());
		intent.putExtra("engineNo", car.getEngineNo());
		intent.putExtra("carId", car.getCarId());
		intent.putExtra("carCertifiType", car.getCarCertifiType());
		// Adds a status label derived from the certificate type and number; see getVerifyStatus.
		intent.putExtra("verifiedInfo", getVerifyStatus(car.getCarCertifiType(), car.getCertificateNo()));
		intent.putExtra("policyNo", policyNo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void showInsuranceExpireTimes(String mandatoryExpireTime, String commercialExpireTime) {
		mMandatoryExpireText.setText(mandatoryExpireTime);
		mCommercialExpireText.setText(commercialExpireTime);
	}

	@Override
	public void openAddCar() {
		// Starts the add-car flow with the first configured source value.
		AddCarHelper2.getInstance().startAddCar(this, AppConfig.ADD_CAR_SOURCES[0]);
	}

	@Override
	public void openBreakRuleResult(Car car) {
		StatisticsUtil.onEvent(this, "13010050", "点击查看违章结果", null);
		Intent carListIntent = new Intent(this, WeiZhangResultActivity.class);
		carListIntent.putExtra("jump_from", "3");
		// The Car object itself travels as an extra, which the language only allows if Car is
		// Serializable or Parcelable.
		carListIntent.putExtra("car_info", car);
		startActivity(carListIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openPolicy(Car car) {
		// A car that still needs verification opens the verification screen; otherwise its policy
		// list opens.
		if ("1".equals(car.getNeedAuth())) {
			Intent intent = new Intent(this, RegisterCarVarifyActivity.class);
			// The plate is kept in the CarIdManager singleton as well as in the intent. The id
			// extra is keyed "carID" here, not "carId" as in openUpdateCarInfo.
			CarIdManager.getInstance().setCarNo(car.getCarNo());
			intent.putExtra("carNo", car.getCarNo());
			intent.putExtra("frameNo", car.getFrameNo());
			intent.putExtra("engineNo", car.getEngineNo());
			intent.putExtra("carID", car.getCarId());
			intent.putExtra("carValidate", "refresh_validate");
			startActivity(intent);
		} else {
			MyPaInsurancePolicyListShowActivity.start(this, car.getCarNo(), car.getCarId());
		}
	}
	
	private void showPointsToast(Intent intent) {
		// A toast appears only when the "points" extra is present, non-empty and not "0"; for
		// example "20" shows the insurance points label followed by +20.
		String points = intent.getStringExtra("points");
		if (points != null && !"".equals(points) && !"0".equals(points))
			BitmapLoader.showToast(this, "保险积分+" + points);
	}

	private void showFirstCar(List<Car> carList) {
		// Row 1 is never hidden. A null or empty list shows the plate-number label as a
		// placeholder instead.
		if (carList == null || carList.size() == 0) {
			showFirstPlate(null);
		} else {
			showFirstPlate(carList.get(0));
		}
	}

	private String getVerifyStatus(String carCertifiType, String certificateNo) {
		// Only certificate type "1" gets a label: "verified car" when there is no certificate
		// number, "policy linked" when there is one. Every other type, including null, gives an
		// empty string.
		if (carCertifiType != null && "1".equals(carCertifiType)) {
			if (certificateNo == null || "".equals(certificateNo)) {
				return "已验证车辆";
			} else {
				return "已关联保单";
			}
		}
		return "";
	}

	private void updateTabSelection(int index) {
		// An index outside 0 to 2 changes nothing and keeps the previous highlight.
		switch (index) {
		case 0:
			mIndicator1.setImageResource(R.drawable.shape_rectangle_blue_electric);
			mIndicator2.setImageResource(R.drawable.shape_rectangle_white);
			mIndicator3.setImageResource(R.drawable.shape_rectangle_white);
			mPlateNumber1.setTextColor(getResources().getColor(R.color.blue_electric));
			mPlateNumber2.setTextColor(getResources().getColor(R.color.gray_darker));
			mPlateNumber3.setTextColor(getResources().getColor(R.color.gray_darker));
			break;
		case 1:
			mIndicator1.setImageResource(R.drawable.shape_rectangle_white);
			mIndicator2.setImageResource(R.drawable.shape_rectangle_blue_electric);
			mIndicator3.setImageResource(R.drawable.shape_rectangle_white);
			mPlateNumber1.setTextColor(getResources().getColor(R.color.gray_darker));
			mPlateNumber2.setTextColor(getResources().getColor(R.color.blue_electric));
			mPlateNumber3.setTextColor(getResources().getColor(R.color.gray_darker));
			break;
		case 2:
			mIndicator1.setImageResource(R.drawable.shape_rectangle_white);
			mIndicator2.setImageResource(R.drawable.shape_rectangle_white);
			mIndicator3.setImageResource(R.drawable.shape_rectangle_blue_electric);
			mPlateNumber1.setTextColor(getResources().getColor(R.color.gray_darker));
			mPlateNumber2.setTextColor(getResources().getColor(R.color.gray_darker));
			mPlateNumber3.setTextColor(getResources().getColor(R.color.blue_electric));
			break;
		}
	}

	private void showSecondCar(List<Car> carList) {
		// Row 1 is filled before row 2 is decided, so the chain always runs row 1, then row 2,
		// then row 3.
		showFirstCar(carList);
		if (carList != null && carList.size() >= 2) {
			mPlateInfo2Layout.setVisibility(View.VISIBLE);
			Car car = carList.get(1);
			mPlateNumber2.setText(car.getCarNo());
		} else {
			mPlateInfo2Layout.setVisibility(View.GONE);
		}
	}

	private void showThirdCar(List<Car> carList) {
		showSecondCar(carList);
		// The third plate takes the add-car row's place, so the add-car row shows only with fewer
		// than three cars and at most three plates are ever shown.
		if (carList != null && carList.size() >= 3) {
			mAddCarLayout.setVisibility(View.GONE);
			mPlateInfo3Layout.setVisibility(View.VISIBLE);
			Car car = carList.get(2);
			mPlateNumber3.setText(car.getCarNo());
		} else {
			mAddCarLayout.setVisibility(View.VISIBLE);
			mPlateInfo3Layout.setVisibility(View.GONE);
		}
	}

	private void showFirstPlate(Car car) {
		// Null shows the plate-number label in place of a plate; otherwise the car's plate text is
		// shown.
		if (car == null) {
			mPlateNumber1.setText("车牌号:");
		} else {
			mPlateNumber1.setText(car.getCarNo());
		}
	}
}
