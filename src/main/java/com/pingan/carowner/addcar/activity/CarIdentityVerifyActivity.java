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
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * Asks for the last six characters of the owner's ID to verify the plate. Or, via the ignore text,
 * skips verification.
 */
public class CarIdentityVerifyActivity extends BaseUserActivity implements View.OnClickListener {
    
    static final String TAG = CarIdentityVerifyActivity.class.getSimpleName();
    
    private LinearLayout verifyLayout;
    private Button finishButton;
    private TextView ignoreText;
    private ClearEditText codeEdit;
    String carNo,frameNo,engineNo;
    private String isShow;
    private String carValidate;
    private String isAdd;
    private boolean isAddCarNo;
    private String type;
	private KeyboardView keyboardView;
	KeyboardHelper keyboardHelper;
    private boolean fromAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_identity_verify);
		// Counted on every creation, including re-creation.
		StatisticsUtil.onEvent(this, "19010024 ","进入身份验证页面数量", null);
        initViews();
        // The plate comes from the CarIdManager singleton, while frame and engine numbers come
        // from the intent extras.
        carNo = CarIdManager.getInstance().getCarNo();
        fromAdd = getIntent().getBooleanExtra("isFromAdd",false);
        isAddCarNo = getIntent().getBooleanExtra("isAddCarNo",false);
        type = getIntent().getStringExtra("type");
        isShow = getIntent().getStringExtra("isshow");
        isAdd = getIntent().getStringExtra("isadd");
        carValidate = getIntent().getStringExtra("carValidate");
        frameNo = getIntent().getStringExtra("frameNo");
        engineNo = getIntent().getStringExtra("engineNo");
    }
    
    private void requestIdentityVerify(String idCode, String carValidate){
    	IdentityVerifyRequest identityVerifyRequest = new IdentityVerifyRequest(this, this,carNo,idCode,carValidate);
		RequestManager.getInstance().addRequest(this, identityVerifyRequest);
    	
    }
    
    private void requestIgnoreVerify(){
		IgnoreVerifyRequest ignoreVerifyRequest = new IgnoreVerifyRequest(this, this, carNo, frameNo, engineNo, false);
		RequestManager.getInstance().addRequest(this, ignoreVerifyRequest);
    }
    
    private void initViews() {
        verifyLayout = (LinearLayout) findViewById(R.id.verify_layout);
        codeEdit = (ClearEditText) findViewById(R.id.verify_code_edit);
        Editable mEditable = codeEdit.getText();
        // Puts the caret after any text already in the field.
        Selection.setSelection(mEditable, mEditable.length());
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份验证");
        finishButton = (Button) findViewById(R.id.verify_finish_btn);
        ignoreText = (TextView) findViewById(R.id.verify_ignore_text);
        codeEdit.setTransformationMethod(new AllCapTransformationMethod());
        verifyLayout.setOnClickListener(new VerifyClickListener(this));
        finishButton.setOnClickListener(this);
        ignoreText.setOnClickListener(this);
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardHelper = KeyboardBinder.create(keyboardView, this, this);
		KeyboardBinder.bind(keyboardHelper, codeEdit);
		keyboardHelper.setEditText(codeEdit);
		keyboardHelper.showKeyboard();
    }
    
    // 验证身份证吗是否合法
    private boolean isValidIdCode() {
        String verifyCode = codeEdit.getText().toString();

        if (TextUtils.isEmpty(verifyCode)) {
            PAToast.makeToast(this, getResources().getString(R.string.error_IDcard_empty), 1500).show();
            return false;
        }else if(!verifyCode.matches("[\\d*a-zA-Z]{6}")){
            PAToast.makeToast(this, getResources().getString(R.string.error_IDcard), 1500).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_finish_btn:
            	StatisticsUtil.onEvent(this, "19010025 ","身份验证页面，确定按钮点击量", null);
            	keyboardHelper.hideKeyboard();
            	// The empty check uses trimmed text, but validation uses the raw text, so padded
            	// input fails the pattern.
            	String txt = codeEdit.getText().toString().trim();
            	if(txt.equals("")){
            		PAToast.makeToast(this, "请输入证件号码后6位", 1500).show();
            	}else{
            		if (isValidIdCode()) {
                        // Upper-cased after validation, since the pattern accepts both letter
                        // cases.
                        String idCode = codeEdit.getText().toString().toUpperCase();

                        if (isValidIdCode()) {
                        	LogUtil2.debug(TAG,"发送身份验证请求"+carNo+"   "+idCode);
                            requestIdentityVerify(idCode, carValidate);
                        }
                    	
                	}
            	}
                break;
            case R.id.verify_ignore_text:
            	// When adding a plate, the user moves to the add screen with ignoreVerify set, so
            	// that screen submits through the verify-skipping request. Otherwise the skip
            	// request is sent from here behind a loading dialog.
            	if(isAddCarNo){
            		startActivity(new Intent(CarIdentityVerifyActivity.this,
    						AddCarInfoActivity.class).putExtra("carNo", carNo).putExtra("carNo", carNo).putExtra("ignoreVerify", true));
    			    		ActivityNavigator.applyTransition(CarIdentityVerifyActivity.this);
            	}else{
    				MessageDialogUtil.showLoadingDialog(this, "", false);
    				requestIgnoreVerify();
            	}
                break;
        }
    }

}
