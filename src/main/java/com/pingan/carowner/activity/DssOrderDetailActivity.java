/*
 * Displays the itemised loss-assessment sheet for one report. onCreate reads carId, reportId and
 * lostMoney from the intent, then looks for LostDetailBean rows already stored in the local
 * database for that reportId. If any exist, the list is built from them. Otherwise it shows
 * progress and asks ClaimsInfoAction for the data, whose reply arrives in
 * onLostOrderDetailListener. That callback stores each fee item, so a later visit reads the
 * database instead, and also adds the item to the screen. Both paths split items into two
 * LinearLayouts by fee type and format amounts through lostMoneyShow.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.LostDetailBean;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DssOrderDetailActivity extends BaseUserActivity implements ClaimsInfoAction.LostOrderDetailListener {
    private Context ctx;
    private TextView tv_title;
    private TextView tv_share;
    private LayoutInflater mInflater;
    private TextView tv_fix_name;
    private TextView tv_total_money;
    private LinearLayout lay_fiftting;
    private LinearLayout lay_hour;
    /**
     * Built by initAction, which runs before onCreate can call getLostOrderDetail on it.
     */
    private ClaimsInfoAction claAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dss_detail);
        ctx = this;
        init();
        initAction();
        String carId = getIntent().getStringExtra("carId");
        String reportId = getIntent().getStringExtra("reportId");
        String lostmoney = getIntent().getStringExtra("lostMoney");
        // sqlEscapeString quotes the id so it is matched as a literal value. A missing extra
        // becomes the text "null" through String.valueOf and is matched as that text.
        List<LostDetailBean> lstLostDetail = DBHelper.getDatabaseDAO().query("reportId=" + DatabaseUtils.sqlEscapeString(String.valueOf(reportId)), LostDetailBean.class);
        if (lstLostDetail != null && lstLostDetail.size() > 0 ) {
            for (int i = 0; i < lstLostDetail.size(); i++) {
                String factoryName = lstLostDetail.get(0).getFactoryName();
                tv_fix_name.setText("维修厂名称:" + factoryName);
                String feetype = lstLostDetail.get(i).getFeeType();
                // Fee types "2" and "4" go under lay_hour with the manpowerLast amount. Every
                // other type, including an empty one, goes under lay_fiftting with materialLast.
                // The network callback applies the same split.
                if ("2".equals(feetype) || "4".equals(feetype)) {
                    String countStr = lstLostDetail.get(i).getCount();
                    String feeName = lstLostDetail.get(i).getFeeName();
                    String manpowerLast = lstLostDetail.get(i).getManpowerLast();
                    String moneyStr = lostMoneyShow(countStr, manpowerLast);
                    addFifttingOrHourView(feeName, moneyStr, lay_hour);
                } else {
                    String countStr = lstLostDetail.get(i).getCount();
                    String feeName = lstLostDetail.get(i).getFeeName();
                    String materialLast = lstLostDetail.get(i).getMaterialLast();
                    String moneyStr = lostMoneyShow(countStr, materialLast);
                    addFifttingOrHourView(feeName, moneyStr, lay_fiftting);
                }
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("carId", carId);
            params.put("reportId", reportId);
            showProgress();
            claAction.getLostOrderDetail(params);
        }

        // The total comes from the intent extra on both paths, not from stored or fetched data,
        // and shows as "null元" when the extra is absent.
        tv_total_money.setText("总金额:" + lostmoney + "元");

    }

    private void initAction() {
        claAction = new ClaimsInfoAction(ctx);
        claAction.setLostOrderDetailListener(this);
        claAction.setErrorCodeListener(this);
        claAction.setHttpErrorListener(this);
        claAction.setUnknowErrorListener(this);
    }

    private void init() {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_title.setText("定损单明细");
        tv_fix_name = (TextView) findViewById(R.id.tv_fix_name);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        lay_fiftting = (LinearLayout) findViewById(R.id.lay_fiftting);
        lay_hour = (LinearLayout) findViewById(R.id.lay_hour);
        tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = "\"好车主\"办理赔，全程尽在掌握之中！出险用\"好车主\"，一切由我做主！一键呼出办理赔，省时省事又省心！";
                String title = "\"好车主\"之办理赔";
                Tools.shareMsg(DssOrderDetailActivity.this, title, content);
            }
        });

    }

    // 接口回调返回的值
    @Override
    public void onLostOrderDetailListener(String result) {
        // Dismissed first so the spinner from onCreate goes away on every reply. With a resultCode
        // other than "1", the lists simply stay empty with no message.
        dismissProgress();
        LogUtil.v("aaa", "lostOrderDetail===>  " + result);
        try {
            JSONObject jo = new JSONObject(result);
            String resultCode = jo.optString("resultCode");
            if ("1".equals(resultCode)) {
                String reportId = jo.optString("reportId");// 报案号
                String factoryName = jo.optString("factoryName");// 维修厂名

                String feeAgreed = jo.optString("feeAgreed");
                String carMark = jo.optString("carMark");
                tv_fix_name.setText("维修厂名称:" + factoryName);

                // optJSONArray returns null when "feelist" is absent, so ja.length() throws a
                // NullPointerException that the catch turns into the failure toast. Items
                // displayed and stored before a later failure stay in place.
                JSONArray ja = jo.optJSONArray("feelist");
                for (int i = 0; i < ja.length(); i++) {
                    LostDetailBean lost = new LostDetailBean();
                    // 定损单主键ID
                    int lostId = 0;
                    // The id is the current row count of the whole table plus one, read again for
                    // each item. For example, 5 stored rows give the next item id 6.
                    List<LostDetailBean> lstLostDetail = DBHelper.getDatabaseDAO().query(LostDetailBean.class);
                    if (lstLostDetail == null || "".equals(lstLostDetail)) {
                        lostId = 1;
                    } else {
                        lostId = lstLostDetail.size() + 1;
                    }
                    lost.setLostId(lostId);
                    lost.setReportId(reportId);
                    lost.setFactoryName(factoryName);
                    lost.setFeeAgreed(feeAgreed);
                    lost.setCarMark(carMark);
                    String feeType = ja.optJSONObject(i).optString("feeType");
                    if ("2".equals(feeType) || "4".equals(feeType)) {
                        String countStr = ja.optJSONObject(i).optString("count");
                        String feeName = ja.optJSONObject(i).optString("feeName");
                        String manpowerLast = ja.optJSONObject(i).optString("manpowerLast");
                        lost.setCount(countStr);
                        lost.setFeeType(feeType);
                        lost.setFeeName(feeName);
                        lost.setManpowerLast(manpowerLast);
                        // Stored before it is displayed, so reopening for this reportId finds
                        // these rows and skips the network request.
                        DBHelper.getDatabaseDAO().insert(lost, LostDetailBean.class);
                        String moneyStr = lostMoneyShow(countStr, manpowerLast);
                        addFifttingOrHourView(feeName, moneyStr, lay_hour);
                    } else {
                        String countStr = ja.optJSONObject(i).optString("count");
                        String feeName = ja.optJSONObject(i).optString("feeName");
                        String materialLast = ja.optJSONObject(i).optString("materialLast");
                        lost.setCount(countStr);
                        lost.setFeeType(feeType);
                        lost.setFeeName(feeName);
                        lost.setMaterialLast(materialLast);
                        DBHelper.getDatabaseDAO().insert(lost, LostDetailBean.class);
                        String moneyStr = lostMoneyShow(countStr, materialLast);
                        addFifttingOrHourView(feeName, moneyStr, lay_fiftting);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.v("aaa", "lostOrderDetail error===>  " + e);
            Toast.makeText(ctx, "定损单明细加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    //判断定损费是否要显示乘以的标记
    public String lostMoneyShow(String countStr, String money) {

        // Keeps the plain "money元" label unless the count parses to more than 1. A return of
        // Integer.MIN_VALUE from NumberConvert.stringToInt is treated as a failed parse. For
        // example, ("3","120") gives "3  x  120元", while ("1","120"), ("","120") or a non-numeric
        // count give "120元".
        String moneyStr = money + "元";
        if (countStr != null && !"".equals(countStr)) {
            if (NumberConvert.stringToInt(countStr) != Integer.MIN_VALUE) {
                int count = NumberConvert.stringToInt(countStr);
                if (count > 1) {
                    moneyStr = count + "  x  " + money + "元";
                }

            }
        }
        return moneyStr;

    }

    public void addFifttingOrHourView(String feeName, String moneyStr, LinearLayout lay) {
        // Each call inflates one dss_lay_item row and appends it to the given layout. Rows pile up
        // in call order and nothing clears earlier ones.
        View view = mInflater.inflate(R.layout.dss_lay_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_name.setText(feeName);
        tv_money.setText(moneyStr);
        lay.addView(view);
    }

}
