/*
 * Shows the progress of one car insurance claim, read from a ClaimsInfo passed in the launching
 * intent, as a headline, description, action buttons and a timeline of up to six rows. onCreate
 * binds the views and hides every timeline row, then loadClaimData copies the claim fields and
 * picks one status branch by comparing the case status text. That branch fills the header views
 * and calls showStep, whose levels each run the level below first, so rows are revealed
 * cumulatively. Taps on the two buttons go through onClick, which chooses a target screen from the
 * same stored case status. The report web page and the loss order detail are opened from here, the
 * latter from a local database row or a network request.
 */
package com.pingan.carowner.autoclaim.pocketclaims;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.activity.ClaimDssOrderDetailActivity;
import com.pingan.carowner.activity.ClaimUploadCredentialsActivity;
import com.pingan.carowner.activity.StoreNearActivity;
import com.pingan.carowner.autoclaim.service.DegstEncoder;
import com.pingan.carowner.autoclaim.service.DssMoneyRequest;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;

/**
 * Used as its own click listener; the button ids are told apart in onClick.
 */
public class PocketClaimDetailActivity extends BaseUserActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private TextView secondaryDescView;
    private ImageView picture;
    private Button leftButton;
    private Button rightButton;
    private TextView adviceView;
    /**
     * Filled from the "claimNode" intent extra; the string fields below are copied from it once in
     * loadClaimData and are read later by the show methods and click handlers.
     */
    private ClaimsInfo claimInfo;
    private String reportTime;
    private String reportId;
    private String kxcName;
    private String estimateRealName;
    private String jzlTime;
    private String carNo;
    private String insuredName;
    private String estimateUserMobile;
    private String surveyEndTime;
    private String damagePlace;
    private String dssTime;
    /**
     * Set to this activity in loadClaimData and used as the Context for intents, tracking and the
     * network request.
     */
    Context context;
    /**
     * Passed on as caseTimes when the loss order detail is opened.
     */
    String caseTimes;
    /**
     * Drives both the branch chosen in loadClaimData and the action taken by the right button in
     * onClick, so the two must keep matching status texts.
     */
    private String caseStatus;
    private String endPayTime;
    private String endCaseTime;
    private String hadPayAmount;
    /**
     * Compared with "N" and "Y" to split the "核损通过" status into its store-only or online-upload
     * layout.
     */
    private String xiaoanHandover;
    private String xiaoanPayFlag;
    private String kxcPhone;
    /**
     * The timeline rows are numbered in reverse: showStep1 fills the row-6 views and showStep6
     * fills the row-1 views.
     */
    private TextView step6TimeView;
    private TextView step6CaseView;
    private TextView step5TimeView;
    private TextView step5CaseView;
    private TextView step4TimeView;
    private TextView step4CaseView;
    private TextView step3TimeView;
    private TextView step3CaseView;
    private TextView step2TimeView;
    private TextView step2CaseView;
    private TextView step1TimeView;
    private TextView step1CaseView;
    private ImageView step6Image1;
    private ImageView step6Image2;
    private ImageView step5Image1;
    private ImageView step5Image2;
    private ImageView step4Image1;
    private ImageView step4Image2;
    private ImageView step3Image1;
    private ImageView step3Image2;
    private ImageView step2Image1;
    private ImageView step2Image2;
    /**
     * Row 1 has a single image, unlike the other rows which have two.
     */
    private ImageView step1Image1;
    private ClaimProgressView progressView;
    private RelativeLayout step6Layout;
    private RelativeLayout step5Layout;
    private RelativeLayout step4Layout;
    private RelativeLayout step3Layout;
    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;
    /**
     * The certificate items joined into the submission text and handed to the upload screen; when
     * null, no item names are listed.
     */
    private ArrayList<CertificateItem> claimItems;
    /**
     * Shared guard whose isBlocked result gates every button tap in onClick.
     */
    private ClickGuard clickGuard = ClickGuard.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before loadClaimData, because the status branches write into the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_claim_detail);
        bindViews();
        loadClaimData();
        bindClickListeners();
    }

    /**
     * Both buttons share this activity as listener; whether a tap does anything depends on
     * visibility and enabled state set by the status branch.
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Only values 1 to 6 reveal anything; any other value leaves the timeline hidden. Each level
     * calls the one below first, so showStep(3) runs showStep3, showStep2 and showStep1 and shows
     * rows 6, 5 and 4.
     */
    private void showStep(int step) {
        switch (step) {
        case 1:
            showStep1();
            break;
        case 2:
            showStep2();
            break;
        case 3:
            showStep3();
            break;
        case 4:
            showStep4();
            break;
        case 5:
            showStep5();
            break;
        case 6:
            showStep6();
            break;
        }
    }

    /**
     * Appends to the existing text rather than replacing it, so calling this twice on one view
     * puts both pieces in sequence.
     */
    private void appendLinkText(TextView textView, String prefix, String underlinedText,
            String suffix) {
        SpannableString spannableString = new SpannableString(underlinedText);
        // The LinkSpan covers the whole underlined text, from index 0 to its length, and excludes
        // text appended after it.
        spannableString.setSpan(new LinkSpan(this, underlinedText), 0, underlinedText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(prefix);
        textView.append(spannableString);
        textView.append(suffix);
        // The transparent highlight stops a coloured background from appearing when the span is
        // pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the TextView pass taps to the span; without it the link
        // text would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindViews() {
        progressView = (ClaimProgressView) findViewById(R.id.pocket_claim_detail_progress);
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView)
                findViewById(R.id.pocket_claim_detail_pull_scrollview);
        // The scroll view is used only for scrolling; pull-to-refresh is switched off.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        titleView = (TextView) findViewById(R.id.tv_title);
        picture = (ImageView) findViewById(R.id.pocket_claim_detail_pic);
        descView = (TextView) findViewById(R.id.pocket_claim_detail_desc);
        secondaryDescView = (TextView) findViewById(R.id.pocket_claim_detail_desc1);
        leftButton = (Button) findViewById(R.id.pocket_claim_detail_left);
        rightButton = (Button) findViewById(R.id.pocket_claim_detail_right);
        adviceView = (TextView) findViewById(R.id.pocket_claim_detail_advice);
        step6TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_6);
        step6CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_6);
        step5TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_5);
        step5CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_5);
        step4TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_4);
        step4CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_4);
        step3TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_3);
        step3CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_3);
        step2TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_2);
        step2CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_2);
        step1TimeView = (TextView) findViewById(R.id.pocket_claim_detail_txt_time_1);
        step1CaseView = (TextView) findViewById(R.id.pocket_claim_detail_txt_case_1);
        // Every timeline image and row starts hidden so that only the rows later revealed by
        // showStep appear.
        step6Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_6_1);
        step6Image1.setVisibility(View.GONE);
        step6Image2 = (ImageView) findViewById(R.id.pocket_claim_detail_img_6_2);
        step6Image2.setVisibility(View.GONE);
        step5Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_5_1);
        step5Image1.setVisibility(View.GONE);
        step5Image2 = (ImageView) findViewById(R.id.pocket_claim_detail_img_5_2);
        step5Image2.setVisibility(View.GONE);
        step4Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_4_1);
        step4Image1.setVisibility(View.GONE);
        step4Image2 = (ImageView) findViewById(R.id.pocket_claim_detail_img_4_2);
        step4Image2.setVisibility(View.GONE);
        step3Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_3_1);
        step3Image1.setVisibility(View.GONE);
        step3Image2 = (ImageView) findViewById(R.id.pocket_claim_detail_img_3_2);
        step3Image2.setVisibility(View.GONE);
        step2Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_2_1);
        step2Image1.setVisibility(View.GONE);
        step2Image2 = (ImageView) findViewById(R.id.pocket_claim_detail_img_2_2);
        step2Image2.setVisibility(View.GONE);
        step1Image1 = (ImageView) findViewById(R.id.pocket_claim_detail_img_1_1);
        step1Image1.setVisibility(View.GONE);
        step6Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_6);
        step6Layout.setVisibility(View.GONE);
        step5Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_5);
        step5Layout.setVisibility(View.GONE);
        step4Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_4);
        step4Layout.setVisibility(View.GONE);
        step3Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_3);
        step3Layout.setVisibility(View.GONE);
        step2Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_2);
        step2Layout.setVisibility(View.GONE);
        step1Layout = (RelativeLayout) findViewById(R.id.pocket_claim_detail_txt_rel_1);
        step1Layout.setVisibility(View.GONE);
    }

    private void loadClaimData() {
        // Must be set before any branch below, because the click handlers and the request use it.
        context = this;
        picture.setVisibility(View.GONE);
        // Precondition: the launching intent carries a ClaimsInfo under "claimNode"; every later
        // getter call depends on it.
        claimInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
        caseStatus = claimInfo.getCaseStatus();
        carNo = claimInfo.getCarNo();
        reportId = claimInfo.getReportId();
        reportTime = claimInfo.getReportTime();
        damagePlace = claimInfo.getDamagePlace();
        insuredName = claimInfo.getInsuredName();
        surveyEndTime = claimInfo.getSurveyEndTime();
        kxcName = claimInfo.getKxc_name();
        kxcPhone = claimInfo.getKxc_phone();
        dssTime = claimInfo.getDss_time();
        estimateRealName = claimInfo.getEstimateRealName();
        estimateUserMobile = claimInfo.getEstimateUserMobile();
        jzlTime = claimInfo.getJzl_time();
        endPayTime = claimInfo.getEndPayTime();
        hadPayAmount = claimInfo.getHadPayAmount();
        endCaseTime = claimInfo.getEndCaseTime();
        xiaoanHandover = claimInfo.getXiaoanshoudan();
        xiaoanPayFlag = claimInfo.getXiaoanzhiyin();
        caseTimes = claimInfo.getCaseTimes();
        // Called on the progress view before any status branch sets its progress value.
        progressView.setDefaultTexts(false);
        // Exactly one branch runs; a status not listed, or "核损通过" with a handover flag other than
        // "N" or "Y", leaves the header at its layout defaults and every timeline row hidden.
        if ("已报案".equals(caseStatus)) {
            showReported();
        } else if ("现场查勘完成".equals(caseStatus)) {
            showSurveyDone();
        } else if ("核损通过".equals(caseStatus) && "N".equals(xiaoanHandover)) {
            showCertPending();
        } else if ("核损通过".equals(caseStatus) && "Y".equals(xiaoanHandover)) {
            showCertOnline();
        } else if ("理算完成".equals(caseStatus)) {
            showSettled();
        } else if ("已支付".equals(caseStatus)) {
            showPaid();
        } else if ("已结案".equals(caseStatus)) {
            showClosed();
        }
    }

    /**
     * Layout for a newly reported claim: progress 2, timeline row 6 only, with the survey person's
     * phone as a link.
     */
    private void showReported() {
        titleView.setText("看现场");
        progressView.setProgress(2);
        descView.setVisibility(View.VISIBLE);
        rightButton.setText(kxcName + "到哪里了");
        rightButton.setEnabled(true);
        adviceView.setVisibility(View.VISIBLE);
        // The button label and enabled state set above are overridden here: the button is shown
        // only when the pay flag is non-empty and not "N".
        if ("N".equals(xiaoanPayFlag) || TextUtils.isEmpty(xiaoanPayFlag)) {
            rightButton.setVisibility(View.GONE);
            rightButton.setEnabled(false);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
        }
        // The prefix text, the phone as the linked part, then the suffix are appended after any
        // text descView already has.
        appendLinkText(descView, "您的报案我们已经收到,请您不要着急,我们的工作人员(" + kxcName + " ",
                kxcPhone, ")正在为您处理,请稍等");
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        showStep(1);
    }

    /**
     * Survey-finished layout: progress 3 and rows 6 and 5. The right button is shown but disabled,
     * and onClick has no branch for this status either.
     */
    private void showSurveyDone() {
        titleView.setText("定损失");
        progressView.setProgress(3);
        descView.setVisibility(View.VISIBLE);
        secondaryDescView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        adviceView.setVisibility(View.VISIBLE);
        rightButton.setText("查看定损单");
        rightButton.setEnabled(false);
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        appendLinkText(descView, "您的现场已经查勘完毕,工作人员(" + estimateRealName + " ", estimateUserMobile,
                ")正在帮你定损");
        secondaryDescView.setText("定损完成后,您可以点击下面的按钮,查看定损单");
        showStep(2);
    }

    /**
     * Store-only submission layout: progress 4, rows 6 to 4, and no online upload button.
     */
    private void showCertPending() {
        titleView.setText("交单证");
        progressView.setProgress(4);
        descView.setVisibility(View.VISIBLE);
        secondaryDescView.setVisibility(View.GONE);
        adviceView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("去门店交");
        rightButton.setEnabled(true);
        descView.append("您可以去示例门店提交单证了，");
        if (claimItems != null) {
            // Item names are joined with "、" placed only between entries, so items A, B and C give
            // "A、B、C" with no trailing separator.
            for (int i = 0; i < claimItems.size(); i++) {
                descView.append(claimItems.get(i).getName());
                if (i != claimItems.size() - 1) {
                    descView.append("、");
                }
            }
        }
        descView.append("审核通过了就可以拿到赔款啦!");
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        showStep(3);
    }

    /**
     * Online submission layout: both buttons shown, the left one leading to the upload screen and
     * the right one to the store list.
     */
    private void showCertOnline() {
        titleView.setText("交单证");
        progressView.setProgress(4);
        descView.setVisibility(View.VISIBLE);
        adviceView.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setText("在线交单");
        rightButton.setText("去门店交");
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);
        descView.append("请您点击在线交单证,把单证信息");
        // Same joining rule as in showCertPending, placed inside a different sentence.
        if (claimItems != null) {
            for (int i = 0; i < claimItems.size(); i++) {
                descView.append(claimItems.get(i).getName());
                if (i != claimItems.size() - 1) {
                    descView.append("、");
                }
            }
        }
        descView.append("传给我们,审核通过就可以拿到赔款啦!");
        appendLinkText(adviceView, "您也可以至示例门店提交单证,咨询电话：", "55501", "");
        showStep(3);
    }

    /**
     * Settled layout: progress 4 and rows 6 to 3; the right button opens the loss order through
     * onClick.
     */
    private void showSettled() {
        titleView.setText("领赔款");
        progressView.setProgress(4);
        descView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        adviceView.setVisibility(View.VISIBLE);
        rightButton.setText("查看定损单");
        rightButton.setEnabled(true);
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        // setText replaces whatever text the layout gave descView, unlike the append calls used in
        // the other branches.
        descView.setText(Html.fromHtml(
                "您提交的资料已审核通过，即将为您支付赔款，请稍候。"
                ));
        showStep(4);
    }

    /**
     * Paid layout: the picture becomes visible, progress is 5 and rows 6 to 2 are revealed. No
     * button is made visible here.
     */
    private void showPaid() {
        titleView.setText("领赔款");
        picture.setVisibility(View.VISIBLE);
        progressView.setProgress(5);
        descView.setVisibility(View.VISIBLE);
        adviceView.setVisibility(View.VISIBLE);
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        // The amount is inserted as it stands into the HTML markup, so it is rendered inside the
        // coloured font run.
        descView.setText(Html.fromHtml(
                "恭喜您已完成理赔,我们已经将赔款"
                + "(总计：<span><font color=\"#007aff\">" + hadPayAmount
                + "</span>元)提交至银行,预计1-3个工作日内可到帐。"
                ));
        showStep(5);
    }

    /**
     * Closed layout: progress 5 and all six timeline rows, with the description centred and the
     * right button opening the loss order.
     */
    private void showClosed() {
        titleView.setText("案件完结");
        progressView.setProgress(5);
        descView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        adviceView.setVisibility(View.VISIBLE);
        appendLinkText(adviceView, "咨询电话：", "55501", "");
        descView.setText("恭喜您，您的案件已完结！"
                );
        descView.setGravity(Gravity.CENTER);
        rightButton.setText("查看定损单");
        rightButton.setEnabled(true);
        showStep(6);
    }

    /**
     * Lowest level; every other level reaches it through its chain of calls. It fills row 6 with
     * the report time and a sentence built from plate, place and insured name.
     */
    private void showStep1() {
        step6Image1.setVisibility(View.VISIBLE);
        step6Image2.setVisibility(View.VISIBLE);
        step6Layout.setVisibility(View.VISIBLE);
        step6TimeView.setText(reportTime);
        step6CaseView.setText("您的" + carNo + "在" + damagePlace + "发生了事故,\n驾驶员为：" + insuredName);
    }

    /**
     * Adds row 5 with the survey end time and the survey person's phone as a link.
     */
    private void showStep2() {
        showStep1();
        step5Image1.setVisibility(View.VISIBLE);
        step5Image2.setVisibility(View.VISIBLE);
        step5Layout.setVisibility(View.VISIBLE);
        step5TimeView.setText(surveyEndTime);
        // appendLinkText appends, so the row text is added to whatever the layout gave
        // step5CaseView.
        appendLinkText(step5CaseView, "(" + kxcName + " ", kxcPhone, ")为您提供了查勘服务");
    }

    /**
     * Adds row 4 with the loss assessment time and the assessor's phone as a link.
     */
    private void showStep3() {
        showStep2();
        step4Image1.setVisibility(View.VISIBLE);
        step4Image2.setVisibility(View.VISIBLE);
        step4Layout.setVisibility(View.VISIBLE);
        step4TimeView.setText(dssTime);
        appendLinkText(step4CaseView, "(" + estimateRealName + " ", estimateUserMobile, ")为您提供了定损服务");
    }

    /**
     * Adds row 3 with the document review time.
     */
    private void showStep4() {
        showStep3();
        step3Image1.setVisibility(View.VISIBLE);
        step3Image2.setVisibility(View.VISIBLE);
        step3Layout.setVisibility(View.VISIBLE);
        step3TimeView.setText(jzlTime);
        step3CaseView.setText("您提交的单证资料都已审核通过");
    }

    /**
     * Adds row 2 with the payment time and the paid amount.
     */
    private void showStep5() {
        showStep4();
        step2Image1.setVisibility(View.VISIBLE);
        step2Image2.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.VISIBLE);
        step2TimeView.setText(endPayTime);
        step2CaseView.setText("已支付赔款" + hadPayAmount + "元");
    }

    /**
     * Top level: runs the full chain and adds row 1, so all six rows end up visible.
     */
    private void showStep6() {
        showStep5();
        step1Image1.setVisibility(View.VISIBLE);
        step1Layout.setVisibility(View.VISIBLE);
        step1TimeView.setText(endCaseTime);
        step1CaseView.setText("案件已完结");
    }

    private void openUploadCredentials() {
        // Passes the certificate items and report id to the upload screen.
        ClaimUploadCredentialsActivity.launch(this, claimItems, reportId);
    }

    /**
     * Records a tracking event before opening the loss order, for both the settled and the closed
     * status.
     */
    private void openLossOrder() {
        //理算完成其实跳转--定损单
        StatisticsUtil.trackEvent(this, "14010010", "点击查询定损单", null);
        openDssOrderDetail();
    }

    private void openReportWebView() {
        try {
            // The digest is computed over the report id with "HCZ" appended, and that same value
            // is also sent as the S parameter.
            String encodeStr = DegstEncoder.encode(reportId + "HCZ");
            // The report id is placed into the query string without URL encoding.
            String reportWebUrl = AppConfig.reportWebUrl + "?reportNo=" + reportId + "&S=" + "HCZ"
                    + "&degstBefore=" + encodeStr;
            Intent reportIntent = new Intent(context, COWebViewActivity.class);
            reportIntent.putExtra("url", reportWebUrl);
            startActivity(reportIntent);
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the reportId loaded from claimNode.
     */
    private void openDssOrderDetail() {
        // The user id is needed only for the network request made when no cached row is found.
        String aopsId = UserSession.getInstance(this).getUserId();
        // quotes are doubled so the id stays inside the SQL literal
        String dbselect = "reportId='" + (reportId == null ? null : reportId.replace("'", "''")) + "'";
        ArrayList userInfo = DatabaseManager.getInstance().query(dbselect,
                ClaimDssmoneyInfo.class);
        // A null result triggers a network fetch whose callback receives this activity and the
        // report id; otherwise the first cached row is used and the detail screen opens at once.
        if (userInfo == null) {
            DssMoneyRequest request = new DssMoneyRequest(context, reportId, aopsId);
            request.execute(new ClaimDetailCallback(this, reportId));
        } else {
            // The message and bundle are built from the first row, but only the intent below is
            // used to start the next screen.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("freeAgreed", ((ClaimDssmoneyInfo) userInfo.get(0)).getDssMoney());
            bundle.putString("estimatePhoneNo", ((ClaimDssmoneyInfo) userInfo.get(0)).getDssPhone());
            bundle.putString("estimateRealName", ((ClaimDssmoneyInfo) userInfo.get(0)).getDssName());
            bundle.putString("carMark", ((ClaimDssmoneyInfo) userInfo.get(0)).getDsscarMark());
            // The car id and loss amount for the intent come from that same first row.
            String carId = ((ClaimDssmoneyInfo) userInfo.get(0)).getDssCarId();
            String lostMoney = ((ClaimDssmoneyInfo) userInfo.get(0)).getDssMoney();
            msg.setData(bundle);
            msg.what = 1;
            Intent intent = new Intent(context, ClaimDssOrderDetailActivity.class);
            intent.putExtra("carId", carId);
            intent.putExtra("reportId", reportId);
            intent.putExtra("lostMoney", lostMoney);
            intent.putExtra("caseTimes", caseTimes);
            // FLAG_FIX_ORDER is given as the entry mode of the detail screen.
            intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_left_out);
        }
    }

    /**
     * Used for both "核损通过" layouts; it records a tracking event and opens the nearby store list.
     */
    private void openStoreNear() {
        StatisticsUtil.trackEvent(context, "14010011", "点击查询门店",
                null);
        Intent intent = new Intent(context, StoreNearActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pocket_claim_detail_left:
            // A blocked guard drops the tap entirely, including its tracking event.
            if (!clickGuard.isBlocked()) {
                StatisticsUtil.trackEvent(context, "14010009", "点击上传单证",
                        null);
                openUploadCredentials();
            }
            break;
        case R.id.pocket_claim_detail_right:
            if (!clickGuard.isBlocked()) {
                // The settled and closed statuses open the loss order, both "核损通过" variants open
                // the store list, and the reported status opens the report web page; the
                // survey-finished and paid statuses do nothing.
                if ("理算完成".equals(caseStatus) || "已结案".equals(caseStatus)) {
                    openLossOrder();
                } else if ("核损通过".equals(caseStatus)) {
                    openStoreNear();
                } else if ("已报案".equals(caseStatus)) {
                    openReportWebView();
                }
            }
            break;
        }
    }
}
