/*
 * Shows the assessed loss amount for a claim and collects the user's decision on it. onCreate
 * binds the views, fills the fixed text and resolves the report number, then loadAmount hands an
 * AmountLoadCallback to RequestManager. parseAmountJson stores the money and rate type, which the
 * detail page, the give-up flow and the prediction page read later. Each decision button records a
 * code that submitClaim, or the give-up page, sends along with the report number. The two static
 * fields are shared by every instance: one is set by start, the other by initViews.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.ClaimDssOrderDetailActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认金额页面
 */
public class ClaimConfirmAmountActivity extends BaseUserActivity implements View.OnClickListener {

    /**
     * Taken from the intent extra, or from CaseIdProvider when that extra is empty; it is sent
     * with both the load and the submit requests.
     */
    String reportNo;
    /**
     * Null until parseAmountJson succeeds; it becomes "" when the response has no "money" key.
     */
    String lostMoney;
    private String rateType;
    private String decision;// 用户决策(01- 同意理赔；02-考虑考虑；03-决定放弃)
    ClaimsInfo claimInfo;
    /**
     * Points at the latest created instance so other code can reach it; onDestroy clears it only
     * if it still points at the instance being destroyed.
     */
    public static Activity activity;
    /**
     * Static rather than an intent extra, so any instance uses the value from the last start call,
     * or false if start never ran.
     */
    private static boolean skipMainOnBack;

    LoadAnimationView loadView;
    ScrollView contentView;
    LinearLayout errorLayout;
    private TextView titleView;
    TextView moneyView;
    private TextView descView;
    private TextView tipsView;
    private RelativeLayout tipsLayout;
    private RelativeLayout agreeLayout;
    private RelativeLayout giveupLayout;
    private RelativeLayout considerLayout;
    TextView errorText;
    private TextView refreshButton;
    private TextView detailView;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        loadView = (LoadAnimationView) findViewById(R.id.confirm_amount_load_layout);
        contentView = (ScrollView) findViewById(R.id.claim_confirm_sv_content);
        errorLayout = (LinearLayout) findViewById(R.id.confirm_amount_lv_errorLayout);
        moneyView = (TextView) findViewById(R.id.confirm_amount_money);
        descView = (TextView) findViewById(R.id.confirm_amount_desc);
        detailView  = (TextView) findViewById(R.id.confirm_amount_detail);
        tipsView = (TextView) findViewById(R.id.confirm_amount_tips_txt);
        tipsLayout = (RelativeLayout) findViewById(R.id.confirm_amount_tips);
        agreeLayout = (RelativeLayout) findViewById(R.id.confirm_amount_agree);
        giveupLayout = (RelativeLayout) findViewById(R.id.confirm_amount_giveup);
        considerLayout = (RelativeLayout) findViewById(R.id.confirm_amount_consider);
        errorText = (TextView) findViewById(R.id.confirm_amount_tv_txtErrorInfo);
        refreshButton = (TextView) findViewById(R.id.confirm_amount_btn_txtRefresh);
    }

    /**
     * 启动页面
     * 
     * @param activity 启动页面activity
     * @param reportNo 报案号(非必须)
     * @param claim 案件信息(可为空)
     * @param skipMain 是否在该页面返回跳过首页
     */
    public static void start(Activity activity, String reportNo, ClaimsInfo claim, boolean skipMain) {
        skipMainOnBack = skipMain;
        Intent intent = new Intent(activity, ClaimConfirmAmountActivity.class);
        intent.putExtra("reportNo", reportNo);
        intent.putExtra("claimNode", claim);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * optString returns "" for missing keys, so {"money":"1200"} sets lostMoney to "1200" and
     * rateType to "". On malformed JSON the trace is printed and both fields keep their earlier
     * values.
     */
    final void parseAmountJson(String jsonArray) {
        try {
            JSONObject json = new JSONObject(jsonArray);
            lostMoney = json.optString("money");
            rateType = json.optString("rate_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // May be null; openDetail and the give-up branch check for that before use.
        claimInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
        activity = this;

        titleView.setText("确认金额");
        ClaimProgressView progressView = (ClaimProgressView) findViewById(R.id.claim_agree_end_title1);
        progressView.setProgress(4);
        
        // The description is built from four appended pieces. The span covers the whole second
        // piece, all 10 characters including the trailing space, so tapping anywhere on the number
        // reaches PhoneCallSpan.
        SpannableString descText1 = new SpannableString("如果维修前发现定损金额不足，请尽快联系定损员 ");
        SpannableString descText2 = new SpannableString("400123456 ");
        descText2.setSpan(new PhoneCallSpan(this), 0, "400123456 ".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.append(descText1);
        descView.append(descText2);
        descView.append("-2-1");
        descView.append("，华信承诺为您补足差价");
        // LinkMovementMethod routes touches to spans in the text, and the transparent highlight
        // keeps the tapped span from flashing a colour.
        descView.setHighlightColor(Color.TRANSPARENT);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setText(Html.fromHtml("<strong>温馨提示：</strong>理赔次数将影响来年商业车险保费，您<br/>是否同意按上述定损金额理赔？（查看详情）"));
        
        // This must run before loadAmount in onCreate, because the request is built with reportNo.
        reportNo = getIntent().getStringExtra("reportNo");
        if (TextUtils.isEmpty(reportNo)) {
            reportNo = CaseIdProvider.getReportNo();
        }
    }

    /**
     * Shows a single-button notice; no listener is attached, so the button only closes the dialog.
     */
    final void showWarning(String message) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setBtn2Visible(false);
        dialog.setBtn1Text("好的");
        dialog.show();
    }

    private void bindListeners() {
        tipsLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        giveupLayout.setOnClickListener(this);
        considerLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    // ======================金额加载相关========================

    private void loadAmount() {
        // Shows the loader and hides both the content and the error view before the request
        // starts. The callback gets this activity so it can act on the result.
        loadView.setVisibility(View.VISIBLE);
        loadView.startAnimation();
        contentView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        RequestManager.getInstance().execute(this, new AmountLoadCallback(this, this, reportNo));
    }

    private void openDetail() {
        // Falls back to empty strings when no claim was passed. lostMoney is passed as it is, and
        // may be null if the amount has not loaded.
        String caseTimes = "";
        String carNo = "";
        if (claimInfo != null) {
            caseTimes = claimInfo.getCaseTimes();
            carNo = claimInfo.getCarNo();
        }
        
        Intent intent = new Intent(this, ClaimDssOrderDetailActivity.class);
        intent.putExtra("carId", carNo);
        intent.putExtra("reportId", reportNo);
        intent.putExtra("lostMoney", lostMoney);
        intent.putExtra("caseTimes", caseTimes);
        intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    // ======================点击事件========================

    private void showConsiderDialog() {
        AlertDialog considerDialog = new AlertDialog(this);
        considerDialog.setTitle("温馨提示");
        considerDialog.setMessage("您好，为了给您提供进一步的服务，工作人员稍后将主动与您联系，谢谢！");
        considerDialog.setBtn1Text("好的");
        considerDialog.setBtn2Visible(false);
        // The listener gets the activity and runs when the user presses the only button.
        considerDialog.setBtn1ClickListener(
                new ConsiderTipClickListener(this));
        considerDialog.show();
    }

    private void showAgreeDialog() {
        MessageDialogUtil.showAlertDialog(this, "温馨提示",
                "确认要立刻索赔吗？",  "是的", "取消");
        // The listener for the left button, labelled "是的", is set through MessageDialogUtil's
        // setter on the dialog just shown.
        MessageDialogUtil.setLeftListener(new GiveupConfirmListener(this));
    }

    // ======================提交用户决策========================

    final void submitClaim() {
        // decision is whatever the last button press stored; it is null if no decision button was
        // pressed.
        LogUtil.e("ClaimConfirmAmountActivity", reportNo + "," + decision);
        RequestManager.getInstance().execute(this, new ClaimSubmitCallback(this, this, reportNo, decision));
    }

    // ======================主事件源========================

    @Override
    public void onBackPressed() {
        // Unless the caller asked to skip it, the main screen is opened beneath this page before
        // it finishes. The slide-right animation reverses the slide-left used to open the page.
        if (!skipMainOnBack) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Every case is guarded by isFastDoubleClick, so a second tap that comes too quickly is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.confirm_amount_detail:
            if (!ClickUtil.isFastDoubleClick()) {
                openDetail();
            }
            break;
        case R.id.confirm_amount_tips:
            if (!ClickUtil.isFastDoubleClick()) {
                ClaimInvoivePredictionActivity.start(this, rateType);
            }
            break;
        case R.id.confirm_amount_agree:
            if (!ClickUtil.isFastDoubleClick()) {
                StatisticsUtil.onEvent(this, "14010032", "同意理赔", null);
                // Only the decision is stored here; the request itself is sent later through
                // submitClaim.
                decision = "01";//同意理赔
                showAgreeDialog();
            }
            break;
        case R.id.confirm_amount_giveup:
            if (!ClickUtil.isFastDoubleClick()) {
                StatisticsUtil.onEvent(this, "14010035", "理赔_放弃索赔", null);
                decision = "03";//放弃理赔
                
                // Copies the loaded amount into the claim so the give-up page has it. When there
                // is no claim, only the report number and decision are passed.
                if (claimInfo != null) {
                    claimInfo.setAutoDamageMoney(lostMoney);
                    ClaimGiveupVerifyActivity.start(this, reportNo, claimInfo, decision);
                } else {
                    ClaimGiveupVerifyActivity.start(this, reportNo, null, decision);
                }
            }
            break;
        case R.id.confirm_amount_consider:
            if (!ClickUtil.isFastDoubleClick()) {
                StatisticsUtil.onEvent(this, "14010034", "理赔_考虑考虑", null);
                decision = "02";//考虑考虑
                showConsiderDialog();
            }
            break;
        case R.id.confirm_amount_btn_txtRefresh:
            if (!ClickUtil.isFastDoubleClick()) {
                // Retry runs the full load again, which resets the loader, content and error
                // visibility.
                loadAmount();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run first, because initViews and bindListeners use the view fields it
        // sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_amount);
        bindViews();
        initViews();
        bindListeners();
        loadAmount();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // instance's reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

}
