/*
 * Lets the user add a car by plate number, with the province prefix picked on another screen and
 * the rest typed on a custom keyboard. Pressing the add button joins the two parts with a hyphen,
 * checks the result against the plate pattern and sends it through CarInfoAction. The reply comes
 * back asynchronously in onAddCarListener. There the elapsed time is reported to analytics, and
 * either an identity-verification dialog is shown or the result is handed to DataDealUtils. Both
 * callbacks read the plateNo field, and the caller's origin is also copied into static fields on
 * Constants.
 */
package com.pingan.carowner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.checkbreakrule.BreakRuleProvinceCodeActivityNew;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.util.KeyboardUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加车辆页面
 */
public class AboutCarActivity extends BaseUserActivity implements View.OnClickListener,
		CarInfoAction.AddCarListener, CarInfoAction.ValidateIdentifyListener {

	private Context context;

	private TextView tv_title;
	private Button btn_addcar;
	private RelativeLayout lay_newcar;
	private TextView tv_newcar;
	private KeyboardUtil keyboard;
	private KeyboardView keyboardView;
	private TextView code_text_select;
	private EditText et_code;
	/**
	 * Holds the plate passed in the intent until the add button rebuilds it in hyphenated form;
	 * both server callbacks read this value.
	 */
	private String plateNo;
	// 是否从添加车辆返回（添加车辆必填时确定键多次调用标志）
	private boolean returnedFromAddCar = true;

	private CarInfoAction carinfo;
	/**
	 * Set when the add button is pressed; end_time is set when the reply arrives, and the
	 * difference is sent as the "time" analytics value.
	 */
	private long start_time;
	private long end_time;
	String isFrom;
	String from;
	Dialog proDlg;
	Dialog carDlg;
	List<Map<String, Object>> proDataList;
	/**
	 * Read from the intent and passed on both to AddCarMsgActivity and to DataDealUtils.setQBF;
	 * when true, opening the new-car screen also finishes this one.
	 */
	boolean reportQBF = false;
	
	/**
	 * Default to "" when the intent lacks them, and are only passed on to dealCarVerify.
	 */
	private String frameNo;
	private String engineNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_addcar_main);
		// Must be set before initAction, because the CarInfoAction is built from this context.
		context = this;
		
		init();
		initAction();
		
		// With no "isFrom" extra, the first entry of Constants.ToAddCarModule is used; the value
		// goes into a static field that other screens can read.
		Constants.fromWhereToAddCar = getIntent().getStringExtra("isFrom") == null ? 
				Constants.ToAddCarModule[0] : getIntent().getStringExtra("isFrom");
		isFrom = Constants.fromWhereToAddCar;
		plateNo = getIntent().getStringExtra("carNo");
		
		frameNo = getIntent().getStringExtra("frameNo") == null ? "" : getIntent().getStringExtra("frameNo");
		engineNo = getIntent().getStringExtra("engineNo") == null ? "" : getIntent().getStringExtra("engineNo");
		
		from = getIntent().getStringExtra("from") == null ? "" : getIntent().getStringExtra("from");
		reportQBF = getIntent().getBooleanExtra("reportQBF", false);
		// Unlike the from field, this static copy keeps null when the extra is missing.
		Constants.from = getIntent().getStringExtra("from");
		Log.v("aaa",plateNo + "   aaaaaaaaa");
		// Only a 7-character plate is split, e.g. "粤B88888" becomes the prefix "粤B" and the input
		// "88888"; a plate in hyphenated form, with 8 characters, is not prefilled.
		if(plateNo != null && plateNo.length() == 7){
			code_text_select.setText("" + plateNo.charAt(0)
					+ plateNo.charAt(1));
			et_code.setText(plateNo.substring(2));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		returnedFromAddCar = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		btn_addcar = (Button) findViewById(R.id.btn_addcar);
		lay_newcar = (RelativeLayout) findViewById(R.id.lay_newcar);
		code_text_select = (TextView) findViewById(R.id.cede_text_select);
		code_text_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goSelectCarCode = new Intent(AboutCarActivity.this,
						BreakRuleProvinceCodeActivityNew.class);
				goSelectCarCode.putExtra("isShowAll", true);
				// Request code 501; the chosen province is read back in onActivityResult.
				startActivityForResult(goSelectCarCode, 501);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		et_code = (EditText) findViewById(R.id.et_code);
		// Only changes how the input is displayed; the text itself is uppercased when the plate is
		// built.
		et_code.setTransformationMethod(new AllCapTransformationMethod());
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboard = new KeyboardUtil(this, this, keyboardView);
		keyboard.setKeyboard(1);
		keyboard.setKeyBorad2EditText(et_code);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加车辆");
		tv_newcar = (TextView) findViewById(R.id.tv_newcar);
		tv_newcar.setOnClickListener(this);
		btn_addcar.setOnClickListener(this);
		lay_newcar.setOnClickListener(this);
	}

	/**
	 * 实例化action
	 */
	private void initAction() {
		carinfo = new CarInfoAction(context);
		carinfo.setErrorCodeListener(this);
		carinfo.setHttpErrorListener(this);
		carinfo.setUnKnowErrorListener(this);
		carinfo.setAddCarListener(this);
		carinfo.setValidateIdentifyListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_newcar:
			Intent newcar = new Intent(context, AddCarMsgActivity.class);
			newcar.putExtra("carNo", "");
			newcar.putExtra("reportQBF", reportQBF);
			// Cleared when leaving for another screen; onRestart sets it back to true.
			returnedFromAddCar = false;
			startActivity(newcar);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			if (reportQBF) {
				finish();
			}
			break;
		case R.id.btn_addcar:
			start_time = System.currentTimeMillis();
			returnedFromAddCar = false;
			String aopsid = Preferences.getInstance(this).getUid();
			// E.g. "粤B" + "88888" gives "粤B88888", and inserting "-" at index 2 gives "粤B-88888",
			// the form CheckCarNo tests. With an empty input no hyphen is inserted.
			plateNo = code_text_select.getText()
					+ et_code.getText().toString().toUpperCase();
			StringBuffer sb = new StringBuffer(plateNo);
			if (sb.length() > 2) {
				sb.insert(2, "-");
			}
			plateNo = sb.toString();
			Log.e("http", "plateNo=" + plateNo);
			if (RegexVerify.CheckCarNo(plateNo)) {
				showProgress();
				// The progress dialog shown here is dismissed in onAddCarListener, but only if the
				// request reaches that callback.
				carinfo.doAddCar(aopsid, plateNo, "", "");
			}else {
				Tools.showToast(context, "车牌号应为粤B88888格式");
			}
			break;
		}
	}
	
	@Override
	public void onAddCarListener(String result) {
		LogUtil.v("http",""+result);
		String str_code = StringTools.getJson2Str(result, "returnCode");
		HashMap<String,Object> timeMap = new HashMap<String, Object>();
		
		end_time = System.currentTimeMillis();
		timeMap.put("time", ""+(end_time-start_time));
		// Any reply to a request started from the break-rule screen is logged as a break-rule
		// event, except for codes 001, 002, 006 and 013; every other case is logged as the generic
		// add-car event.
		if(from != null && from.equals("breakrule") && !str_code.equals("001") && !str_code.equals("002")
				&& !str_code.equals("006") && !str_code.equals("013")){
			BreakRuleLogger.log("从违章添加车辆");
			TalkingdataCommon.addTalkData(context, "从违章添加车辆", "从违章添加车辆", timeMap);
		}else{
			TalkingdataCommon.addTalkData(context, "eAddCar", "添加车辆", timeMap);
		}
		dismissProgress(); // 关闭加载进度条
		// For code 004, maxPolicyEndTime is cut to its first four characters and shown as the
		// year. The dialog gets carinfo, so verification can start from it, and the reply arrives
		// in onValidateIdentifyListener.
		if (str_code.equals("004")) {
			String str_date = StringTools.getJson2Str(result,
					"maxPolicyEndTime");
			if (str_date.length() > 4) {
				str_date = str_date.substring(0, 4);
			}
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("carNo",plateNo);
			map.put("isshow", "hide");
			map.put("carValidate", "003");
			map.put("type", "1");
			DataDealUtils.showCarInfoDlg(this, "车辆 " + plateNo + " " + str_date
							+ "年曾在示例保险投保，您可以进行身份验证，自动添加该投保车辆。",map,carinfo,true);
		} else {
			// The flag reaches DataDealUtils through a static setter, not through the
			// dealCarVerify arguments.
			DataDealUtils.setQBF(reportQBF);
			DataDealUtils.dealCarVerify(this, result, plateNo, frameNo,engineNo, isFrom);
		}
	}

	@Override
	public void onValidateIdentifyListener(String result) {
		DataDealUtils.dealVarifyCarData(this, result, plateNo, "no");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		// The switch tests resultCode, not requestCode, so the province picker must return 501 as
		// its result code for its "province" extra to be applied.
		case 501:
			if(data != null){
				String province = data.getStringExtra("province");
				code_text_select.setText(province);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Drops the references to the context, keyboard and action before the activity is
		// destroyed.
		context = null;
		keyboardView = null;
		keyboard = null;
		carinfo = null;
		if (proDataList != null) {
			proDataList.clear();
			proDataList = null;
		}
		System.gc();
		super.onDestroy();
	}
}
