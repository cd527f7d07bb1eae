/*
 * Shows the deductible breakdown for one claim report. onCreate binds the views, shows the total
 * passed in the intent, then looks for a stored FreePayBean row with the intent's reportId. If one
 * exists, the views are filled from it. If not, a progress indicator appears and a network request
 * goes out. handleFreePayResponse parses the JSON reply, stores it as a FreePayBean row and fills
 * the same views, so a later visit for the same report reads from the database instead of the
 * network. initViews must run before either path calls setText.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.FreePayBean;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 免赔额明细
 *
 */
public class ClaimFranchiseDetailActivity extends BaseUserActivity {

    /**
     * View references stay null until initViews runs from onCreate.
     */
    private TextView titleView;
    private TextView dutyView;
    private TextView damageInsureMoneyView;
    private TextView businessInsureMoneyView;
    private TextView freePayTotalView;
    private TextView selectInsureOrderView;
    /**
     * Assigned in onCreate before any request; requestFreePayDetail passes it to the request
     * manager.
     */
    private Context context;
    String policyNo;

    /**
     * The select-order listener receives the activity itself.
     */
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("免赔额明细");
        dutyView = (TextView) this.findViewById(R.id.tv_duty);
        damageInsureMoneyView = (TextView) this.findViewById(R.id.tv_damageinsure_money);
        businessInsureMoneyView = (TextView) this.findViewById(R.id.tv_businessinsure_money);
        freePayTotalView = (TextView) this.findViewById(R.id.tv_freepay_total);
        selectInsureOrderView = (TextView) this.findViewById(R.id.tv_select_insure_order);
        selectInsureOrderView.setOnClickListener(new SelectInsureOrderListener(this));
    }

    /**
     * The report id travels only inside the callback; the request call itself receives just the
     * context and callback.
     */
    void requestFreePayDetail(String reportId) {
        FreePayCallback callback = new FreePayCallback(this, this, reportId);
        RequestManager.getInstance().requestFreePayDetail(context, callback);

    }

    /**
     * Progress is dismissed first so it closes even when the result is not "Y" or parsing throws.
     * Any exception is logged and a short message is shown, so on failure the amount and duty views keep their earlier text.
     */
    public void handleFreePayResponse(String response) {
        dismissProgress();
        LogUtil.d("aaa", "franchisedetail===>   " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a "Y" result code stores and renders data; any other code leaves the views
            // unchanged and shows no message.
            if ("Y".equals(jsonObject.optString("resultCode"))) {
                FreePayBean freePayBean = new FreePayBean();


                // org.json optString returns "" for a missing key, so the stored fields are empty
                // strings rather than null.
                String reporId = jsonObject.optString("reportId");
                String carPayAmount = jsonObject.optString("carPayAmount");
                String thirdCarPayAmount = jsonObject.optString("thirdCarPayAmount");
                String dutyCoefficient = jsonObject.optString("dutyCoefficient");
                String noPayAmount = jsonObject.optString("noPayAmount");
                String thirdNoPayAmount = jsonObject.optString("thirdNoPayAmount");
                freePayBean.setReportId(reporId);
                freePayBean.setCarPayAmount(carPayAmount);
                freePayBean.setThirdCarPayAmount(thirdCarPayAmount);
                freePayBean.setDutyCoefficient(dutyCoefficient);
                freePayBean.setNoPayAmount(noPayAmount);
                freePayBean.setThirdNoPayAmount(thirdNoPayAmount);
                // The row is inserted before the views are filled, so the next onCreate for this
                // reportId takes the cached branch.
                DatabaseManager.getInstance().insert(freePayBean, FreePayBean.class);
                // Any amount containing a dash shows as zero: "-300" renders "0元", while "300"
                // renders "300元".
                if (noPayAmount != null && noPayAmount.contains("-")) {
                    damageInsureMoneyView.setText("0元");
                } else {
                    damageInsureMoneyView.setText(noPayAmount + "元");
                }
                businessInsureMoneyView.setText(thirdNoPayAmount + "元");
                showDutyLevel(dutyCoefficient);
            }
        } catch (Exception e) {
            Log.e("aaa", "franchisedetail parse failed", e);
            Toast.makeText(this, "免赔额明细加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the coefficient string to a responsibility label by exact match on "20", "50" and "80".
     * Any other value, including null or "", falls to the last label; for example "100" gives 全责.
     */
    public void showDutyLevel(String dutyCoefficient) {
        if ("20".equals(dutyCoefficient)) {
            dutyView.setText("次责");
        } else if ("50".equals(dutyCoefficient)) {
            dutyView.setText("同责");
        } else if ("80".equals(dutyCoefficient)) {
            dutyView.setText("主责");
        } else {
            dutyView.setText("全责");
        }
    }

    /**
     * The views are bound before the extras are read, because the total is written immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_franchise_detail);
        context = this;
        initViews();
        String reportId = getIntent().getStringExtra("reportId");
        String freePayTotal = getIntent().getStringExtra("freepaytotal");
        policyNo = getIntent().getStringExtra("policyNo");
        freePayTotalView.setText(freePayTotal + "元");
        // quotes are doubled so the id cannot break out of the SQL literal
        List freePayBeens = DatabaseManager.getInstance().query(
                "reportId='" + (reportId == null ? null : reportId.replace("'", "''")) + "'", FreePayBean.class);
        // A cache hit needs at least one row, and only the first row is used.
        if (freePayBeens != null && freePayBeens.size() > 0) {
            String noPayAmount = ((FreePayBean) freePayBeens.get(0)).getNoPayAmount();
            String thirdNoPayAmount = ((FreePayBean) freePayBeens.get(0)).getThirdNoPayAmount();
            String dutyCoefficient = ((FreePayBean) freePayBeens.get(0)).getDutyCoefficient();
            // Uses the same zero-for-dash and label rules as handleFreePayResponse, so both paths
            // render identically.
            if (noPayAmount != null && noPayAmount.contains("-")) {
                damageInsureMoneyView.setText("0元");
            } else {
                damageInsureMoneyView.setText(noPayAmount + "元");
            }
            businessInsureMoneyView.setText(thirdNoPayAmount + "元");
            showDutyLevel(dutyCoefficient);
        } else {
            // The progress indicator shown here is dismissed at the start of
            // handleFreePayResponse.
            showProgress();
            requestFreePayDetail(reportId);
        }
    }
}
