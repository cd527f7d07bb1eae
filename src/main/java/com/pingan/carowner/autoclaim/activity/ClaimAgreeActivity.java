/*
 * Shows the final "claim completed" screen: a timeline of claim steps, an evaluate-or-share
 * button, an optional invoice re-upload button and a contact line. onCreate binds the views, then
 * fills them, then attaches click handlers. If the launching Intent carries a ClaimsInfo, its
 * fields feed the timeline directly; if not, a ClaimNodeCallback request is made for the report
 * id, and parseClaimNode can fill the same fields from a JSON string. The evaluation button's
 * label doubles as state: onClick reads it to choose between opening ClaimEvaluationActivity and
 * calling shareClaim.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimAgreeActivity extends BaseActivity implements View.OnClickListener {
	private Button evaluationButton;
	private Button refuseButton;

	private String carNo;
	private String reportTime;
	private String damagePlace;
	private String insuredName;
	private String photoTime;
	private String garageTime;
	private String garageName;
	private String decisionTime;
	private String resultTime;
	private String autoDamageMoney;
	private String payAmount;

	/**
	 * Static, so the value passed to the latest start() call is shared by every instance;
	 * onBackPressed reads it to decide whether MainActivity is opened before finishing.
	 */
	private static boolean backToMain = false;
	private String reportId;
	private String needOpinion;
	
	private TextView titleView;
	private LinearLayout progressLayout;

	private TextView stepSixTimeView;
	private TextView stepSixCaseView;
	private TextView stepFiveTimeView;
	private TextView stepFiveCaseView;
	private TextView stepFourTimeView;
	private TextView stepFourCaseView;
	private TextView stepThreeTimeView;
	private TextView stepThreeCaseView;
	private TextView stepTwoTimeView;
	private TextView stepTwoCaseView;

	private TextView adviceView;

	/**
	 * Sets backToMain and passes reportid and node as the "reportNo" and "claimNode" extras that
	 * initData reads back.
	 */
	public static void start(Activity source, String reportid, ClaimsInfo node,
			boolean isSucc) {
		backToMain = isSucc;
		Intent it = new Intent(source, ClaimAgreeActivity.class);
		it.putExtra("reportNo", reportid);
		it.putExtra("claimNode", node);
		source.startActivity(it);
		source.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Null when the Intent had no "claimNode" extra; it is still passed as-is to
	 * ClaimEvaluationActivity and RetockInvoiceActivity.
	 */
	private ClaimsInfo claimsInfo;

	private void initView() {
		evaluationButton = (Button) findViewById(R.id.claim_agree_end_evaluation);
		refuseButton = (Button) findViewById(R.id.claim_agree_end_refuse);

		adviceView = (TextView) findViewById(R.id.claim_agree_end_advice);
		titleView = (TextView) findViewById(R.id.tv_title);
		progressLayout = (LinearLayout) findViewById(R.id.claim_agree_end_progress);
		stepSixTimeView = (TextView) findViewById(R.id.claim_agree_end_txt_time_6);
		stepSixCaseView = (TextView) findViewById(R.id.claim_agree_end_txt_case_6);
		stepFiveTimeView = (TextView) findViewById(R.id.claim_agree_end_txt_time_5);
		stepFiveCaseView = (TextView) findViewById(R.id.claim_agree_end_txt_case_5);
		stepFourTimeView = (TextView) findViewById(R.id.claim_agree_end_txt_time_4);
		stepFourCaseView = (TextView) findViewById(R.id.claim_agree_end_txt_case_4);
		stepThreeTimeView = (TextView) findViewById(R.id.claim_agree_end_txt_time_3);
		stepThreeCaseView = (TextView) findViewById(R.id.claim_agree_end_txt_case_3);
		stepTwoTimeView = (TextView) findViewById(R.id.claim_agree_end_txt_time_2);
		stepTwoCaseView = (TextView) findViewById(R.id.claim_agree_end_txt_case_2);
	}

	/**
	 * Must run after initView, since every view field it touches is assigned there.
	 */
	private void initData() {
		reportId = getIntent().getStringExtra("reportNo");
		if (TextUtils.isEmpty(reportId)) {
			// Falls back to the shared case id when the Intent has no report number; setData or
			// parseClaimNode may overwrite it later.
			reportId = CaseIdProvider.getCaseId();
		}
		ClaimProgressView progressView = (ClaimProgressView) findViewById(R.id.claim_agree_end_title1);
		progressView.setProgress(5);
		titleView.setText("完成理赔");
		refuseButton.setText("补传发票");
		refuseButton.setVisibility(View.GONE);

		claimsInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
		if (claimsInfo != null) {
			progressLayout.setVisibility(View.VISIBLE);
			needOpinion = claimsInfo.getNeedOpinion();
			if("N".equals(needOpinion)){
				evaluationButton.setText("去分享");
			}else{
				evaluationButton.setText("去评价");
			}
			// Runs after the needOpinion check, so AppConfig.needShare forces the share label and
			// opens the share sheet at once; onResume, which runs after onCreate, then clears the
			// flag.
			if(AppConfig.needShare){
				evaluationButton.setText("去分享");
				shareClaim();
			}
			// Only an exact "Y" shows the invoice button; null or any other value keeps it hidden.
			if ("Y".equals(claimsInfo.getNeedInvoice())) {
				refuseButton.setVisibility(View.VISIBLE);
			} else {
				refuseButton.setVisibility(View.GONE);
			}
			setData(claimsInfo);
		} else {
			// Without a ClaimsInfo the label is always the evaluate one, so a click opens
			// ClaimEvaluationActivity with a null claimsInfo.
			evaluationButton.setText("去评价");
			progressLayout.setVisibility(View.VISIBLE);
			loadClaimNode();
		}


		setAdviceText();
	}

	private void loadClaimNode() {
		RequestManager.getInstance().execute(this,
				new ClaimNodeCallback(this, this, reportId));
	}

	/**
	 * Uses append, so calling it more than once would repeat the text; it is called once, from
	 * initData. The result is the prompt, then the clickable number span, then the "-2-1" suffix
	 * as plain text.
	 */
	private void setAdviceText() {
		String string = "如有问题,可联系工作人员：";
		String claim_tel = "4000000000 ";
		SpannableString ss = new SpannableString(claim_tel);
		// The span covers the whole number string, trailing space included.
		ss.setSpan(new AdviceSpanClickListener(this), 0,
				claim_tel.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		adviceView.append(string);
		adviceView.append(ss);
		adviceView.append("-2-1");

		// LinkMovementMethod is required for the span's click to be delivered, and a transparent
		// highlight hides the default press colour behind the tapped text.
		adviceView.setHighlightColor(Color.TRANSPARENT);
		adviceView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private void initListener() {
		evaluationButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_agree_end);
		initView();
		initData();
		initListener();
	}

	/**
	 * Also replaces reportId with the id held in claimsInfo. A getter that returns null shows up
	 * as the text "null" in the concatenated step descriptions.
	 */
	private void setData(ClaimsInfo claimsInfo) {
		carNo = claimsInfo.getCarNo();
		reportId = claimsInfo.getReportId();
		reportTime = claimsInfo.getReportTime();
		damagePlace = claimsInfo.getDamagePlace();
		insuredName = claimsInfo.getInsuredName();
		photoTime = claimsInfo.getPhotoTime();
		garageName = claimsInfo.getGarageName();
		garageTime = claimsInfo.getGarageTime();
		resultTime = claimsInfo.getResultTime();
		decisionTime = claimsInfo.getDecisionTime();
		autoDamageMoney = claimsInfo.getAutoDamageMoney();
		payAmount = claimsInfo.getHadPayAmount();
		setNodesDescription();
	}

	/** 解析服务端返回的理赔节点数据 */
	void parseClaimNode(String json) {
		// On malformed JSON the catch only prints the stack trace, so the fields and the timeline
		// views stay as they were.
		try {
			JSONObject object = new JSONObject(json);
			// optString yields "" for an absent key, so a missing "garage_name" shows an empty
			// repair-shop name rather than "null".
			carNo = object.optString("car_no");
			reportId = object.optString("case_id");
			reportTime = object.optString("report_time");
			damagePlace = object.optString("report_place");
			insuredName = object.optString("insured_person");
			photoTime = object.optString("photo_time");
			garageName = object.optString("garage_name");
			garageTime = object.optString("garage_time");
			resultTime = object.optString("result_time");
			decisionTime = object.optString("decision_time");
			autoDamageMoney = object.optString("damage_money");
			payAmount = object.optString("pay_amount");
			setNodesDescription();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The step numbers run in reverse: step six holds the accident report and step two the final
	 * payment. For example, with autoDamageMoney "1200" the step-three text ends with the damage
	 * amount followed by "元".
	 */
	private void setNodesDescription() {
		stepSixTimeView.setText(reportTime);
		stepSixCaseView.setText("您的" + carNo + "在" + damagePlace + "发生了事故,\n驾驶员为："
				+ insuredName);
		stepFiveTimeView.setText(photoTime);
		stepFiveCaseView.setText("您拍摄并上传了证件及现场图片");
		stepFourTimeView.setText(garageTime);
		stepFourCaseView.setText("您选择了修理厂：" + garageName);
		stepThreeTimeView.setText(resultTime);
		stepThreeCaseView.setText("工作人员为你完成了定损，定损金额：" + autoDamageMoney
				+ "元");
		stepTwoTimeView.setText(decisionTime);
		stepTwoCaseView.setText("您确定索赔，拿到了赔款" + payAmount
				+ "元");
	}

	@Override
	public void onBackPressed() {
		// When backToMain is false, MainActivity is started before this screen finishes, so the
		// user does not simply return to the previous screen.
		if (!backToMain) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		ClaimAgreeActivity.this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.claim_agree_end_evaluation:// 去评价
			if (!ClickUtil.isFastClick()) {
				// The trimmed label must match the evaluate text exactly; any other label, such as
				// the share one, falls through to shareClaim.
				if("去评价".equals(evaluationButton.getText().toString().trim())){
					// The case id is taken from the first non-empty of three sources: the shared
					// CaseIdProvider value, then reportId, then the Intent's "reportNo" extra. If
					// all are empty, the value passed on is still empty.
					String tempCaseId = CaseIdProvider.getCaseId();
					if (TextUtils.isEmpty(tempCaseId) && !TextUtils.isEmpty(reportId)) {
						tempCaseId = reportId;
					}
					if (TextUtils.isEmpty(tempCaseId)) {
						tempCaseId = getIntent().getStringExtra("reportNo");
					}
					ClaimEvaluationActivity.start(this, claimsInfo, tempCaseId, false);
				}else{
					shareClaim();
				}
			}
			break;
		case R.id.claim_agree_end_refuse:// 补传发票
			if (!ClickUtil.isFastClick()) {
				// This screen finishes after launching the invoice screen, so going back from
				// there does not return here.
				RetockInvoiceActivity.start(this, null, claimsInfo,reportId);
				finish();
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shared flag after applying the share label, so later screens see needShare as
		// false.
		if(AppConfig.needShare){
			evaluationButton.setText("去分享");
			AppConfig.needShare=false;
		}
	}

	/**
	 * 分享
	 */
	public void shareClaim() {
	    String url = "";
	    LogUtil.log("", "收到的url:" + url);
	    // The share content is fixed text plus the app icon; no claim data is included.
	    ShareContent shareContent = new ShareContent("好车主口袋理赔", "自助操作无需等待，快速定损3步拿钱", "", R.drawable.icon, null, null, false);
	    ShareManager.getInstance(this).share(shareContent, this, null, null);
	}
}
