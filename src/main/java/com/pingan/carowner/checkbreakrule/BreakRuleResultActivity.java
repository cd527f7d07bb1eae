/*
 * Shows the outcome of a query keyed by a plate, frame and engine number. It either shows the
 * result layout at once, when the launching intent's isRequestAgain is Y, or runs a waiting
 * animation while it posts a follow-up query. onCreate calls viewInfo, which reads the intent
 * extras, wires the views and sends the query through the shared BreakRuleSendAndGetMessage
 * helper. The helper answers through checkedSecondSuccess or checkedSecondError: code 200 hands
 * the reply to BreakRuleListActivity, while 399 or a failure swaps the visible layouts and footer
 * text. buttonState, recomputed on each resume, decides what the bottom button does.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class BreakRuleResultActivity extends BaseActivity implements BreakRuleSendAndGetMessage.BackAddCarListener,BreakRuleSendAndGetMessage.CheckSecondListener {
	private TextView dialogMessageText, titleText;
	private ImageView imageView;
	private Button resultButton;
	private Context mContext;
	private LinearLayout loading,canLayout,breakRuleLayout,allLayout;
	/**
	 * Holds BreakRuleTools.addCarData for carNum. -1 and -2 hide resultButton, 0 and 2 pick a
	 * navigation target on click, and any other value makes the click post an add-car request.
	 */
	private int buttonState = 0;
	private String resultstr;
	private BreakRuleSendAndGetMessage mBreakRuleSendAndGetMessage;
	/**
	 * viewInfo overwrites isRequestAgain from the intent, so the initial N does not survive.
	 * carNum is upper-cased and loses its hyphens after the title is set.
	 */
	private String carNum,isRequestAgain = "N",frameNum,engineNum;
	private TextView dataTimeText;
	/**
	 * The code field of the intent's breakrulelist JSON; it stays null when that JSON is missing
	 * or unparsable.
	 */
	private String checkCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_rule_check_result);
		mContext = getApplicationContext();
        mBreakRuleSendAndGetMessage = new BreakRuleSendAndGetMessage(this);
		// Registered before viewInfo, because viewInfo may post the query at once and the reply
		// needs a listener.
		mBreakRuleSendAndGetMessage.setOnCheckSecondistener(this);
		viewInfo();

		if (buttonState != -1 && buttonState != -2) {
			if (buttonState == 2) {
				resultButton.setText("完善车辆信息");
			}
		}else{
			resultButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaching while stopped keeps a late reply away from this screen's views; onResume
		// attaches the listener again.
		mBreakRuleSendAndGetMessage.setOnCheckSecondListenerNull();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBreakRuleSendAndGetMessage.setOnCheckSecondistener(this);
		// Recomputed on each resume so the button follows changes made in screens opened from
		// here. This check can only hide the button, never show it again.
		buttonState = BreakRuleTools.addCarData(carNum,mContext);
		if(buttonState==-1|| buttonState==-2){
			resultButton.setVisibility(View.GONE);
		}
	}

	private void viewInfo() {
		resultstr = getIntent().getStringExtra("breakrulelist");
		carNum = getIntent().getStringExtra("carNum");
		frameNum = getIntent().getStringExtra("frameNum");
		 isRequestAgain = getIntent().getStringExtra("isRequestAgain");
		engineNum = getIntent().getStringExtra("engineNum");
		dataTimeText = (TextView) findViewById(R.id.dataTime1);	
		dialogMessageText = (TextView) findViewById(R.id.dialog_message);
		allLayout = (LinearLayout)findViewById(R.id.all_layout);
		loading = (LinearLayout) findViewById(R.id.no_break_ruleloading);
		breakRuleLayout = (LinearLayout)findViewById(R.id.no_break_rule_layout);
		canLayout = (LinearLayout)findViewById(R.id.cant_layout);
		resultButton = (Button) findViewById(R.id.ne_rule_button);
		imageView = (ImageView) findViewById(R.id.no_break_rule_loading);
		titleText = (TextView) findViewById(R.id.tv_title);
		buttonState = BreakRuleTools.addCarData(carNum,mContext);
		titleText.setText(Tools.getCarName(carNum).toUpperCase());
		// Example: ab-123 becomes AB123. All later requests and navigation use this normalized
		// form.
		carNum = carNum.toUpperCase().replaceAll("-", "");
		dataTimeText.setText("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
		if(buttonState==-1|| buttonState==-2){
			resultButton.setVisibility(View.GONE);
		}
		resultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (buttonState == 0) {
					BreakRuleTools.goLoad(BreakRuleResultActivity.this);
				} else if (buttonState == 2) {
					BreakRuleTools.goModifyInfo(carNum, "", "", true, mContext, BreakRuleResultActivity.this);
				}else{
					sendMessage(carNum);
				}
			}
		});

		View tv_share = findViewById(R.id.yijianfankui);
		tv_share.setVisibility(View.VISIBLE);
		tv_share.setBackgroundResource(R.drawable.break_rule_wrong_icon);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BreakRuleTools.goComplain(BreakRuleResultActivity.this, carNum, frameNum, engineNum);
			}
		});

		try {
			// Any failure here, including a null resultstr, leaves checkCode null, which selects
			// the second waiting text.
			checkCode = new JSONObject(resultstr).getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("399".equals(checkCode)){
			dialogMessageText.setText("我们正在查询您在全国范围的\n违章信息，请稍等…");
		}else{
			dialogMessageText.setText("交管部门系统返回速度较慢，\n请稍等…");
		}
	
		if(isRequestAgain !=null && isRequestAgain.equals("Y")){
			allLayout.setVisibility(View.VISIBLE);
			breakRuleLayout.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			canLayout.setVisibility(View.GONE);
		}else{
			breakRuleLayout.setVisibility(View.GONE);
			allLayout.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			// Requires the image view's background to be an AnimationDrawable, or the cast fails.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			animationDrawable.start();
			RequestParams params = new RequestParams();
			params.add("carNo", carNum);
			params.add("carType", "02");
			params.add("frameNo", frameNum);
			params.add("engineNo", engineNum);
			params.add("systemFlag", "1");
			params.add("isRegister", "2");
			params.add("sourceCarId", "BreakRuleResultActivity");
			params.add("exInfo", "Y");
			params.add("querySwitch","0");
			// queryType depends on whether BreakRuleTools.isContCar recognizes carNum.
			if(BreakRuleTools.isContCar(mContext, carNum)){
				params.add("queryType", "5");
			}else{
				params.add("queryType","100");
			}
			mBreakRuleSendAndGetMessage.postHttpResult(params, Constants.CHECK_BREAK_RULE01, ActionConstants.CID_GET_BREAK_RULE);
		}
	}

	private void sendMessage(String carNo) {
		BreakRuleTools.showProgressDialog(BreakRuleResultActivity.this);
		mBreakRuleSendAndGetMessage.setOnBackAddCarListener(this);
		RequestParams params = new RequestParams();
		String aopcarno ;
		// carNum lost its hyphens in viewInfo, so this branch normally runs and splits off the
		// first two characters: AB123 becomes AB-123.
		if(!carNo.contains("-")){
			aopcarno = carNo.substring(0, 2)+"-"+carNo.substring(2);
		}else{
			aopcarno = carNo;
		}

		params.put("aopsID", Preferences.getInstance(getApplicationContext()).getUid());
		params.put("carNo", aopcarno);
		mBreakRuleSendAndGetMessage.postHttpResult(params, Constants.URL_ADD_CAR, ActionConstants.CID_GET_BREAK_RULE_YANZHENG);
	}

	@Override
	public void onBackAddCarListener(int what) {
		BreakRuleTools.dismissmProgressDialog();
		if (what == 1) {
			BreakRuleTools.goYanZheng(this, carNum);
		} else if (what == 2) {
			BreakRuleTools.showDialog("已成功添加车辆", this);
        } else{
        	BreakRuleTools.goAddCar(this, "", "", carNum);
        }

	}

	@Override
	public void checkedSecondSuccess(String result) {
		// Starts at 0 so that an unparsable reply matches neither branch and the waiting view
		// stays as it is.
		int code = 0;
		try {
			JSONObject obj = new JSONObject(result);
			code = obj.getInt("code");
			isRequestAgain = obj.optString(AnanysisJsonData.EX_INFO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(code == 200){
			Intent intent = new Intent(this,BreakRuleListActivity.class);
			intent.putExtra("breakrulelist", result);
			intent.putExtra("isRequestAgain", isRequestAgain);
			intent.putExtra("checkCode", checkCode);
			intent.putExtra("carNum", carNum);
			intent.putExtra("from", "BreakRuleResultActivity");
			intent.putExtra("frameNum", frameNum);
			intent.putExtra("engineNum", engineNum);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			// Closing this screen means going back from the list skips the waiting view.
			finish();
		}else if(code==399){
			allLayout.setVisibility(View.VISIBLE);
			breakRuleLayout.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			canLayout.setVisibility(View.GONE);
			// Not null here: a code of 399 means parsing reached optString, which returns an empty
			// string rather than null.
			if(isRequestAgain.equals("Y")){
				dataTimeText.setText("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
			}else{
				if("399".equals(checkCode)){
					dataTimeText.setText("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
				}else{
					dataTimeText.setText("交管局数据未同步，更新可能不及时");
				}
			}
		}
	}

	@Override
	public void checkedSecondError(String reponse) {
		// Marks the query as answered. A checkCode of 399 or 200 still shows the result layout
		// with a stale-data footer; any other value shows the error layout.
		isRequestAgain = "Y";
		if("399".equals(checkCode)||"200".equals(checkCode)){
			allLayout.setVisibility(View.VISIBLE);
			breakRuleLayout.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			dataTimeText.setText("交管局数据未同步，更新可能不及时");
		}else{
			dataTimeText.setText("交管局系统异常，暂时无法获取数据");
			breakRuleLayout.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			allLayout.setVisibility(View.VISIBLE);
			canLayout.setVisibility(View.VISIBLE);
		}
		
		
	}

}
