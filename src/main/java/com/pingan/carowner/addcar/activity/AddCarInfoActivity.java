/*
 * Collects a frame number and an engine number for a car whose plate arrives in the launching
 * Intent, and submits them to add that car. onCreate reads the extras, shows the plate or a
 * placeholder label, and binds a custom on-screen keyboard to both edit fields, with the
 * frame-number field focused first. Tapping finish normalizes and validates the input, then
 * submitVerify picks one of two request types using the ignoreVerify extra. handleAddCarResult
 * parses the server reply: code "1" registers the returned car and hands off to AddCarManager, and
 * any other code toasts the server message.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

public class AddCarInfoActivity extends BaseUserActivity implements View.OnClickListener{
	
	private final static String TAG = AddCarInfoActivity.class.getSimpleName();
	private RelativeLayout addCarLayout;
	private TextView titleView;
	private TextView driverCardNoView;
	private TextView engineNoIcon;
	private ClearEditText carNoEdit;
	private ClearEditText engineNoEdit;
	private TextView finishButton;
	private String userCode;
	String carNo;
	private String engineNo,frameNo;
	private KeyboardView keyboardView;
	private KeyboardHelper keyboardHelper;
	/**
	 * Fixed once in onCreate from the Intent, defaulting to false. It decides whether submitVerify
	 * sends an AddCarVerifyRequest or a plain AddCarRequest.
	 */
	boolean ignoreVerify = false;
	private Context context ;
	private void initViews() {
		userCode = UserSession.getInstance(this.getApplicationContext()).getUserCode();
		addCarLayout=(RelativeLayout) findViewById(R.id.add_carinfo_lay);
		titleView = (TextView) findViewById(R.id.tv_title);
		driverCardNoView = (TextView) findViewById(R.id.tv_driver_cardNo);
		engineNoIcon = (TextView) findViewById(R.id.img_fadongji);
		finishButton = (Button) findViewById(R.id.btn_finish);
		carNoEdit = (ClearEditText) findViewById(R.id.ed_car_chejiahao);
		engineNoEdit = (ClearEditText) findViewById(R.id.ed_car_fadongji);
		// A TransformationMethod changes only what is displayed, so the typed text keeps its case;
		// the finish handler still calls toUpperCase on getText().
		carNoEdit.setTransformationMethod(new AllCapTransformationMethod());
		engineNoEdit.setTransformationMethod(new AllCapTransformationMethod());
		titleView.setText("补充车辆信息");
		BitmapLoader.setupEditText(carNoEdit);
		engineNoIcon.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		addCarLayout.setOnClickListener(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static flag is raised as soon as the screen is created, even if the user leaves
		// without submitting.
		ClaimListActivity.reloadOnResume = true;
		setContentView(R.layout.activity_add_carmsg_main);
		context = this;
		initViews();
		// Missing extras come back as null. valueOrUnlicensed covers null and "" for display, but
		// carNo itself is passed on unchanged.
		carNo = getIntent().getStringExtra("carNo");
		frameNo=getIntent().getStringExtra("frameNo");
		engineNo=getIntent().getStringExtra("engineNo");
		ignoreVerify = getIntent().getBooleanExtra("ignoreVerify", false);
		driverCardNoView.setText(valueOrUnlicensed(carNo));
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardHelper = KeyboardBinder.create(keyboardView, this, this);
		KeyboardBinder.bind(keyboardHelper, carNoEdit);
		KeyboardBinder.bind(keyboardHelper, engineNoEdit);
		// Both fields are bound to the custom keyboard, but it starts on the frame-number field
		// and is shown immediately.
		keyboardHelper.setEditText(carNoEdit);
		keyboardHelper.showKeyboard();
	}

	/**
	 * Both branches receive the same frame and engine values; only the request type differs.
	 */
	private void submitVerify(String frameNo,String engineNo){
		if(ignoreVerify){
			requestAddCarIgnoreVerify(frameNo, engineNo);
		}else{
			requestAddCar(frameNo, engineNo);
		}
	}
	
	
	/**
	 * Returns the fixed placeholder for null or "" and the input otherwise; a plate of " " is not
	 * empty here and is returned as is.
	 */
	public String valueOrUnlicensed(String s){
		if(s == null || s.equals("")){
			return "未上牌";
		}else{
			return s;
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			//点车架号
			case R.id.img_chejia:
				if(keyboardHelper!=null){
					keyboardHelper.hideKeyboard();
				}
				BitmapLoader.showImageTip(context, R.drawable.frameno_bm, v);
				break;
			//点发动机
			case R.id.img_fadongji:
				if(keyboardHelper!=null){
					keyboardHelper.hideKeyboard();
				}
				BitmapLoader.showImageTip(context, R.drawable.engineno_bm, v);
				break;
			// 完成验证
			case R.id.btn_finish:
				StatisticsUtil.onEvent(context, "19010023 ","补充车辆信息页面，确定按钮点击量", null);
				// Spaces are stripped from the frame number only, so "lsv 12" becomes "LSV12"
				// while the engine number keeps any spaces.
				frameNo = carNoEdit.getText().toString().replace(" ", "").toUpperCase();
				engineNo = engineNoEdit.getText().toString().toUpperCase();
				// A request is sent only when this check returns true; otherwise nothing further
				// happens here.
				if(BitmapLoader.checkFrameAndEngineNo(context, frameNo, engineNo)){
					LogUtil2.debug(TAG, "发送网络请求"+frameNo+"    "+engineNo);
					submitVerify(frameNo, engineNo);
				}
				break;
			case R.id.add_carinfo_lay:
				if(keyboardHelper!=null){
					keyboardHelper.hideKeyboard();
				}
				break;
			case R.id.lay_bottom:
				showProgress();
				// "".equals(carNo) is false for a null carNo, so only an explicitly empty plate
				// submits empty numbers, while the progress indicator is shown in either case.
				if ("".equals(carNo)) {
					submitVerify("","");
				}
				break;
		}
	}
	
	private void requestAddCar(String frameNoHere, String engineNoHere){
		// The frame and engine values are passed twice, in two argument positions of the request.
		AddCarRequest addCarRequest = new AddCarRequest(this, this, carNo,frameNoHere,engineNoHere,frameNoHere,engineNoHere);
		RequestManager.getInstance().addRequest(this, addCarRequest);
	}
	/**
	 * Progress is dismissed first so the indicator clears even when parsing fails. optString
	 * yields "" for a missing key, so a reply without resultCode takes the final branch. If
	 * resultData or carInfo is absent, the resulting exception is caught below and onAddCarSuccess
	 * is not reached.
	 */
	final void handleAddCarResult(String result,String frameNo,String engineNo){
		try{
    		dismissProgress();
    		JSONObject json = new JSONObject(result);
    		String code = json.optString("resultCode");
    		String resultMessage = json.optString("resultMessage");
    		if ("1".equals(code)){
    			//-- 1成功
    			JSONObject data = json.optJSONObject("resultData");
    			Car.addCarByService(AddCarHelper.parseCar(data.optJSONObject("carInfo")));
    			// The plate read in onCreate is used here, not a value from the reply; points
    			// comes from resultData.
    			AddCarManager.getInstance().onAddCarSuccess(this, carNo, frameNo, engineNo, data.optString("points"));
    		} else if ("100".equals(code)
    				|| "101".equals(code) || "102".equals(code)
    				|| "110".equals(code) || "112".equals(code)
    				|| "117".equals(code)) {
                BitmapLoader.showToast(context, resultMessage);
            } else {
            	BitmapLoader.showToast(context, resultMessage);
            }
    	}catch (Exception e) {}
	}
	
	private void requestAddCarIgnoreVerify(String frameNo, String engineNo){
		// This path is taken only when ignoreVerify is true, so the flag passed here is always
		// true.
		AddCarVerifyRequest addCarVerifyRequest = new AddCarVerifyRequest(this, this, carNo,frameNo,engineNo, ignoreVerify,frameNo,engineNo);
		RequestManager.getInstance().addRequest(this, addCarVerifyRequest);
	}

}
