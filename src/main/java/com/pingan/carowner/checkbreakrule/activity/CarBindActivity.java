/*
 * Lets the user bind a car for traffic-violation lookup by choosing a province prefix and typing
 * the rest of the plate on an on-screen keyboard. onCreate fetches the car list first, then wires
 * the views. The province label opens a picker with request code 501, and onActivityResult writes
 * the chosen code back into that label. Pressing the add button joins the province and the input
 * into carNo, checks it locally and sends a validation request only when the check passes.
 * submitBind then hands the outcome to AddCarHelper.
 */
package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.addcar.utils.PlateCodeUtil;
import com.pingan.carowner.checkbreakrule.BreakRuleProvinceCodeActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.PlateValidator;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.HashMap;

/**
 * 违章查询绑定车辆页面
 */
public class CarBindActivity extends BaseUserActivity implements
        View.OnClickListener {

    /**
     * Tag passed to LogUtil2 so log lines from this screen carry the fully qualified class name.
     */
    public static final String CLASS_NAME = CarBindActivity.class.getName();
    /**
     * Full plate built in onClick from the province label plus the typed text, and reused by
     * submitBind.
     */
    protected String carNo;
    protected String frameNo;
    protected String engineNo;
    protected String extraInfo;
    private RelativeLayout mainLayout;
    private ImageView popImage;
    private Button addCarButton;
    protected TextView provinceText;
    protected TextView titleView;
    protected ClearEditText plateInput;
    protected Context context;
    private KeyboardView keyboardView;
    private KeyboardHelper keyboardHelper;
    private RelativeLayout popContainer;

    /**
     * load the car list data
     */

    final void loadCarList() {

        // The same activity is passed as both arguments to CarInfoCallback, and the shared context
        // field is used, so this must run after onCreate sets context.
        RequestManager.getInstance().requestCarList(context, new CarInfoCallback(this, this));
    }

    /**
     * send the request to server to validate the car license number
     */
    private void requestPlateValidation() {
        // Only the plate is validated; the two empty strings are sent in the places of the other
        // request values.
        PlateValidationRequest request = new PlateValidationRequest(this, this,
                carNo, "", "");
        RequestManager.getInstance().send(this, request);
    }

    protected void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.addcar_main_lay);
        addCarButton = (Button) findViewById(R.id.btn_addcar);
        provinceText = (TextView) findViewById(R.id.cede_text_select);
        provinceText.setOnClickListener(this);
        // The session's stored province is used as the default prefix only when it is non-empty;
        // otherwise the label keeps its layout text.
        String provinceName = UserSession.getInstance(getApplicationContext()).getProvinceName();
        if (provinceName != null && !"".equals(provinceName)) {
            provinceText.setText(provinceName);
        }
        plateInput = (ClearEditText) findViewById(R.id.et_code);
        // Typed letters are displayed in capitals, but the stored text is unchanged, so onClick
        // still uppercases it before use.
        plateInput.setTransformationMethod(new AllCapTransformationMethod());
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboardHelper = KeyboardBinder
                .create(keyboardView, CarBindActivity.this, CarBindActivity.this);
        // The custom keyboard is bound, attached to the plate field and shown at once, so it is
        // open as the screen appears.
        KeyboardBinder.bind(keyboardHelper, plateInput);
        keyboardHelper.attach(plateInput);
        keyboardHelper.show();
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("绑定车辆");
        mainLayout.setOnClickListener(this);
        addCarButton.setOnClickListener(this);
        popContainer = (RelativeLayout) findViewById(R.id.check_rule_rl_pop_container);
        popImage = (ImageView) findViewById(R.id.check_rule_iv_pop_img);
        popContainer.setOnClickListener(this);
        popImage.setOnClickListener(this);
        // The pop-up hint is shown only when Car reports zero cars, so the user sees it only
        // before any car is bound.
        if (Car.getCarNum() == 0) {
            popContainer.setVisibility(View.VISIBLE);
        } else {
            popContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Hands the bind result on to the add-car flow; code 106 takes its own path.
     *
     * @param errorMessage the message of the result
     * @param exceedCode   the result code
     */
    protected void submitBind(String errorMessage, String exceedCode) {

        // Code "106" goes to handleBindLimit with a map holding the plate, a show flag, the code
        // and type "1". Every other code, including null, goes to handleBindResult with the
        // message and all four car fields.
        if ("106".equals(exceedCode)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("carNo", carNo);
            map.put("isshow", "show");
            map.put("carValidate", exceedCode);
            map.put("type", "1");
            AddCarHelper.handleBindLimit(this, "", map, true);
        } else {
            AddCarHelper.handleBindResult(this, errorMessage, carNo, frameNo, engineNo,
                    extraInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Matches the 501 used when starting the province picker. The result code is ignored,
            // so any returned intent with data updates the label.
            case 501:
                if (data != null) {
                    String code = data.getStringExtra("code");
                    // Reopens the keyboard if it was hidden before the picker was opened, so the
                    // user can keep typing the plate.
                    if (!keyboardHelper.isShowing())
                        keyboardHelper.show();
                    provinceText.setText(code);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // A tap on the background layout only hides the keyboard; the null check covers taps
            // that arrive after onDestroy has cleared the helper.
            case R.id.addcar_main_lay:
                if (keyboardHelper != null)
                    keyboardHelper.hide();
                break;
            case R.id.cede_text_select:
                String selectedProvinceName = provinceText.getText().toString();
                Intent intent = new Intent(CarBindActivity.this,
                        BreakRuleProvinceCodeActivity.class);
                intent.putExtra("isShowAll", false);
                // The current label is converted to an abbreviation so the picker can mark the
                // selected province.
                intent.putExtra("provinceJC", PlateCodeUtil.toProvinceAbbr(selectedProvinceName));
                startActivityForResult(intent, 501);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                break;
            case R.id.btn_addcar:
                StatisticsUtil.onEvent(context, "19010021 ",
                        "添加车辆页面，确定按钮点击量", null);
                // Input is uppercased before joining; for example "b88888" is passed as "B88888"
                // with the province label to joinCarNo.
                String carNoInput = plateInput.getText().toString().toUpperCase();
                carNo = PlateCodeUtil.joinCarNo(provinceText.getText().toString(), carNoInput);

                // Failed checks never reach the server. Non-empty input gets the format hint, and
                // empty input gets the prompt to enter a plate, each shown for 1500 ms.
                if (PlateValidator.isValid(carNo)) {
                    LogUtil2.info(CLASS_NAME,"发送车牌号验证请求"+carNo);
                    requestPlateValidation();
                } else {

                    if (carNoInput.length() > 0) {
                        PAToast.makeToast(this, "车牌号应为粤B88888格式",
                                1500).show();
                    } else {
                        PAToast.makeToast(this, "请输入车牌号",
                                1500).show();
                    }

                }
                break;
            // Only the image closes the pop-up. popContainer also has this activity as its
            // listener, but its id has no case, so taps on it fall to default and do nothing.
            case R.id.check_rule_iv_pop_img:
                popContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_break_rule_bind_car);
        // context must be set before loadCarList and initViews, which both use it.
        context = this;
        loadCarList();
        initViews();
    }

    @Override
    protected void onDestroy() {
        context = null;
        keyboardView = null;
        keyboardHelper = null;
        System.gc();
        super.onDestroy();
    }
}
