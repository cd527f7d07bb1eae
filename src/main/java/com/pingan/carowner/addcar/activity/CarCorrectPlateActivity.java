/*
 * Lets the user correct the plate number on a policy. launch passes the old plate and the policy
 * number as extras; the screen shows a province prefix taken from the user session and a custom
 * keyboard for the remaining characters. Tapping the province label opens
 * BreakRuleProvinceCodeActivity for a result, and the province it returns is saved to the session
 * and shown. On update, the province and the typed characters are joined by
 * PlateCodeUtil.buildPlateNo and checked by PlateValidator. A valid plate is sent as a
 * CorrectPlateRequest with the policy number and old plate; otherwise one of two toasts explains
 * the problem.
 */
package com.pingan.carowner.addcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.addcar.utils.PlateCodeUtil;
import com.pingan.carowner.checkbreakrule.BreakRuleProvinceCodeActivity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.PlateValidator;
import com.pingan.carowner.lib.util.StatisticsUtil;

public class CarCorrectPlateActivity extends BaseActivity implements View.OnClickListener {
	
	private final static String TAG = CarCorrectPlateActivity.class.getName();
	
	private TextView backView;
	private TextView titleView;
	private ClearEditText plateEdit;
	private TextView provinceView;
	private Button updateButton;
	private String policyNo;
	private String oldPlate;
	private KeyboardView keyboardView;
	private KeyboardHelper keyboardHelper;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_correct_plate_mian);
		context = this;
		initViews();
		// The extra keys "oldplate" and "policyNo" must match those written by launch.
		oldPlate = getIntent().getStringExtra("oldplate");
		policyNo = getIntent().getStringExtra("policyNo");
	}
	
	private void initViews(){
		backView = (TextView)findViewById(R.id.back_tv);
		titleView = (TextView)findViewById(R.id.tv_title);
		provinceView = (TextView)findViewById(R.id.code_text_select);
		plateEdit = (ClearEditText) findViewById(R.id.et_code);
		updateButton = (Button)findViewById(R.id.update_carno_btn);
		titleView.setText("批改车牌");
		String prov = UserSession.getInstance(this.getApplicationContext()).getProvince();
		// Only a non-empty saved province replaces the label's layout text.
		if(prov != null && !"".equals(prov)){
			provinceView.setText(prov);
		}
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardHelper = KeyboardBinder.create(keyboardView, this, this);
		KeyboardBinder.bind(keyboardHelper, plateEdit);
		keyboardHelper.setEditText(plateEdit);
		// The keyboard opens at once on the only input field.
		keyboardHelper.showKeyboard();
		backView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}
	
	/**
	 * Entry point for this screen. It carries the two values that CorrectPlateRequest later sends
	 * and applies the same slide animation used when opening the province picker.
	 */
	public static void launch(Activity activity,String oldPlate,String policyNo){
		Intent intent = new Intent(activity,CarCorrectPlateActivity.class);
		intent.putExtra("oldplate", oldPlate);
		intent.putExtra("policyNo", policyNo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so the picker must finish with result code
		// 501 for the province to be applied; other results only reach super.
		switch(resultCode){
		case 501:
			if(data != null){
				String provinceName = data.getStringExtra("province");
				UserSession.getInstance(this.getApplicationContext()).setProvince(provinceName);
				// Returning from the picker can leave the keyboard hidden, so it is shown again
				// before the new province is displayed.
				if (!keyboardHelper.isShowing()) {
					keyboardHelper.showKeyboard();
				}
				provinceView.setText(provinceName);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.code_text_select:
			String provinceName = provinceView.getText().toString();
			Intent i = new Intent(this,BreakRuleProvinceCodeActivity.class);
			i.putExtra("isShowAll", true);
			// The picker receives the province code derived from the label as it currently reads,
			// plus a flag asking for the full list.
			i.putExtra("provinceJC", PlateCodeUtil.getProvinceCode(provinceName));
			startActivityForResult(i, 501);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		case R.id.update_carno_btn:
			// Upper-casing before the join lets lowercase input pass validation and be sent in
			// capitals.
			String plateNoth = plateEdit.getText().toString().toUpperCase();
			String plateNo = PlateCodeUtil.buildPlateNo(provinceView.getText().toString(), plateNoth);
			if(PlateValidator.isValidPlate(plateNo)){
				StatisticsUtil.onEvent(context, "19010062","车牌批改页面，确定按钮点击量", null);
				CorrectPlateRequest correctPlateRequest = new CorrectPlateRequest(this, this,policyNo,plateNo,oldPlate);
				RequestManager.getInstance().addRequest(context, correctPlateRequest);
			}else{
				// An empty field gets the "enter a plate" toast, and any other invalid text gets
				// the format-example toast.
				if(plateNoth.length() > 0){
					PAToast.makeToast(this, "车牌号应为粤B88888格式", 1500).show();
				}else{
					PAToast.makeToast(this, "请输入车牌号", 1500).show();
				}
			}
			break;
		}
	}

}
