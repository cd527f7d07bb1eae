/*
 * Runs the claim give-up declaration screen, which asks for SMS-code verification before the
 * give-up is sent. onCreate finds the views, reads the report number and reason from the intent,
 * shows the loading view while a status request for that report loads, and then attaches the
 * listeners. Tapping the code button starts a countdown on that button, requests a code for the
 * current phone, and posts a 15-second timeout task. Submit sends the report number, the phone and
 * the trimmed code for verification, while submitGiveup sends the give-up request with the stored
 * reason. Package-visible fields, and request, listener and watcher objects that are given this
 * activity, let those separate classes read and update the screen's state.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.activity.CommonDynamicCodeUnReceivedActivity;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.util.AccountUtil;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.CodeCountDownTimer;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimGiveupVerifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    LoadAnimationView loadingView;
    LinearLayout contentLayout;
    TextView statusText;
    CheckBox agreeCheckBox;
    private EditText phoneEdit;
    ClearEditText codeEdit;
    Button getCodeButton;
    Button submitButton;
    private Button cancelButton;

    LinearLayout errorLayout;
    TextView errorInfoText;
    private TextView refreshText;
    TextView unReceivedText;

    String reportNo;
    private String policyNo;
    String caseId;
    String insurantName;
    String damageTime;
    String department;
    private String carNo;
    /**
     * Filled from AccountUtil.getPhone in initData and sent with both the code request and the
     * verify request. The code sends this field, not the current text of phoneEdit.
     */
    String phone;
    String lastPhone;

    /**
     * Built in initData with a 61 000 ms total and 1 000 ms ticks, bound to getCodeButton. It is
     * cancelled in onDestroy when it exists.
     */
    private CodeCountDownTimer codeTimer;

    /**
     * Static, but initData reloads it from the intent, so submitGiveup sends the reason this
     * screen was started with.
     */
    private static String giveupReason;

    /**
     * One handler per activity, so that onDestroy can remove every pending timeout task with
     * removeCallbacksAndMessages(null).
     */
    private final Handler timeoutHandler = new Handler();

    /**
     * Puts the report number, the claim info (under the key "claimNode") and the reason into the
     * intent, then plays the slide-left transition.
     */
    public static void start(Activity activity,String reportNo,ClaimsInfo info,String reason){
        Intent giveupIntent = new Intent(activity,ClaimGiveupVerifyActivity.class);
        giveupIntent.putExtra("reportNo",reportNo);
        giveupIntent.putExtra("claimNode",info);
        giveupIntent.putExtra("giveupReason",reason);
        giveupReason = reason;
        activity.startActivity(giveupIntent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Shows a single-button dialog with the error message. The second button is hidden, so
     * dismissing the dialog is the only action it offers.
     */
    void showNotice(ErrorListener.ErrorInfo errorInfo){
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(errorInfo.message);
        dialog.setBtn2Visible(false);
        dialog.setBtn1Text("好的");
        dialog.show();
    }

    /**
     * optString returns an empty string for a missing key, so an absent field becomes "" rather
     * than null. JSON that cannot be parsed leaves all six fields unchanged and only prints the
     * stack trace.
     */
    void loadDetailFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            policyNo = object.optString("policy_no");
            caseId = object.optString("case_id");
            insurantName = object.optString("insurant_name");
            damageTime = object.optString("damage_time");
            department = object.optString("department");
            carNo = object.optString("car_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.tv_title);
        loadingView = (LoadAnimationView)findViewById(R.id.claim_giveup_verify_load_layout);
        contentLayout = (LinearLayout)findViewById(R.id.claim_giveup_verify_content);

        errorLayout = (LinearLayout)findViewById(R.id.claim_giveup_verify_lv_errorLayout);

        statusText = (TextView)findViewById(R.id.claim_giveup_verify_stattext);

        agreeCheckBox = (CheckBox)findViewById(R.id.claim_giveup_verify_checkBox);
        phoneEdit = (EditText)findViewById(R.id.claim_giveup_verify_et_phone);
        codeEdit = (ClearEditText)findViewById(R.id.claim_giveup_verify_ed_code);
        getCodeButton = (Button)findViewById(R.id.claim_giveup_verify_btn_getCode);
        unReceivedText = (TextView)findViewById(R.id.claim_giveup_verify_code_unReceived);
        submitButton = (Button)findViewById(R.id.claim_giveup_verify_btn_submit);
        cancelButton = (Button)findViewById(R.id.claim_giveup_verify_btn_cancle);

        errorInfoText = (TextView)findViewById(R.id.claim_giveup_verify_tv_txtErrorInfo);
        refreshText = (TextView)findViewById(R.id.claim_giveup_verify_btn_txtRefresh);
    }

    /**
     * Must run after initViews because it writes to the views. It must also run before
     * loadClaimStatus, which needs reportNo.
     */
    private void initData(){
        titleView.setText("放弃索赔声明");
        phone = AccountUtil.getPhone();
        phoneEdit.setText(phone);
        // Places the cursor after the prefilled number.
        phoneEdit.setSelection(phoneEdit.getText().toString().length());

        // Submit starts disabled; nothing in this class enables it.
        submitButton.setEnabled(false);

        codeTimer = new CodeCountDownTimer(61000L,1000L,getCodeButton);

        reportNo = getIntent().getStringExtra("reportNo");
        // Overwrites the static reason with this instance's extra, so a later start() call with
        // another reason does not affect this screen's submit.
        giveupReason = getIntent().getStringExtra("giveupReason");
    }

    /**
     * Also serves as the refresh action. It hides both the content layout and the error layout so
     * that only the loading animation is visible until the request's handling switches them back.
     */
    private void loadClaimStatus(){

        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();

        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        RequestManager.getInstance().load(this,new GiveupStatusRequest(this,this,reportNo));
    }

    private void bindListeners(){
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        unReceivedText.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        // Each listener and watcher receives this activity rather than a view, so it can reach the
        // package-visible fields and views.
        agreeCheckBox.setOnCheckedChangeListener(new GiveupAgreeCheckedListener(this));

        codeEdit.addTextChangedListener(new GiveupCodeTextWatcher(this));

        phoneEdit.addTextChangedListener(new GiveupPhoneTextWatcher(this));
    }

    /**
     * Sends the code after trimming surrounding whitespace, e.g. " 123456 " is sent as "123456".
     */
    private void submitVerify(){
        RequestManager.getInstance().send(this,new GiveupVerifyCodeRequest(this,this,reportNo,phone,codeEdit.getText().toString().trim()));
    }

    /**
     * Final and package-visible, so it can be called from outside this class. It logs the report
     * number and the reason before sending.
     */
    final void submitGiveup(){
        LogUtil.e("ClaimGiveupVerifyActivity",reportNo + "," + giveupReason);
        RequestManager.getInstance().send(this,new GiveupClaimRequest(this,this,reportNo,giveupReason));
    }

    /**
     * The Handler is created with the activity on the UI thread. The task fires 15 s after the
     * code request.
     */
    private void scheduleTimeout(){
        timeoutHandler.postDelayed(new GiveupCodeTimeoutTask(this), 15 * 1000L);
    }

    public void sendVerifyCode(){
        RequestManager.getInstance().send(this,new GiveupSendCodeRequest(this,this,reportNo,phone));
    }

    @Override
    public void onClick(View view) {
        // Every branch first checks ClickUtil.isFastClick, so rapid repeated taps do nothing.
        switch (view.getId()){
            case R.id.claim_giveup_verify_code_unReceived:{
                if (!ClickUtil.isFastClick()){
                    StatisticsUtil.trackEvent(this,"19010002","收不到验证码点击量",null);
                    Intent confirmIntent = new Intent(this, CommonDynamicCodeUnReceivedActivity.class);
                    startActivity(confirmIntent);
                    ActivityNavigator.animateEnter(this);
                }
                break;
            }
            case R.id.claim_giveup_verify_btn_getCode:{
                if(!ClickUtil.isFastClick()){
                    // The countdown starts before the code request is sent.
                    codeTimer.start();//开始计时器

                    // Makes the code field focusable and moves focus into it, ready for typing.
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                    sendVerifyCode();
                    // A timeout task is posted after each accepted tap on the code button.
                    scheduleTimeout();
                }
                break;
            }
            case R.id.claim_giveup_verify_btn_submit:{
                if (!ClickUtil.isFastClick()){
                    submitVerify();
                }
                break;
            }
            case R.id.claim_giveup_verify_btn_cancle:{
                if (!ClickUtil.isFastClick()) {
                    finish();
                }
                break;
            }
            case R.id.claim_giveup_verify_btn_txtRefresh:{
                if (!ClickUtil.isFastClick()){
                    loadClaimStatus();
                }
                break;
            }
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before initData fills them, and reportNo must be
        // read before loadClaimStatus sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giveup_verify);
        initViews();
        initData();
        loadClaimStatus();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending timeout task so it cannot run after the screen is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
