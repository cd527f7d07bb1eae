/*
 * Identity-check step: the user enters a six-character code on a custom keyboard, and after a
 * local format check the code is sent with the session id and car id as IdentityVerifyRequest.
 * onCreate logs a statistics event and builds the views. It then reads the session id from
 * CarIdManager and several intent extras, sets the tip and button texts by whether "carValidate"
 * is "one_key", and binds the keyboard to the code field. verifyCarId sends CarIdVerifyRequest
 * with the code and car id instead. Back goes to COWebViewActivity when AppConfig.entrySource is
 * "html".
 */
package com.pingan.carowner.addcar.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.CarIdManager;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * 身份验证页面
 */
public class RegisterCarVarifyActivity extends BaseUserActivity {
	static final String TAG = RegisterCarVarifyActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_car_varify);
		StatisticsUtil.onEvent(this, "19010024 ", "进入身份验证页面数量", null);

		initViews();
		// The session id is read once from the shared CarIdManager at creation and then reused by
		// submitVerify.
		sessionId = CarIdManager.getInstance().getSessionId();
		fromAdd = getIntent().getBooleanExtra("isFromAdd", false);
		message = getIntent().getStringExtra("msg_vaify");
		validateType = getIntent().getStringExtra("carValidate");
		frameNo = getIntent().getStringExtra("frameNo");
		engineNo = getIntent().getStringExtra("engineNo");
		carId = getIntent().getStringExtra("carID");
		// The constant comes first, so a missing extra (null) falls into the else branch.
		if ("one_key".equals(validateType)) {
			tipView.setText("验证身份，即可一键添加车辆及其保单");
			submitButton.setText("一键加车");
		} else {
			tipView.setText("验证身份后即可添加保单");
			submitButton.setText("验证");
		}
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardController = KeyboardBinder.createKeyboard(keyboardView, this, this);

		KeyboardBinder.bindEditText(keyboardController, codeEdit);
		keyboardController.attachEditText(codeEdit);
		keyboardController.showKeyboard();

		// The code is sent only when validateCode passes; carId is the value read from the intent
		// at creation.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateCode()) {
					String code = codeEdit.getText().toString();
					submitVerify(code, carId);
				}
			}
		});

	}

	String sessionId;
	ClearEditText codeEdit;
	private KeyboardView keyboardView;
	KeyboardHelper keyboardController;
	private boolean fromAdd;
	private TextView titleView;
	private Button submitButton;
	private String carId;
	private TextView tipView;
	String message;

	String frameNo;
	String engineNo;

	@Override
	protected void onStart() {
		super.onStart();
		// The listener is reset on every start and calls onBackPressed, so the "html" routing
		// applies to the on-screen back view as well.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
	}

	final void verifyCarId(final String code) {

		CarIdVerifyRequest request = new CarIdVerifyRequest(this, this,
				code, carId);
		RequestManager.getInstance().sendRequest(this, request);
	}

	/**
	 * The carId parameter shadows the field of the same name; the request uses the parameter.
	 */
	final void submitVerify(final String code, final String carId) {

		IdentityVerifyRequest request = new IdentityVerifyRequest(this, this,
				sessionId, code, carId);
		RequestManager.getInstance().sendRequest(this, request);
	}

	String validateType;

	private LinearLayout rootLayout;

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.regiseter_carvarify_lay);
		codeEdit = (ClearEditText) findViewById(R.id.et_code);
		Editable etext = codeEdit.getText();
		// Places the cursor at the end of any text already in the field.
		Selection.setSelection(etext, etext.length());
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("身份验证");
		submitButton = (Button) findViewById(R.id.submit);
		tipView = (TextView) findViewById(R.id.tv_tip);
		// A transformation method changes only the displayed text, so getText in validateCode
		// still returns the input as typed.
		codeEdit.setTransformationMethod(new AllCapTransformationMethod());
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//隐藏键盘
				if (keyboardController != null) {
					keyboardController.hideKeyboard();
				}
			}
		});
	}

	final boolean validateCode() {
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			PAToast.makeToast(
					this,
					getResources().getString(
							R.string.error_IDcard_empty), 1500).show();
			return false;
		} else if (!code.matches("[\\d*a-zA-Z]{6}")){
			PAToast.makeToast(
					this,
					getResources().getString(
							R.string.error_IDcard), 1500).show();      
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// With "html" as the source, the web activity is started, this screen finishes, and a
		// right-slide animation plays. Any other source uses the default back behaviour.
		if (AppConfig.entrySource.equals("html")) {
			Intent intent = new Intent(RegisterCarVarifyActivity.this,
					COWebViewActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		} else {
			super.onBackPressed();
		}
	}

}
