/*
 * Shows the deductible breakdown for one report. onCreate displays the total passed in the intent,
 * then looks for a stored FreePayBean with the intent's reportId. If one is found, the vehicle
 * amount, the third-party amount and the duty label are filled from it. Otherwise the data is
 * requested through ClaimsInfoAction, and onFranchiseListener stores a FreePayBean from the reply
 * and fills the same views. A link opens the policy detail screen for the policyNo from the
 * intent.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.FreePayBean;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class FranchiseDetailActivity extends BaseUserActivity implements ClaimsInfoAction.FranchiseListener {
    private Context ctx;
    private TextView tv_title;
    private TextView tv_damageinsure_money;
    private TextView tv_businessinsure_money;
    private TextView tv_freepay_total;
    private ClaimsInfoAction claAction;
    private TextView tv_duty;
    private TextView tv_queryInsure;

    /**
     * A field because the click listener set up in init reads it. That is only at click time,
     * after onCreate has assigned it.
     */
    private String policyNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchise_detail);
        ctx = this;
        init();
        initAction();
        String reportId = getIntent().getStringExtra("reportId");
        String freepaytotal = getIntent().getStringExtra("freepaytotal");
        policyNo = getIntent().getStringExtra("policyNo");
        tv_freepay_total.setText(freepaytotal+"元");
        List<FreePayBean> freePayLst = DBHelper.getDatabaseDAO().query("reportId=" + DatabaseUtils.sqlEscapeString(String.valueOf(reportId)),
                FreePayBean.class);
        //先从缓存里取，没有了重新获取网络信息
        if (freePayLst != null && freePayLst.size() > 0) {
            String noPayAmount = freePayLst.get(0).getNoPayAmount();
            String thirdNoPayAmount = freePayLst.get(0).getThirdNoPayAmount();

            String dutyCoefficient = freePayLst.get(0).getDutyCoefficient();

            // A value containing "-" is shown as zero, so "-300" displays "0元". A null value falls
            // to the else branch and shows "null元".
            if(noPayAmount!=null && noPayAmount.contains("-")){
                tv_damageinsure_money.setText("0"+"元");
            }else{
                tv_damageinsure_money.setText(noPayAmount+"元");
            }
            // The third-party amount is shown as received, without the minus check used for the
            // vehicle amount.
            tv_businessinsure_money.setText(thirdNoPayAmount + "元");

            dutyDiscretion(dutyCoefficient);

        } else {
            RequestParams params = new RequestParams();
            params.put("reportId", reportId);
            showProgress();
            claAction.getFranchiseDetail(params);

        }

    }

    private void initAction() {
        claAction = new ClaimsInfoAction(ctx);
        claAction.setFranchiseListener(this);
        claAction.setErrorCodeListener(this);
        claAction.setHttpErrorListener(this);
        claAction.setUnknowErrorListener(this);
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("免赔额明细");
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        tv_damageinsure_money = (TextView) findViewById(R.id.tv_damageinsure_money);
        tv_businessinsure_money = (TextView) findViewById(R.id.tv_businessinsure_money);
        tv_freepay_total = (TextView) findViewById(R.id.tv_freepay_total);
        tv_queryInsure = (TextView) findViewById(R.id.tv_select_insure_order);

        tv_queryInsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String planCode = "C01";
                Intent intent = new Intent(FranchiseDetailActivity.this, MyInsurancePolicyDetailActivity.class);
                LogUtil.v("aaa",  policyNo+"   ***** ");
                intent.putExtra("applyPolicyNo", policyNo);
                intent.putExtra("planCode", planCode);
                // 按车险类型设置 comeflag
                if(planCode.equals("C01")){
                    intent.putExtra("comeflag",0);
                }else if(planCode.equals("C51")){
                    intent.putExtra("comeflag",1);
                }
                startActivity(intent);
                FranchiseDetailActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
            }
        });

    }

    @Override
    public void onFranchiseListener(String result) {
        dismissProgress();
        LogUtil.v("aaa", "franchisedetail===>   " + result);
        try {
            JSONObject jo = new JSONObject(result);
            String resultCode = jo.optString("resultCode");
            // Only "Y" updates the screen or the database. Any other code leaves the views at
            // their layout defaults, with progress already dismissed.
            if ("Y".equals(resultCode)) {
                FreePayBean freepay = new FreePayBean();
                String reportId = jo.optString("reportId");// 报案号
                String carPayAmount = jo.optString("carPayAmount");// 车损免赔额
                String thirdCarPayAmount = jo.optString("thirdCarPayAmount");// 三责免赔额
                String dutyCoefficient = jo.optString("dutyCoefficient");// 责任系数
                String noPayAmount = jo.optString("noPayAmount");// 车辆的免赔额差额
                String thirdNoPayAmount = jo.optString("thirdNoPayAmount");// 第三者的免赔额差额
                freepay.setReportId(reportId);
                freepay.setCarPayAmount(carPayAmount);
                freepay.setThirdCarPayAmount(thirdCarPayAmount);
                freepay.setDutyCoefficient(dutyCoefficient);
                freepay.setNoPayAmount(noPayAmount);
                freepay.setThirdNoPayAmount(thirdNoPayAmount);
                // Stored under the reportId from the response, while onCreate looks up the
                // intent's id. The next visit skips the network only when the two match.
                DBHelper.getDatabaseDAO().insert(freepay, FreePayBean.class);

                if(noPayAmount!=null && noPayAmount.contains("-")){
                    tv_damageinsure_money.setText("0"+"元");
                }else{
                    tv_damageinsure_money.setText(noPayAmount+"元");
                }
                tv_businessinsure_money.setText(thirdNoPayAmount + "元");
                dutyDiscretion(dutyCoefficient);

            }
        } catch (Exception e) {
            LogUtil.v("aaa", "franchisedetail parse/store failed: " + e);
            Toast.makeText(ctx, "免赔额明细加载失败", Toast.LENGTH_SHORT).show();
        }

    }

    // 责任系数判断
    public void dutyDiscretion(String dutyCoefficient) {
        // Maps the coefficient text to a duty label: "20", "50" and "80" each get their own label.
        // Any other value, including an empty string from a missing field, gets the last one.
        if ("20".equals(dutyCoefficient)) {
            tv_duty.setText("次责");

        } else if ("50".equals(dutyCoefficient)) {
            tv_duty.setText("同责");

        } else if ("80".equals(dutyCoefficient)) {
            tv_duty.setText("主责");

        } else {
            tv_duty.setText("全责");
        }

    }

}
