/*
 * Shows the screen reached after a car is verified, with three entries that each open the web view
 * screen on a different page with the user id in the query string. When the screen is created it
 * requests the user's car list through MyBaseAction, with progress shown until onCarListListener
 * fires. The response then replaces the local Car and Insured tables and sets a short car-number
 * summary in Preferences. A points extra that is present, not empty and not "0" is shown as a
 * toast.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Insured;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

/** 车辆验证成功界面 */
public class Register_CarVarify_success extends BaseUserActivity
		implements
			View.OnClickListener,
			MyBaseAction.CarListListener {

	private TextView tv_title;
	private LinearLayout lay_check_baodan, lay_check_insured,lay_buy_insured;
	/**
	 * Cached once in onCreate and used in the query strings of the first two entries.
	 */
	private String aopsID;
	private MyBaseAction baseAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nativeregister_wake);
		init();
		initAction();
		aopsID = Preferences.getInstance(this).getUid();
		showProgress();
		baseAction.doCarListListener(false);
		String points = getIntent().getStringExtra("points");
		// For example, points "5" shows a toast ending in "+5", while null, "" or "0" shows
		// nothing.
		if(points!=null&&!"".equals(points)&&!points.equals("0")){
			Tools.ShowToast(Register_CarVarify_success.this, "通用积分+"+points);
		}
	}

	private void initAction() {
		baseAction = new MyBaseAction(this);
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		baseAction.setCarListListener(this);
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("身份验证");
		lay_check_baodan = (LinearLayout) findViewById(R.id.lay_top);
		lay_check_insured = (LinearLayout) findViewById(R.id.lay_middle);
		lay_buy_insured=(LinearLayout) findViewById(R.id.lay_bottom);
		lay_check_baodan.setOnClickListener(this);
		lay_check_insured.setOnClickListener(this);
		lay_buy_insured.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click and each case sets WEBVIEW_URL; an unmatched id launches
		// nothing.
		Intent intent = new Intent(Register_CarVarify_success.this,
				ReFreshPhonegapWebViewActivity.class);
		switch (v.getId()) {
			case R.id.lay_top :
				intent.putExtra("WEBVIEW_URL", Constants.APP_PHONEGAP_policyList
						+ "?aopsID=" + aopsID);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			// 查看理赔记录
			case R.id.lay_middle :
				intent.putExtra("WEBVIEW_URL", Constants.APP_PHONEGAP_lipeilist
						+ "?aopsID=" + aopsID);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
				//马上投保
			case R.id.lay_bottom:
				// This entry uses the query key aopsId and adds the token, reading both fresh from
				// Preferences instead of using the cached field.
				String addStr="?aopsId="+Preferences.getInstance(Register_CarVarify_success.this).getUid() + "&token=" + Preferences.getInstance(Register_CarVarify_success.this).getToken();
				intent.putExtra("WEBVIEW_URL",
						Constants.APP_PHONEGAP_insureOfferCustomer
								+ addStr);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			default :
				break;
		}
	}

	@Override
	public void onCarListListener(String result) {
		dismissProgress();
		initData(result);
	}

	private void initData(String result) {
		try {
			// Both tables are emptied before parsing, so if parsing throws they stay empty apart
			// from rows already inserted.
			DBHelper.getDatabaseDAO().delete(Car.class);
			DBHelper.getDatabaseDAO().delete(Insured.class);
			JSONObject resultJson = new JSONObject(result);
			// resultStr holds a JSON array encoded as a string; if the key is missing, optString
			// gives "", the JSONArray constructor throws, and the catch below ends the method.
			JSONArray ja = new JSONArray(resultJson.optString("resultStr"));
			// An empty car list clears the stored car number.
			if (ja == null || (ja.length() == 0)) {
				Preferences.getInstance(Register_CarVarify_success.this)
						.setCarNumber(Register_CarVarify_success.this, "");
			}
			//遍历并把车辆信息存入数据库
			for (int i = 0; i < ja.length(); i++) {
				// Every pass writes the same summary. One car stores its own carNo, while several
				// cars store the last entry's carNo followed by " +", so ["A1","B2"] stores "B2
				// +".
				if (ja.length() == 1) {
					JSONObject jo = ja.optJSONObject(0);
					String carNo1 = jo.optString("carNo");
					Preferences.getInstance(Register_CarVarify_success.this)
							.setCarNumber(Register_CarVarify_success.this,
									carNo1);
				} else {
					JSONObject jo = ja.optJSONObject(ja.length() - 1);
					String carNo1 = jo.optString("carNo");
					Preferences.getInstance(Register_CarVarify_success.this)
							.setCarNumber(Register_CarVarify_success.this,
									carNo1 + " +");
				}
				// Each entry is copied field by field into a new Car and inserted; missing keys
				// become empty strings through optString.
				JSONObject jo = ja.optJSONObject(i);
				String carNo = jo.optString("carNo");
				String aopsID = jo.optString("aopsID");
				String carID = jo.optString("carID");
				String engineNo = jo.optString("engineNo");
				String frameNo = jo.optString("frameNo");
				String certificateNo = jo.optString("certificateNo");
				String certificateType = jo.optString("certificateType");
				String carCertifiType = jo.optString("carCertifiType");
				String carOwnername = jo.optString("carOwnername");
				String driveregion = jo.optString("driveregion");
				String firstRegisterDate = jo.optString("firstRegisterDate");
				String mobilePhone = jo.optString("mobilePhone");
				jo.optString("cerBrandNo");
				Car car = new Car();
				car.setCarNo(carNo);
				car.setAopsId(aopsID);
				car.setCarId(carID);
				car.setEngineNo(engineNo);
				car.setFrameNo(frameNo);
				car.setCertificateNo(certificateNo);
				car.setCertificateType(certificateType);
				car.setCarCertifiType(carCertifiType);
				car.setCarownerName(carOwnername);
				car.setDriverEgion(driveregion);
				car.setFirstregisterDate(firstRegisterDate);
				car.setMobilePhone(mobilePhone);

				DBHelper.getDatabaseDAO().insert(car, Car.class);
			}
		} catch (Exception e) {
		}

	}

}
