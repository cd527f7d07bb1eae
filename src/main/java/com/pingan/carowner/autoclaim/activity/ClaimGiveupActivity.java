/*
 * Shows the end state of a claim the user gave up: a progress view set to step 5, a timeline of
 * five dated entries, and a contact line with a clickable span. Timeline data comes from a
 * ClaimsInfo passed in the intent when present; otherwise the timeline is hidden and a
 * LoadClaimCallback request is sent for the report number, while bindFromJson fills the same
 * fields from a JSON response string. bindClaimsInfo and bindFromJson both end in fillViews, which
 * renders the stored strings. The back behaviour depends on a static flag set by start, so start
 * is the intended entry point.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 放弃理赔
 */
public class ClaimGiveupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Timeline text, written by bindClaimsInfo or bindFromJson and read only by fillViews.
     */
    private String mReportNo;
    private String mCarNo;
    private String mReportTime;
    private String mDamagePlace;
    private String mInsuredName;
    private String mPhotoTime;
    private String mGarageTime;
    private String mGarageName;
    private String mResultTime;
    private String mDecisionTime;
    private String mDamageMoney;

    /**
     * Timeline rows run from 6 (the accident report, the earliest event) down to 2 (the decision
     * to give up).
     */
    private LinearLayout mProgressLayout;
    private TextView mTimeView2;
    private TextView mCaseView2;
    private TextView mTimeView3;
    private TextView mCaseView3;
    private TextView mTimeView4;
    private TextView mCaseView4;
    private TextView mTimeView5;
    private TextView mCaseView5;
    private TextView mTimeView6;
    private TextView mCaseView6;
    private Button mKnowButton;
    private TextView mAdviceView;
    private TextView mTitleView;

    private ClaimsInfo mClaimsInfo;

    String mLogTag = "ClaimGiveupActivity";

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mKnowButton = (Button) findViewById(R.id.claim_giveup_know);
        mAdviceView = (TextView) findViewById(R.id.claim_giveup_end_advice);
        mProgressLayout = (LinearLayout) findViewById(R.id.claim_giveup_end_progress);
        mTimeView6 = (TextView) findViewById(R.id.claim_giveup_end_txt_time_6);
        mCaseView6 = (TextView) findViewById(R.id.claim_giveup_end_txt_case_6);
        mTimeView5 = (TextView) findViewById(R.id.claim_giveup_end_txt_time_5);
        mCaseView5 = (TextView) findViewById(R.id.claim_giveup_end_txt_case_5);
        mTimeView4 = (TextView) findViewById(R.id.claim_giveup_end_txt_time_4);
        mCaseView4 = (TextView) findViewById(R.id.claim_giveup_end_txt_case_4);
        mTimeView3 = (TextView) findViewById(R.id.claim_giveup_end_txt_time_3);
        mCaseView3 = (TextView) findViewById(R.id.claim_giveup_end_txt_case_3);
        mTimeView2 = (TextView) findViewById(R.id.claim_giveup_end_txt_time_2);
        mCaseView2 = (TextView) findViewById(R.id.claim_giveup_end_txt_case_2);
    }

    /**
     * Static, so each call to start overwrites it for whichever instance handles back next.
     */
    private static boolean sSkipMainOnBack;
    /**
     * The ClaimsInfo goes into the intent as a Serializable extra and is read back in initData.
     */
    public static void start(Activity context, String reportNo,
            ClaimsInfo node, boolean skipMainOnBack) {
        sSkipMainOnBack = skipMainOnBack;
        Intent intent = new Intent(context,
                ClaimGiveupActivity.class);
        intent.putExtra("reportNo", reportNo);
        intent.putExtra("claimNode", node);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Also replaces mReportNo with the node's report id, even when the intent supplied a different
     * one.
     */
    private void bindClaimsInfo(ClaimsInfo node) {
        mCarNo = node.getCarNo();
        mReportNo = node.getReportId();
        mReportTime = node.getReportTime();
        mDamagePlace = node.getDamagePlace();
        mInsuredName = node.getInsuredName();
        mPhotoTime = node.getPhotoTime();
        mGarageTime = node.getGarageTime();
        mGarageName = node.getGarageName();
        mResultTime = node.getResultTime();
        mDecisionTime = node.getDecisionTime();
        mDamageMoney = node.getAutoDamageMoney();
        fillViews();
    }

    /**
     * optString returns an empty string for missing keys, so absent fields show as blank text
     * rather than failing. A parse error is printed, and the timeline stays as it was, including
     * hidden.
     */
    void bindFromJson(String content) {
        try {
            JSONObject json = new JSONObject(content);
            mCarNo = json.optString("car_no");
            mReportNo = json.optString("case_id");
            mReportTime = json.optString("report_time");
            mDamagePlace = json.optString("report_place");
            mInsuredName = json.optString("insured_person");
            mPhotoTime = json.optString("photo_time");
            mGarageTime = json.optString("garage_time");
            mGarageName = json.optString("garage_name");
            mResultTime = json.optString("result_time");
            mDecisionTime = json.optString("decision_time");
            mDamageMoney = json.optString("damage_money");
            mProgressLayout.setVisibility(View.VISIBLE);
            fillViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent extra comes first here, and the stored case id is used only when the extra is
     * empty.
     */
    private void initData() {
        mTitleView.setText("放弃索赔");

        mReportNo = getIntent().getStringExtra("reportNo");
        if (TextUtils.isEmpty(mReportNo)) {
            mReportNo = CaseIdProvider.getCaseId();
        }

        ClaimProgressView view = (ClaimProgressView) findViewById(R.id.claim_agree_end_title1);
        view.setProgress(5);

        setupAdvice();

        // The timeline stays hidden until data arrives, so an empty skeleton is never shown.
        mClaimsInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
        if (mClaimsInfo != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
            bindClaimsInfo(mClaimsInfo);
        } else {
            mProgressLayout.setVisibility(View.GONE);
            loadClaimInfo();
        }
    }

    private void loadClaimInfo() {
        RequestManager.getInstance().load(this, new LoadClaimCallback(this, this, mReportNo));
    }

    /**
     * Fields are concatenated into sentences, so a null field from ClaimsInfo shows up as the
     * literal text "null".
     */
    private void fillViews() {
        mTimeView6.setText(mReportTime);
        mCaseView6.setText("您的" + mCarNo + "在" + mDamagePlace + "发生了事故," +
                "\n驾驶员为：" + mInsuredName);
        mTimeView5.setText(mPhotoTime);
        mCaseView5.setText("您拍摄并上传了证件及现场图片");
        mTimeView4.setText(mGarageTime);
        mCaseView4.setText("您选择了修理厂：" + mGarageName);
        mTimeView3.setText(mResultTime);
        mCaseView3.setText("工作人员为你完成了定损，定损金额：" + mDamageMoney + "元");
        mTimeView2.setText(mDecisionTime);
        mCaseView2.setText("您放弃了索赔");
    }

    /**
     * The span covers the whole number string, including its trailing space; the suffix appended
     * afterwards is plain text. LinkMovementMethod is needed for taps on the span to reach it, and
     * the transparent highlight removes the tap background.
     */
    private void setupAdvice() {
        SpannableString string1 = new SpannableString(
                "如有问题,可联系工作人员：");
        String phoneNo = "4001234567 ";
        SpannableString string2 = new SpannableString(phoneNo);
        ServiceLinkSpan spanToService = new ServiceLinkSpan(this);
        string2.setSpan(spanToService, 0, phoneNo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mAdviceView.append(string1);
        mAdviceView.append(string2);
        mAdviceView.append("-2-1");

        mAdviceView.setHighlightColor(Color.TRANSPARENT);
        mAdviceView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setListeners() {
        mKnowButton.setOnClickListener(this);
    }

    /**
     * Launches MainActivity before finishing unless start passed skipMainOnBack as true, and
     * slides right on exit.
     */
    @Override
    public void onBackPressed() {
        //Return to MainActivity unless told to skip it
        if (!sSkipMainOnBack) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.claim_giveup_know:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_giveup);

        initViews();

        initData();

        setListeners();
    }
}
