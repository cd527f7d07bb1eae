/*
 * Shows a premium estimate screen: an HTML worked example, followed by a two-column table that
 * pairs each claim-history case with a rate factor. start stores the rate type in a static field
 * before launching. onCreate finds the views and then runs setupView, which attaches the adapter,
 * reads the case id, writes the example text chosen by the rate type, and fills the table. The
 * adapter draws row 0 as a bold header and restores the normal backgrounds on every other row.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.entity.RatesBean;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险预估页面
 */

public class ClaimInvoivePredictionActivity extends BaseUserActivity {

    private TextView titleView;
    private ListView ratesListView;
    private RateAdapter ratesAdapter;

    private List<RatesBean> ratesList;
    /**
     * Ten cases, aligned index by index with the ten entries of each rate array.
     */
    private String caseNames[] = {"连续3年不出险", "连续2年不出险", "上年不出险", "新车", "1次", "2次", "3次", "4次", "5次及以上", "平台有不浮动原因"};
    private TextView caseText;
    private TextView descText;

    /**
     * Rates used when rateType is "1", e.g. the first case maps to 0.7.
     */
    private String rateTypeOne[] = {"0.7", "0.8", "0.9", "1.0", "1.0", "1.0", "1.1", "1.2", "1.3", "1.0"};
    /**
     * Rates used for any other rateType, e.g. the first case maps to 0.6.
     */
    private String rateTypeTwo[] = {"0.6", "0.7", "0.85", "1.0", "1.0", "1.25", "1.5", "1.75", "2.0", "1.0"};
    /**
     * Static and set by start() before the activity is created; both fillExample and fillRates
     * read it.
     */
    private static String rateType;
    /**
     * Set from CaseIdProvider.getCaseId in setupView; in this class it is only logged.
     */
    private static String policyRateCode;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.claim_confirm_tv_desc);
        ratesListView = (ListView) findViewById(R.id.claim_confirm_lv_rates);
        caseText = (TextView) findViewById(R.id.claim_confirm_tv_case);
    }

    /**
     * Holds the row's original backgrounds, captured when the row is inflated, so a recycled row
     * can get them back after being drawn as the header.
     */
    class RateViewHolder {
        private TextView ratesView;
        private TextView caseView;
        private Drawable ratesBackground;
        private Drawable caseBackground;
    }

    class RateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while the list is null.
            return ratesList != null ? ratesList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return ratesList != null ? ratesList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RateViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(ClaimInvoivePredictionActivity.this, R.layout.loss_confirm_item, null);
                viewHolder = new RateViewHolder();
                view.setTag(viewHolder);

                viewHolder.caseView = (TextView) view.findViewById(R.id.item_case);
                viewHolder.ratesView = (TextView) view.findViewById(R.id.item_rates);
                viewHolder.caseBackground = viewHolder.caseView.getBackground();
                viewHolder.ratesBackground = viewHolder.ratesView.getBackground();
            } else {
                viewHolder = (RateViewHolder) view.getTag();
            }
            RatesBean bean = ratesList.get(position);
            // Row 0 gets bold text and the header shapes. Any other row resets bold and restores
            // the saved backgrounds, because a recycled view may last have been the header.
            if (position == 0) {
                viewHolder.caseView.getPaint().setFakeBoldText(true);
                viewHolder.ratesView.getPaint().setFakeBoldText(true);
                viewHolder.caseView.setBackgroundResource(R.drawable.shape_table_first_left);
                viewHolder.ratesView.setBackgroundResource(R.drawable.shape_table_first_right);

            } else {
                viewHolder.caseView.getPaint().setFakeBoldText(false);
                viewHolder.ratesView.getPaint().setFakeBoldText(false);
                viewHolder.caseView.setBackgroundDrawable(viewHolder.caseBackground);
                viewHolder.ratesView.setBackgroundDrawable(viewHolder.ratesBackground);
            }
            viewHolder.caseView.setText(bean.carCase);
            viewHolder.ratesView.setText(bean.rate);
            // setPadding takes pixels, so this is 8 px above and below the text.
            viewHolder.caseView.setPadding(0, 8, 0, 8);
            viewHolder.ratesView.setPadding(0, 8, 0, 8);
            return view;
        }
    }

    /**
     * Besides the static field, the rate type is also put into the intent under the key
     * "reportNo".
     */
    public static void start(Activity activity, String rateType) {
        ClaimInvoivePredictionActivity.rateType = rateType;
        Intent intent = new Intent(activity, ClaimInvoivePredictionActivity.class);
        intent.putExtra("reportNo", rateType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void setupView() {
        titleView.setText("保险预估");
        // Moves focus to the description text.
        descText.setFocusable(true);
        descText.setFocusableInTouchMode(true);
        descText.requestFocus();
        ratesList = new ArrayList<>();
        ratesAdapter = new RateAdapter();
        ratesListView.setAdapter(ratesAdapter);
        policyRateCode = CaseIdProvider.getCaseId();
        LogUtil.e("ClaimInvoivePredictionActivity", "初始化：" + policyRateCode);
        fillExample();
        fillRates();
    }

    private void fillExample() {
        // Only "2" selects the 0.6 / 1.5 example. Any other value, including null, shows the 0.7 /
        // 1.1 example.
        if ("2".equals(rateType)) {
            caseText.setText(Html.fromHtml
                    ("示例：<br/>" + "王先生连续3年没有出过险," + "今年商业险保费为"
                            + 5000 + "元(已享受0.6的费率),"
                            + "若：<br/>今年不出险,则仍记为3年不出险,保费优惠已达到最大值,明年的保费仍为5000元;<br/>" + "今年出险1次,"
                            + "则直接记为出险1次,明年保费不再享受0.6的费率,大约为5000/0.6=8334元;<br/>今年出险3次,则"
                            + "直接记为出险3次,明年保费不再享受0.6的费率外,还需要在原保费的基础上按1.5的费率计算,大约为5000/0.6*1.5=12501元;" +
                            "<br/>保费变化还与其他因素相关,部分地区存在差异,以上示例为粗略计算," + "仅供参考."));
        } else {
            caseText.setText(Html.fromHtml
                    ("示例：<br/>" + "王先生连续3年没有出过险," + "今年商业险保费为"
                            + 5000 + "元(已享受0.7的费率),"
                            + "若：<br/>今年不出险,则仍记为3年不出险,保费优惠已达到最大值,明年的保费仍为5000元;<br/>" + "今年出险1次,"
                            + "则直接记为出险1次,明年保费不再享受0.7的费率,大约为5000/0.7=7143元;<br/>今年出险3次,则"
                            + "直接记为出险3次,明年保费不再享受0.7的费率外,还需要在原保费的基础上按1.1的费率计算,大约为5000/0.7*1.1=7858元;" +
                            "<br/>保费变化还与其他因素相关,部分地区存在差异,以上示例为粗略计算," + "仅供参考."));
        }
    }

    private void fillRates() {
        // Runs caseNames.length + 1 = 11 times. Pass 0 adds the header row, and pass i adds
        // caseNames[i-1]; e.g. pass 1 adds "连续3年不出险" with rate 0.7 when rateType is "1", or 0.6
        // otherwise.
        for (int i = 0; i < caseNames.length + 1; i++) {
            RatesBean bean = new RatesBean();
            if (i == 0) {
                bean.rate = "费率";
                bean.carCase = "出险情况";
            } else {
                bean.carCase = caseNames[i - 1];
                // Only "1" selects rateTypeOne. Any other value, including null, uses rateTypeTwo.
                if ("1".equals(rateType)) {
                    bean.rate = rateTypeOne[i - 1];
                } else {
                    bean.rate = rateTypeTwo[i - 1];
                }
            }
            ratesList.add(bean);
        }
        ratesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_confirm);
        initViews();
        setupView();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }
}
