/*
 * Verifies the user's identity for a car by taking the last six letters or digits of an ID number,
 * entered through a custom keyboard, and sending them with the car number to
 * CarInfoAction.doValidateIdentify. Intent extras choose the tip text and decide whether
 * carValidate is sent or replaced by an empty string. The request's answer arrives in
 * onValidateIdentifyListener, which reports the elapsed time and passes the raw result to
 * DataDealUtils.dealVarifyCarData. The skip button and the back key both read the shared static
 * Constants.ToLogin_method to decide between opening the web view screen and following the native
 * flow. onCreate writes Constants.from and reads Constants.CarNo.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.http.action.ProgressInterface;
import com.pingan.carowner.util.KeyboardUtil;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;

import java.util.HashMap;

public class Register_CarVarify extends BaseUserActivity
		implements
			ProgressInterface,
			CarInfoAction.ValidateIdentifyListener,
			LimitLengthTextWatcher.OnTextChangedListener {

	private TextView tv_title;
	private EditText et_code;
	private Button submit;
	private CarInfoAction varifyAction;
	private TextView skip;
	private String carNo;
	private TextView error_tip;

	private TextView tv_tip;
	private boolean isFromAdd;
	private String isnew;
	private KeyboardView keyboardView;
	private KeyboardUtil keyboard;
	/**
	 * start_time is stamped when submit or skip is clicked and end_time in the result callback;
	 * their difference in milliseconds is reported as "time".
	 */
	private long start_time, end_time;
	public static final String PHONENUM = "phoneNum";
	public static final String CAR_CODE = "car_code";
	public static final String FromReg = "FromReg";
	public static final String SELF_CHECK = "self_check";
	private String carValidate;
	private String type;
	private String msg_vaify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_car_varify);
		init();
		initAction();
		// The car number comes from the shared static Constants.CarNo, not from an intent extra.
		carNo = Constants.CarNo;
		isFromAdd = getIntent().getBooleanExtra("isFromAdd", false);
		msg_vaify = getIntent().getStringExtra("msg_vaify");
		String hide = getIntent().getStringExtra("isshow");
		carValidate = getIntent().getStringExtra("carValidate");
		isnew = getIntent().getStringExtra("isnew");
		Constants.from = getIntent().getStringExtra("from");
		// An isshow value of exactly "show" picks the first tip, and any other or missing value
		// picks the second; skip ends up GONE in both branches.
		if (!TextUtils.isEmpty(hide)&&hide.equals("show")) {
			skip.setVisibility(View.VISIBLE);
			skip.setText("仅添加车辆");
			skip.setVisibility(View.GONE);
			tv_tip.setText("检测到该车曾使用过平安车险服务，如您是平安车险的客户，提供车辆投保人或被保人的证件号码后6位，可同时添加车辆保单");
		} else {
			tv_tip.setText("检测到该车正享受平安车险服务，请提供车辆投保人或被保人的证件号码后6位进行身份验证");
			skip.setVisibility(View.GONE);
		}
		// A msg_vaify of "yes" replaces the tip chosen above and also makes submit send an empty
		// carValidate.
		if(msg_vaify !=null && !msg_vaify.equals("")  && msg_vaify.equals("yes"))
		{
			tv_tip.setText("检测到您的爱车正享受平安车险服务,请提供您留在平安的证件号码后6位进行身份验证.");
		}
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboard = new KeyboardUtil(this, Register_CarVarify.this, keyboardView);
		keyboard.setKeyboard(0);
		keyboard.setKeyBorad2EditText(et_code);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			start_time = System.currentTimeMillis();
			         keyboard.hideKeyboard();
					 // Blank input after trimming only shows a toast. Other input must pass
					 // validateIDcar and is then sent uppercased, for example "12345x" is sent as
					 // "12345X".
					 if(et_code.getText().toString().trim().equals("")){
						 MyToast.show(Register_CarVarify.this,"身份证后六位不能为空");
					 }else{
						if (!validateIDcar()) {
								return;
							}
							// Progress is shown only after validation passes, and it is dismissed
							// in the result callback or in the handler.
							showProgress();
							String code_e = et_code.getText().toString().toUpperCase();
							if (validateIDcar()) {
								error_tip.setVisibility(View.INVISIBLE);
								String uid = Preferences.getInstance(getApplicationContext()).getUid();
								if(msg_vaify != null && !msg_vaify.equals("") && msg_vaify.equals("yes"))
								{
								varifyAction.doValidateIdentify(uid, carNo, code_e,"");
								}else
								{
								varifyAction.doValidateIdentify(uid, carNo, code_e,carValidate);
								}
							}
					 }
					
				
				
			}
		});
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				start_time = System.currentTimeMillis();
				// In "html" mode skip leaves for the web view without any request. Otherwise it
				// sends an empty code, and the callback tells this apart from submit only by
				// et_code being blank.
				if(Constants.ToLogin_method.equals("html"))
				{
					Intent userIntent = new Intent(Register_CarVarify.this, ReFreshPhonegapWebViewActivity.class);
					startActivity(userIntent);
					Register_CarVarify.this.finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				else{
						String uid = Preferences.getInstance(getApplicationContext()).getUid();
						showProgress();
						varifyAction.doValidateIdentify(uid, carNo, "",carValidate);
				}
			}
		});
	}
	// 监听返回
	@Override
	public void onBackPressed() {
		// Back goes to the web view in "html" mode, to AboutCarActivity when isFromAdd is set, and
		// otherwise does the default back action.
		if(Constants.ToLogin_method.equals("html"))
		{
			Intent carDetailIntent = new Intent(Register_CarVarify.this, ReFreshPhonegapWebViewActivity.class);
			startActivity(carDetailIntent);
			Register_CarVarify.this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		else{	if (isFromAdd) {
		Intent carDetailIntent = new Intent(Register_CarVarify.this, AboutCarActivity.class);
		startActivity(carDetailIntent);
		Register_CarVarify.this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	
			  } 
		else { super.onBackPressed(); }}
	};

	/**
	 * This activity registers itself for the error callbacks and the validation callback before
	 * any request can be sent.
	 */
	private void initAction() {
		varifyAction = new CarInfoAction(this);
		//非网络链接、Http请求错误监听
		varifyAction.setErrorCodeListener(this);
		varifyAction.setHttpErrorListener(this);
		varifyAction.setUnKnowErrorListener(this);
		//身份证验证接口监听
		varifyAction.setValidateIdentifyListener(this);
	}

	private void init() {
		et_code = (EditText) findViewById(R.id.et_code);
		Editable etext = et_code.getText();
		// Places the cursor at the end of any text already in the field.
		Selection.setSelection(etext, etext.length());
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("身份验证");
		submit = (Button) findViewById(R.id.submit);
		skip = (TextView) findViewById(R.id.skip);
		error_tip = (TextView) findViewById(R.id.error_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		//输入时显示为大写
		et_code.setTransformationMethod(new AllCapTransformationMethod());
		// The watcher is built with a limit of 6 and the error_tip view, and it reports to this
		// activity's onTextChanged, which is empty.
		et_code.addTextChangedListener(new LimitLengthTextWatcher(6, error_tip).setOnTextChangedListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Checks the raw text, neither trimmed nor uppercased, against exactly six ASCII letters or
	 * digits. "ab12cd" passes, while "ab12c" and " ab12cd" fail. As a side effect it sets
	 * error_tip's text and visibility.
	 */
	private boolean validateIDcar() {
		String code_e = et_code.getText().toString();
		if (TextUtils.isEmpty(code_e)) {
			error_tip.setText(R.string.error_IDcard_empty);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		} else if (!code_e.matches("[\\da-zA-Z]{6}")) {
			error_tip.setText(R.string.error_IDcard);
			error_tip.setVisibility(View.VISIBLE);
			return false;
		} else {
			error_tip.setVisibility(View.INVISIBLE);
			return true;
		}
	}
	/**
	 * Handler处理消息
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			int what = msg.what;
			dismissProgress();
			switch (what) {
				case 1 :
					MyToast.showCenterToast(Register_CarVarify.this, "验证失败");
					break;

				default :
					MyToast.showCenterToast(Register_CarVarify.this, "未知异常");
					break;
			}
		}
	};

	@Override
	public void onValidateIdentifyListener(String result) {
		dismissProgress();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		end_time = System.currentTimeMillis();
		timeMap.put("time", "" + (end_time - start_time));
		if(et_code.getText().toString().trim().equals("")){
			TalkingdataCommon.addTalkData(this, "eOnlyAddCarClick","点击仅添加车辆",timeMap);
		}
		else{
			TalkingdataCommon.addTalkData(this, "ePACustomerConfirm","身份验证",timeMap);
		}
		DataDealUtils.dealVarifyCarData(this, result, carNo,msg_vaify);
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
