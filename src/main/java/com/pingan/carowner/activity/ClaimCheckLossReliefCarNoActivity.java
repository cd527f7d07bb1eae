/*
 * Collects a relief request: one chosen vehicle, a phone number, an ID number and the cached
 * location. onCreate builds the views, starts loading the user's cars through ReliefCarsCallback,
 * and reads the cached coordinates and address. addCarItems renders carNames as checkable rows,
 * and carNo holds the single selection set by onClick. submitRelief rereads the text fields, and
 * validateInput stops at the first problem with one dialog. The parameters go out through
 * ReliefSubmitCallback only when validation passes.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.lib.extra.http.RequestParams;
import com.pingan.carowner.lib.net.request.RequestExecutor;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.user.UserPhoneCache;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClaimCheckLossReliefCarNoActivity extends BaseActivity implements
		OnClickListener {
	/** 车辆添加的layout */
	private LinearLayout carLayout;
	/**
	 * Keyed by car name; onClick walks these views to clear every checkbox before applying a new
	 * choice.
	 */
	private Map<String, View> itemViews;
	private View itemView;
	/** 提交的手机号码 */
	private ClearEditText telEdit;
	ClearEditText credentialsEdit;
	private Context context;
	private String userId;
	private String carNo;
	private String phone;
	String credentialNo;
	private String longitude;
	private String latitude;
	private String address;
   private String reliefType;

	/** 確定按鈕 */
	private Button reliefButton;

	final String TAG = ClaimCheckLossReliefCarNoActivity.class.getSimpleName();

	/**
	 * A null or empty message falls back to a default text, and ReliefDialogListener becomes the
	 * left-button handler after the dialog is shown.
	 */
	final void showErrorDialog(String message) {
		if (message == null || message.length() == 0) {

			message = "系统繁忙，请拨打4000000000申请救援";
		}
		MessageDialogUtil
				.showAlertDialog(ClaimCheckLossReliefCarNoActivity.this,
						"温馨提示", message, "确定", "");
		MessageDialogUtil.setLeftListener(new ReliefDialogListener(this));
	}

	final void showWarningDialog(String message) {

		MessageDialogUtil
				.showAlertDialog(ClaimCheckLossReliefCarNoActivity.this,
						"温馨提示", message, "确定", "");
	}

	/**
	 * 定位
	 */
	private void loadLocation() {
		// Stored as strings and round-tripped through NumberParser and String.valueOf, so a cached
		// "31.2300" is sent as "31.23".
		String laStr = UserSession.getString(context,
				AppConfig.KEY_LATITUDE, "");
		String loStr = UserSession.getString(context,
				AppConfig.KEY_LONGITUDE, "");
		double la = (NumberParser.parseDouble(laStr));
		double lo = (NumberParser.parseDouble(loStr));
		// An empty cached value stays empty, so validateInput reports the missing location.
		latitude = laStr.length() == 0 ? "" : String.valueOf(la);
		longitude = loStr.length() == 0 ? "" : String.valueOf(lo);
		address =  UserSession.getInstance(this).getPreferences()
				.getString(AppConfig.KEY_ADDRESS, "")
				.toString();
	}

	ArrayList<String> carNames = new ArrayList<String>();

	private void initViews() {
		reliefType  = getIntent().getStringExtra("type");
		context = getApplicationContext();
		itemViews = new HashMap<String, View>();
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		// 设置标题
		titleText.setText("填写信息");

		// 设置车辆的layout
		carLayout = (LinearLayout) findViewById(R.id.relief_car_layout);
		// 确定按钮
		reliefButton = (Button) findViewById(R.id.relief_btn);
		telEdit = (ClearEditText) findViewById(R.id.relief_tel);
		credentialsEdit = (ClearEditText) findViewById(R.id.relief_credentials);

		userId = UserSession.getInstance(getApplicationContext()).getUserId();
		phone = UserPhoneCache.getPhone();
		// The ID field is displayed in capitals and watched by CredentialTextWatcher as the user
		// types.
		credentialsEdit.setTransformationMethod(new AllCapTransformationMethod());
		credentialsEdit.addTextChangedListener(new CredentialTextWatcher(this));

		// Prefills the cached phone with the cursor at the end; submitRelief rereads the field, so
		// user edits still count.
		if (phone != null) {
			telEdit.setText(phone);
			telEdit.setSelection(phone.length());//光標放到最後
		}
		// 确定的监听事件
		reliefButton.setOnClickListener(new ReliefButtonListener(this));
	}

	/**
	 * Checks run in a fixed order: user, car, phone then phone format, ID then ID format, address,
	 * longitude, latitude. Missing user or location uses the error dialog with its listener; input
	 * mistakes use the plain warning.
	 */
	private boolean validateInput() {
		if (userId == null || userId.length() == 0) {
			showErrorDialog("获取用户信息失败，请拨打4000000000申请救援");
		} else if (carNo == null || carNo.length() == 0) {
			showWarningDialog("请选择要救援的车辆");
		} else if (phone == null || phone.length() == 0) {
			showWarningDialog("请填入您的手机号码");
		} else if (!BitmapLoader.isPhoneNumber(phone)) {
			showWarningDialog("请填入正确的手机号码");
		} else if (credentialNo == null || credentialNo.length() == 0) {
			showWarningDialog("请输入正确的身份证号");
		} else if (!BitmapLoader.isIdCardNumber(credentialNo)) {
			showWarningDialog("请输入正确的身份证号码");
		} else if (address.length() == 0) {
			showErrorDialog("定位失败，请拨打4000000000申请救援");
		} else if (longitude.length() == 0) {

			showErrorDialog("定位失败，请拨打4000000000申请救援");
		} else if (latitude.length() == 0) {

			showErrorDialog("定位失败，请拨打4000000000申请救援");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * One row per car name, with the view id set to its index. With exactly one car, the row is
	 * pre-checked and carNo is set, so submitting works without a tap.
	 */
	final void addCarItems() {
		for (int i = 0; i < carNames.size(); i++) {
			itemView = LayoutInflater.from(context).inflate(
					R.layout.relief_item, null);
			TextView carNoText = (TextView) itemView
					.findViewById(R.id.relief_item_text);
			carNoText.setText(carNames.get(i));
			itemView.setId(i);
			itemView.setOnClickListener(this);
			itemViews.put(carNames.get(i), itemView);
			carLayout.addView(itemView);
			// 只有一辆车时默认选中该车辆
			if (carNames.size() == 1) {
				CheckBox cb = (CheckBox) itemView
						.findViewById(R.id.chose_icon);
				carNo = carNoText.getText().toString();
				cb.setChecked(true);
			}
		}
	}

	private void loadReliefCars() {
		showLoading();
		ReliefCarsCallback carsCallback = new ReliefCarsCallback(this);
		 RequestExecutor.getInstance().execute(this, carsCallback);
	}

	private void showLoading() {
		MessageDialogUtil.showLoadingDialog(
				ClaimCheckLossReliefCarNoActivity.this, "请稍后……", false);
	}

	final void hideLoading() {
		MessageDialogUtil.dismissLoadingDialog();
	}

	/**
	 * Fields are read just before validation, and the loading dialog appears only when validation
	 * passes.
	 */
	protected void submitRelief() {
		credentialNo = credentialsEdit.getText().toString();
		phone = telEdit.getText().toString();
		if (validateInput()) {
			showLoading();
			RequestParams params = new RequestParams();
			params.put("aopsId", userId);
			params.put("contactTel", phone);
			params.put("carNo", carNo);
			params.put("reliefTypeNo", reliefType);
			params.put("inDangerAddress", address);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("certificate", credentialNo);

			ReliefSubmitCallback submitCallback = new ReliefSubmitCallback(this,
					params);
			 RequestExecutor.getInstance().execute(
					this, submitCallback);
		}
	}

	/**
	 * Opens the dialer with the number filled in, without placing the call.
	 */
	protected void callRescue() {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View view) {
		// Clears every checkbox and carNo first, so at most one car is selected at a time.
		for (View v : itemViews.values()) {
			CheckBox cbv =(CheckBox) v
					.findViewById(R.id.chose_icon);
			cbv.setChecked(false);
			carNo = "";
		}
		CheckBox cb = (CheckBox) view.findViewById(R.id.chose_icon);
		TextView carView = (TextView) view
				.findViewById(R.id.relief_item_text);
		// Every row box was just cleared, so for a car row this toggle yields checked; tapping the
		// selected car keeps it selected.
		boolean isChecked = !cb.isChecked();
		cb.setChecked(isChecked);

		// Only rows registered by addCarItems set carNo.
		if (itemViews.containsValue(view)) {
			if (isChecked) {
				carNo = carView.getText().toString();
			} else {
				carNo = "";
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relief_carno);
		initViews();
		// Cars load through an asynchronous request, while the location comes synchronously from
		// cached values.
		loadReliefCars();
		loadLocation();
	}
}
