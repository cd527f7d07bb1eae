/*
 * Collects a licence plate as a province abbreviation plus the rest of the number typed on a
 * custom keyboard, checks it locally and sends a plate verification request. The province comes
 * from BreakRuleProvinceCodeActivity and is saved in UserSession so initViews restores it next
 * time. The intent may pre-fill the plate, frame and engine numbers. submitCarInfo then routes
 * plate type "106" to a parameterised add-car screen and every other type to
 * AddCarHelper.startNext with the stored fields.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.addcar.utils.PlateCodeUtil;
import com.pingan.carowner.checkbreakrule.BreakRuleProvinceCodeActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.PlateValidator;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class AddCarActivity extends BaseUserActivity implements OnClickListener {
	public static final String TAG = AddCarActivity.class.getName();
	/**
	 * Set in onCreate, used for statistics events and the no-plate intent, and cleared in
	 * onDestroy.
	 */
	protected Context context;
	protected TextView titleText;
	/**
	 * Rebuilt from the two inputs on each add tap and read by sendPlateVerify and submitCarInfo.
	 */
	protected String carNo;
	protected String vehicleCode;
	protected String engineNo;
	protected String frameNo;
	private KeyboardView keyboardView;
	private KeyboardHelper keyboardHelper;
	protected TextView newCarText;
	private Button addButton; // 添加按钮
	protected TextView provinceText; // 车牌首字母：如粤、湘、贵
	protected ClearEditText plateEditText;

	private RelativeLayout mainLayout;// 车辆添加外层布局

	private RelativeLayout titleLayout; // 标题父布局
	private LinearLayout contentLayout; // 内容父布局
	private RelativeLayout popContainer; // 提示布局
	private ImageView popImage; // 关闭提示按钮

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code 501, not the request code, so any screen returning 501 with a
		// province extra updates the prefix.
		switch (resultCode) {
		case 501:
			if (data != null) {
				String selectedCode = data.getStringExtra("province");
				// Saving the choice makes it the default province that initViews shows next time.
				UserSession.getInstance(getApplicationContext()).setProvince(
						selectedCode);
				// Returning from the province list reopens the plate keyboard if it was hidden.
				if (!keyboardHelper.isShowing()) {
					keyboardHelper.show();
				}
				provinceText.setText(selectedCode);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void sendPlateVerify() {
		// Only the plate is sent for verification; the other two arguments are empty.
		PlateVerifyRequest request = new PlateVerifyRequest(this, this, carNo, "", "");
		RequestManager.getInstance().addRequest(this, request);
	}

	protected void initViews() {
		mainLayout = (RelativeLayout) this.findViewById(R.id.addcar_main_lay);

		addButton = (Button) findViewById(R.id.btn_addcar);
		provinceText = (TextView) findViewById(R.id.cede_text_select);
		provinceText.setOnClickListener(this);
		String defaultProvince = UserSession.getInstance(getApplicationContext())
				.getProvince();
		if (defaultProvince != null && !"".equals(defaultProvince)) {
			provinceText.setText(defaultProvince);
		}

		plateEditText = (ClearEditText) findViewById(R.id.et_code);
		// Input is displayed in capitals; the text is still uppercased again on submit.
		plateEditText.setTransformationMethod(new AllCapTransformationMethod());

		keyboardView = (KeyboardView) this.findViewById(R.id.keyboard_view);
		// The custom keyboard is bound to the plate field and opened at once.
		keyboardHelper = KeyboardBinder.create(keyboardView, this, this);
		KeyboardBinder.bind(keyboardHelper, plateEditText);// 自定义键盘
		keyboardHelper.setEditText(plateEditText);
		keyboardHelper.show();

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("添加车辆");

		newCarText = (TextView) findViewById(R.id.tv_newcar);

		mainLayout.setOnClickListener(this);
		newCarText.setOnClickListener(this);
		addButton.setOnClickListener(this);

		/** 提示 **/
		titleLayout = (RelativeLayout) findViewById(R.id.add_car_title);
		contentLayout = (LinearLayout) findViewById(R.id.add_car_ll_content);
		popContainer = (RelativeLayout) findViewById(R.id.add_car_rl_pop_container);
		popImage = (ImageView) findViewById(R.id.add_car_iv_pop_img);

		popContainer.setOnClickListener(this);
		popImage.setOnClickListener(this);

		// The hint pop-up appears only when no car is recorded yet.
		if (Car.getCarNum() == 0) {
			popContainer.setVisibility(View.VISIBLE);
		} else {
			popContainer.setVisibility(View.GONE);
		}
	}

	protected void submitCarInfo(String aopsId, String plateType) {
		// Plate type "106" opens the add-car flow with a parameter map carrying the plate, the
		// type and "1"; other types go straight to the next step.
		if ("106".equals(plateType)) {
			Map<String, Object> intentMap = new HashMap<String, Object>();
			intentMap.put("carNo", carNo);
			intentMap.put("isshow", "show");
			intentMap.put("carValidate", plateType);
			intentMap.put("type", "1");
			AddCarHelper.startWithParams(this, "", intentMap, true);
		} else {
			AddCarHelper.startNext(this, aopsId, carNo, frameNo, engineNo, vehicleCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcar_main_lay:
			if (keyboardHelper != null) {
				keyboardHelper.hide();
			}
			break;
		case R.id.cede_text_select:
			// The shown abbreviation is converted to a province code for the list screen, whose
			// result returns with code 501.
			String provinceJC = this.provinceText.getText().toString();
			Intent intent = new Intent(this, BreakRuleProvinceCodeActivity.class);
			intent.putExtra("isShowAll", true);
			String provinceCode = PlateCodeUtil.getProvinceCode(provinceJC);
			intent.putExtra("provinceJC", provinceCode);
			startActivityForResult(intent, 501);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_addcar:
			StatisticsUtil.onEvent(context, "19010021 ",
					"添加车辆页面，确定按钮点击量", null);
			// The typed text is uppercased and joined with the province by
			// PlateCodeUtil.buildCarNo; only a carNo that PlateValidator accepts is sent for
			// verification.
			String plateNo = plateEditText.getText().toString().toUpperCase();
			String provinceName = provinceText.getText().toString();
			carNo = PlateCodeUtil.buildCarNo(provinceName, plateNo);
			if (PlateValidator.isValid(carNo)) {
				LogUtil2.info(TAG, "发送车牌号验证请求" + carNo);
				sendPlateVerify();

			} else {
				// A non-empty but invalid entry gets the format hint; an empty one asks for input.
				if (plateNo.length() > 0) {
					PAToast.makeToast(this, "车牌号应为粤B88888格式", 1500).show();
				} else {
					PAToast.makeToast(this, "请输入车牌号", 1500).show();
				}
				return;
			}
			break;
		case R.id.tv_newcar:
			/** 点击未上牌进入新车注册页面 **/
			StatisticsUtil.onEvent(context, "19010022 ",
					"添加车辆页面，未上牌点击量", null);
			// Opens the no-plate registration screen with an empty plate number.
			Intent jintent = new Intent(context, NoPlateCarAddActivity.class);
			jintent.putExtra("carNo", "");
			startActivity(jintent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.add_car_iv_pop_img:
			/** 关闭提示 **/
			popContainer.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_addcar_main);
		context = this;
		initViews();

		// Intent values are read after initViews, so a pre-filled plate overrides the saved
		// province.
		carNo = getIntent().getStringExtra("carNo");
		// Missing frame and engine numbers become empty strings before they reach submitCarInfo.
		frameNo = getIntent().getStringExtra("frameNo") == null ? "" : getIntent().getStringExtra(
				"frameNo");
		engineNo = getIntent().getStringExtra("engineNo") == null ? "" : getIntent().getStringExtra(
				"engineNo");
		// Only a seven-character plate is split: "粤B88888" puts its first two characters "粤B" in
		// the province field and "88888" in the edit field.
		if (carNo != null && carNo.length() == 7) {
			provinceText.setText("" + carNo.charAt(0) + carNo.charAt(1));
			plateEditText.setText(carNo.substring(2));
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the context and keyboard references before the base teardown.
		context = null;
		keyboardView = null;
		keyboardHelper = null;
		System.gc();
		super.onDestroy();
	}

}
