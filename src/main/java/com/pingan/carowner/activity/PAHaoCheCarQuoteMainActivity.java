/*
 * Runs the three-step car selection for a price quote: brand, then series, then year/style, each
 * picked in its own activity started for a result, and finally opens the quote detail.
 * onActivityResult switches on the result code the picker returns (101, 102 or 103). Each new
 * choice clears every later one and greys out the next button. onClick checks for a fast click,
 * for the previous choice and for network availability before launching the next screen. brandId,
 * serialId and trimId hold the chosen ids as strings, with empty meaning not yet chosen.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.NetworkUtil;

public class PAHaoCheCarQuoteMainActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = PAHaoCheCarQuoteMainActivity.class.getName();
    private Context context;
    private TextView backView;
    private TextView titleView;
    private TextView brandView;
    private TextView cartypeView;
    private TextView instyleView;
    private LinearLayout brandLayout;
    private LinearLayout cartypeLayout;
    private LinearLayout instyleLayout;
    private Button nextButton;
    private String brandId;
    private String serialId;
    private String trimId;
    ClickGuard sessionManager = ClickGuard.getInstance();

    /**
     * Year passed to the style picker along with serialId and trimId. It is cleared whenever the
     * brand or series changes.
     */
    private String curInYear = "";

    /**
     * Also resets the three ids to empty strings, which the click checks treat as not chosen.
     * Called once from onCreate after setContentView.
     */
    private void initViews() {
        brandId = "";
        serialId = "";
        trimId = "";
        context = this;
        backView = (TextView) findViewById(R.id.back_tv);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("车价评估");
        brandView = (TextView) findViewById(R.id.carquote_brand_tv);
        cartypeView = (TextView) findViewById(R.id.carquote_cartype_tv);
        instyleView = (TextView) findViewById(R.id.carquote_instyle_tv);
        brandLayout = (LinearLayout) findViewById(R.id.carquote_select_brand_lay);
        cartypeLayout = (LinearLayout) findViewById(R.id.carquote_select_cartype_lay);
        instyleLayout = (LinearLayout) findViewById(R.id.carquote_select_instyle_lay);
        nextButton = (Button) findViewById(R.id.carquote_next_btn);
        backView.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        cartypeLayout.setOnClickListener(this);
        instyleLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so the pickers must finish with 101, 102 or
        // 103. Any other code, including a cancelled pick, changes nothing.
        switch (resultCode) {
            case 101:
                /**
                 * 得到了品牌
                 */
                if (data != null) {
                    // A missing extra gives 0, stored as "0". That string is not empty, so the
                    // series row will still open.
                    int carBrandId = data.getIntExtra(
                            "carBrandId", 0);
                    String carBrandName = data
                            .getStringExtra("carBrandName");
                    brandId = carBrandId + "";
                    brandView.setText(carBrandName);
                    // A new brand invalidates everything after it. Choosing a brand after a full
                    // selection clears series, style and year and disables the next button.
                    cartypeView.setText("");
                    serialId = "";
                    instyleView.setText("");
                    trimId = "";
                    curInYear = "";
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.button_showgray_btn);
                }
                break;
            case 102:
                /**
                 * 得到了车型
                 */
                if (data != null) {
                    int carSerialId = data.getIntExtra(
                            "carSerialId", 0);
                    String carSerialName = data
                            .getStringExtra("carSerialName");
                    // A new series keeps the brand but clears the style, trimId and year.
                    serialId = carSerialId + "";
                    cartypeView.setText(carSerialName);
                    instyleView.setText("");
                    trimId = "";
                    curInYear = "";
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.button_showgray_btn);
                }
                break;
            case 103:
                /**
                 * 得到了款式
                 */
                if (data != null) {
                    String carInStyle = data
                            .getStringExtra("inStyle");
                    // Only a style result enables the next button. trimId comes from the "id"
                    // extra as a string.
                    trimId = data.getStringExtra("id");
                    curInYear = data.getStringExtra("curInYear");
                    nextButton.setBackgroundResource(R.drawable.button_showfocus_btn);
                    nextButton.setEnabled(true);
                    instyleView.setText(carInStyle);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.carquote_select_brand_lay:
                /**
                 * 选择品牌按钮
                 */
                if (sessionManager.isFastClick()) {
                    return;
                }
                if (!NetworkUtil.isAvailable(PAHaoCheCarQuoteMainActivity.this)) {
                    NetworkUtil.showToast(PAHaoCheCarQuoteMainActivity.this, "网络不可用");
                    return;
                }
                startActivityForResult(new Intent(this, PAHaoCheCarBrandActivity.class),
                        101);
                break;
            case R.id.carquote_select_cartype_lay:
                /**
                 * 选择车型车系
                 */
                if (sessionManager.isFastClick()) {
                    return;
                }
                // Series picking needs a brand first. The chosen brand id goes to the series
                // activity as modelId.
                if (brandId.equals("")) {
                    PAToast.makeToast(PAHaoCheCarQuoteMainActivity.this, "请选择车辆品牌", 1500)
                            .show();
                    return;
                }
                if (!NetworkUtil.isAvailable(PAHaoCheCarQuoteMainActivity.this)) {
                    NetworkUtil.showToast(PAHaoCheCarQuoteMainActivity.this, "网络不可用");
                    return;
                }
                Intent intentCarList = new Intent(this, PAHaoCheCarSerialsActivity.class);
                intentCarList.putExtra("modelId", brandId);
                startActivityForResult(intentCarList, 102);
                break;
            case R.id.carquote_select_instyle_lay:
                /**
                 * 选择车型款式
                 */
                if (sessionManager.isFastClick()) {
                    return;
                }
                // Style picking needs a series first.
                if (serialId.equals("")) {
                    PAToast.makeToast(PAHaoCheCarQuoteMainActivity.this, "请选择车辆车型", 1500)
                            .show();
                    return;
                }

                if (!NetworkUtil.isAvailable(PAHaoCheCarQuoteMainActivity.this)) {
                    NetworkUtil.showToast(PAHaoCheCarQuoteMainActivity.this, "网络不可用");
                    return;
                }
                Intent intentInStyle = new Intent(this, PAHaoCheSelectInStyleActivity.class);
                intentInStyle.putExtra("serialId", serialId);
                // Current year and trim are passed along with the series. Both are empty unless a
                // style was already chosen for this series.
                intentInStyle.putExtra("curInYear", curInYear);
                intentInStyle.putExtra("trimId", trimId);
                startActivityForResult(intentInStyle, 103);
                break;
            case R.id.carquote_next_btn:
                /**
                 * 下一步
                 */
                if (sessionManager.isFastClick()) {
                    return;
                }
                // trimId is set only by a 103 result, so this check matches the button's enabled
                // state.
                if (trimId.equals("")) {
                    PAToast.makeToast(PAHaoCheCarQuoteMainActivity.this, "请选择车辆品牌车型年款",
                            1500).show();
                    return;
                }
                if (!NetworkUtil.isAvailable(PAHaoCheCarQuoteMainActivity.this)) {
                    NetworkUtil.showToast(PAHaoCheCarQuoteMainActivity.this, "网络不可用");
                    return;

                }
                Intent detailIntent = new Intent(this, PAHaoCheCarquoteDetailActivity.class);
                detailIntent.putExtra("trimId", trimId);
                // Started without a result, so returning from the detail screen keeps the current
                // selection.
                startActivity(detailIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haoche_carquote_main_activity);
        initViews();
    }
}
