/*
 * Lets the user choose where a claim's vehicle is repaired and sends that choice for the claim's
 * report number. After `start()` opens it, `onCreate` finds the views, fills the report number and
 * help text, and then binds the listeners. Tapping the recommend radio or the shop name opens
 * `RepairShopListActivity` for result 100, and `onActivityResult` copies back the garage name and
 * code. The 4S and other radios instead set a fixed code with an empty name. The confirm button
 * sends `reportNo`, `garageCode` and `garageName` through `SubmitRepairShopRequest`.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener;

public class ClaimSelectRepairShopActivity extends BaseUserActivity implements
        OnClickListener, OnCheckedChangeListener {

    private TextView titleView;
    private RadioGroup shopRadioGroup;
    private RadioButton recommendRadio;
    private RadioButton fourSRadio;
    private RadioButton otherRadio;
    private TextView shopNameText;
    private TextView adviceText;
    private Button confirmButton;

    /**
     * Set either by a radio choice or by the list result, and sent by `submit()`; stays null until
     * one of those happens.
     */
    private String garageCode;
    String garageName;
    String reportNo;


    /**
     * 初始化视图
     */
    private void initViews() {
        // Must run before `initData` and `bindListeners`, which both dereference these fields;
        // `onCreate` keeps that order.
        titleView = (TextView) findViewById(R.id.tv_title);
        shopRadioGroup = (RadioGroup) findViewById(R.id.claim_select_repair_shop_radiogroup);
        recommendRadio = (RadioButton) findViewById(R.id.claim_select_repair_shop_recommend);
        fourSRadio = (RadioButton) findViewById(R.id.claim_select_repair_shop_4s);
        otherRadio = (RadioButton) findViewById(R.id.claim_select_repair_shop_other);
        shopNameText = (TextView) findViewById(R.id.claim_select_repair_shop_name);
        adviceText = (TextView) findViewById(R.id.claim_select_repair_shop_advice);
        confirmButton = (Button) findViewById(R.id.claim_select_repair_shop_confirm);

    }

    /**
     * 启动选择维修厂界面的方法
     * @param activity
     * @param reportNo
     * @param claimNode
     */
    public static void start(Activity activity,String reportNo, ClaimsInfo claimNode) {
        Intent intent = new Intent(activity, ClaimSelectRepairShopActivity.class);
        // Read back by `initData` under the same key.
        intent.putExtra("reportNo", reportNo);
        intent.putExtra("claimNode", claimNode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }



    /**
     * 显示错误对话框
     *
     * @param errorInfo
     */
    final void showErrorDialog(ErrorListener.ErrorInfo errorInfo) {
        // Shows the error message in a one-button alert, with the second button hidden.
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("");
        dialog.setMessage(errorInfo.message);
        dialog.setBtn2Visible(false);
        dialog.setBtn1Text("");
        dialog.show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        reportNo = getIntent().getStringExtra("reportNo");
        // A missing or empty extra falls back to the report number kept by `CaseIdProvider`.
        if (TextUtils.isEmpty(reportNo)) {
            reportNo = CaseIdProvider.getReportNo();
        }
        titleView.setText("");
        ClaimProgressView claimProgressView = (ClaimProgressView) findViewById(R.id.claim_agree_end_title1);
        // Marks step 3 on the shared claim progress header.
        claimProgressView.setProgress(3);
        SpannableString spSpannableString = new SpannableString("如有问题,可联系工作人员：");
        ConsultantSpan span = new ConsultantSpan(this);
        SpannableString msp = new SpannableString("");
        // The span covers the whole of `msp` (0 to its length), so the appended text becomes
        // clickable through `ConsultantSpan`.
        msp.setSpan(span, 0, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adviceText.append(spSpannableString);
        adviceText.append(msp);
        adviceText.append("-2-1");
        // `LinkMovementMethod` is what routes taps to the span, and the transparent highlight
        // stops a coloured background from flashing on press.
        adviceText.setHighlightColor(Color.TRANSPARENT);
        adviceText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 绑定各种监听
     */
    private void bindListeners() {
        shopRadioGroup.setOnCheckedChangeListener(this);// 选择按钮
        shopNameText.setOnClickListener(this);// 显示维修厂
        confirmButton.setOnClickListener(this);
        // The recommend radio also needs a click listener, because tapping an already-checked
        // radio does not fire `onCheckedChanged`; without it, a second tap would not reopen the
        // list.
        recommendRadio.setOnClickListener(this);
    }
    /**
     * 提交所选维修厂
     */
    private void submit() {

        // Logs the three values being submitted, then queues the request on `RequestManager` with
        // this activity as context and listener.
        LogUtil.e("ClaimSelectRepairShopActivity",reportNo+","+garageCode+","+garageName);
        SubmitRepairShopRequest request = new SubmitRepairShopRequest(this,this, reportNo,
                garageCode, garageName);
        RequestManager.getInstance().execute(this, request);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used for `RepairShopListActivity` in `onClick`.
        if (requestCode ==100) {
            if (data != null) {
                garageName=data.getStringExtra("garagename");
                garageCode=data.getStringExtra("garagecode");
                shopNameText.setText(garageName);
            } else {
                // With no result data, it falls back to the static last-search values held by
                // `RepairShopSearchActivity`.
                garageName=RepairShopSearchActivity.lastSearchCity;
                garageCode=RepairShopSearchActivity.lastSearchCode;
                shopNameText.setText(garageName);
            }
            // Confirm is enabled only when both name and code are non-empty; otherwise a stale
            // choice cannot be submitted.
            if (TextUtils.isEmpty(garageName)|| TextUtils.isEmpty(garageCode)){
                confirmButton.setEnabled(false);
            }else {
                confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing 4S or other replaces any shop picked from the list with a fixed code and an
        // empty name. The recommend radio falls to the default case and changes nothing here.
        switch (checkedId) {
            case R.id.claim_select_repair_shop_4s:
                garageCode="-2";
                garageName="";
                confirmButton.setEnabled(true);
                break;
            case R.id.claim_select_repair_shop_other:
                garageCode="-1";
                garageName="";
                confirmButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.claim_select_repair_shop_confirm:
                // `isFastClick` drops rapid repeat taps so a submit or a list launch is not
                // duplicated.
                if (!ClickUtil.isFastClick()) {
                    submit();
                }

                break;
            case R.id.claim_select_repair_shop_name:
                if (!ClickUtil.isFastClick()) {
                    intent = new Intent(this, RepairShopListActivity.class);
                    startActivityForResult(intent, 100);
                    // Checks the recommend radio so the group shows that the choice now comes from
                    // the list.
                    recommendRadio.setChecked(true);
                }

                break;
            case R.id.claim_select_repair_shop_recommend:
                if (!ClickUtil.isFastClick()) {
                    intent = new Intent(this, RepairShopListActivity.class);
                    startActivityForResult(intent, 100);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_repair_shop);
        initViews();
        initData();
        bindListeners();
    }
}
