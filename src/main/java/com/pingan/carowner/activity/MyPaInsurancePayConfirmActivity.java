package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.http.action.MyInsurancePolicyAction;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

import org.json.JSONObject;

/**
 * 加强保障的投保确认：显示保单号、调整后的保额和保费（来自批改申请的应答 "params"），可查看保险
 * 条款；“去支付”向服务器确认支付（type=affirmPay），成功后打开支付页。
 */
public class MyPaInsurancePayConfirmActivity extends BaseUserActivity implements View.OnClickListener,
		MyInsurancePolicyAction.PayConfirmListener {

	/** 最近一次批改申请应答中的保险条款，条款页显示它 */
	public static String lastMessage = "";

	private String policyNo;
	private String endorseApplyNo;
	private MyInsurancePolicyAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_pay_confirm);
		Intent intent = getIntent();
		policyNo = intent.getStringExtra("policyNo");
		endorseApplyNo = intent.getStringExtra("endorseApplyNo");
		JSONObject params;
		try {
			params = new JSONObject(intent.getStringExtra("params"));
		} catch (Exception e) {
			params = new JSONObject();
		}
		lastMessage = params.optString("clause");

		((TextView) findViewById(R.id.tv_title)).setText("投保确认");
		((TextView) findViewById(R.id.tv_policy_no)).setText(policyNo);
		((TextView) findViewById(R.id.tv_money_shangye)).setText(intent.getStringExtra("moneyShangye"));
		((TextView) findViewById(R.id.tv_money_chengke)).setText(intent.getStringExtra("moneyChengke"));
		((TextView) findViewById(R.id.tv_money_siji)).setText(intent.getStringExtra("moneySiji"));
		((TextView) findViewById(R.id.tv_premium)).setText(params.optString("premium") + "元");
		TextView ruleView = (TextView) findViewById(R.id.tv_pay_rule);
		ruleView.setText("《机动车辆保险条款》");
		ruleView.setOnClickListener(this);
		TextView payView = (TextView) findViewById(R.id.btn_pay);
		payView.setText("去支付");
		payView.setOnClickListener(this);

		action = new MyInsurancePolicyAction(this);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		action.setPayConfirmListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_rule:
			startActivity(new Intent(this, MyPaInsurancePayConfirmRuleActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_pay:
			MessageDialogUtil.showLoadingDialog(this, "请稍后……", false);
			action.doPayConfirmListener(policyNo, endorseApplyNo);
			break;
		default:
			break;
		}
	}

	/**
	 * resultCode 为 000 时以 payInfo 打开支付页，否则显示 resultMsg。
	 */
	@Override
	public void onPayConfirmListener(String info) {
		MessageDialogUtil.dismissLoadingDialog();
		try {
			JSONObject json = new JSONObject(info);
			if ("000".equals(json.optString("resultCode"))) {
				Intent intent = new Intent(this, ReFreshPhonegapWebViewActivity.class);
				intent.putExtra("WEBVIEW_URL", Constants.PayUrl + json.optString("payInfo"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else {
				toastShort(json.optString("resultMsg", "支付确认失败，请稍后再试"));
			}
		} catch (Exception e) {
			toastShort("支付确认失败，请稍后再试");
		}
	}
}
