/*
 * Runs the registration screen. The user enters an account name and a password, must tick the
 * service-agreement box, and taps the register area. That sends a dynamic-code request for the
 * name through RegisterOLoginAction. The activity registers itself as that action's error
 * listeners and dynamic-code listener, so the reply arrives in onGetDynamicCodeListener, which
 * parses it as JSON and, on success, opens RegisterStep1 with the name and the returned access
 * token. All inline problems share the single error_tip view, which the validators, the text
 * watchers, the agreement checkbox and the error callbacks each show, hide or rewrite. Errors for
 * two connection ids are swallowed; the rest go to the base class.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.RegisterOLoginAction;
import com.pingan.carowner.http.action.RegisterOLoginAction.GetDynamicCodeListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener.ErrorCode;
import com.pingan.carowner.util.Des3;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LimitLengthTextWatcher;
import com.pingan.carowner.util.LimitLengthTextWatcher.OnTextChangedListener;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.paframe.util.log.PALog;

import org.json.JSONObject;

/**
 * Implements the code, click and text listener interfaces itself, so this one instance can be
 * passed to the action, the clickable views and both length watchers.
 */
public class RegisterActivity extends BaseUserActivity implements GetDynamicCodeListener,OnClickListener, OnTextChangedListener {

    private MyBaseAction baseAction;
    private RegisterOLoginAction loginAction;
    /**
     * Intent extra key that the launching screen uses to say where login started; onCreate reads
     * it into loginFrom.
     */
    public static final String LOGIN_FROM = "loginFrom";
    private String loginFrom;
    private String isme;
    private ClearEditText username;
    private ClearEditText password;
    private View submit;
    /**
     * Single message line shared by every validation and error path; whichever path ran last
     * decides its text and visibility.
     */
    private TextView error_tip;
    CheckBox app_plause_chb;
    TextView app_clause;
    Context context;
    private TextView reg_to_login;
    private long start_time;
    private long end_time;
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        // Adds this activity to the static registerActList held by RegisterStep1, so that class
        // can reach this screen later in the flow.
        RegisterStep1.registerActList.add(this);
        context = this;
        loginFrom = getIntent().getStringExtra(LOGIN_FROM);
        isme = getIntent().getStringExtra("isme");
        initAction();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.s_regist);
        ImageView iv = (ImageView) findViewById(R.id.ll_register_bg);
        iv.setImageBitmap(Tools.readBitMap(context, R.drawable.register_bg));
        username = (ClearEditText) findViewById(R.id.username);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing phoneNum extra becomes an empty string, and the isEmpty check then leaves the
        // field blank instead of setting null text.
        String name = getIntent().getStringExtra("phoneNum") == null ? "" : getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(name)) {
            username.setText(name);
        }
        error_tip = (TextView) findViewById(R.id.error_tip);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so showing an error later
        // does not shift the layout.
        error_tip.setVisibility(View.INVISIBLE);
        // The user field is given a limit of 20 and the password a limit of 15, matching the upper
        // bounds the validators check; both watchers write to error_tip and call back into this
        // activity.
        username.addTextChangedListener(new LimitLengthTextWatcher(20, error_tip).setOnTextChangedListener(this));
        password = (ClearEditText) findViewById(R.id.password);
        password.addTextChangedListener(new LimitLengthTextWatcher(15, error_tip).setOnTextChangedListener(this));
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        View registLayout = findViewById(R.id.registLayout);
        registLayout.setOnClickListener(this);
        View login_withProblem = findViewById(R.id.login_withProblem);
        login_withProblem.setOnClickListener(this);
        TextView credits_reg = (TextView) findViewById(R.id.credits_reg);
        credits_reg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        credits_reg.getPaint().setAntiAlias(true);
        credits_reg.setOnClickListener(this);
        app_plause_chb = (CheckBox) findViewById(R.id.app_plause_chb);
        app_plause_chb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the tip only while it still shows the agreement message set in onClick, so
                // ticking the box never hides an unrelated error such as a bad user name.
                if (isChecked && error_tip.getText().toString().contains("服务协议")) {
                    error_tip.setVisibility(View.INVISIBLE);
                }
            }
        });
        app_clause = (TextView) findViewById(R.id.app_clause);
        app_clause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ReFreshPhonegapWebViewActivity.class).putExtra("WEBVIEW_URL", Constants.APP_CLAUSE));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        reg_to_login = (TextView) findViewById(R.id.reg_to_login);
        reg_to_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegisterAndLoginActivity.class));
                // Finishing here means the back key from the login screen does not return to this
                // registration page.
                finish();
                DeviceInfoUtil.ActivityEnterAnim(RegisterActivity.this);
            }
        });

        // Creates loginAction last in onCreate; getDynamicCode calls it without a null check, so
        // it must exist before any register tap is handled.
        buildAction();

    }

    /**
     * Wires this activity as the HTTP, unknown-error and error-code listener of a separate
     * MyBaseAction; it is not given the dynamic-code listener.
     */
    private void initAction() {
        baseAction = new MyBaseAction(this);
        baseAction.setHttpErrorListener(this);
        baseAction.setUnknowErrorListener(this);
        baseAction.setErrorCodeListener(this);
    }

    private void buildAction() {
        loginAction = new RegisterOLoginAction(this);
        loginAction.setErrorCodeListener(this);
        loginAction.setHttpErrorListener(this);
        loginAction.setUnknowErrorListener(this);
        loginAction.setDynamicCodeListener(this);
    }

    /**
     * Passing false for isForgetPwd asks for a code for registration rather than for a password
     * reset.
     */
    private void getDynamicCode(String phoneNum, boolean isForgetPwd) {
        loginAction.doGetDynamicCode(phoneNum, isForgetPwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credits_reg:
                Intent socrerule = new Intent(RegisterActivity.this, ScoreRuleActivity.class);
                startActivity(socrerule);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            // Checks the name first, then the agreement box; only when both pass is the progress
            // shown and the request sent. The password read here is not checked on this path.
            case R.id.registLayout:
                String phoneNum = username.getText().toString().trim();
                String pwd = password.getText().toString();
                if (varifyUserName()) {
                    if (!app_plause_chb.isChecked()) {
                        error_tip.setText("请阅读并同意好车主服务协议");
                        error_tip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Progress is shown before the request; the result callback and each error
                    // callback call dismissProgress, except error-code replies handed on to the
                    // base class.
                    showProgress();
                    getDynamicCode(phoneNum, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * verify user input data
     */
    private boolean varify() {
        // Checks the name by the same rule as varifyUserName, then the password. Each failure sets
        // a specific message and returns false; only full success hides the tip.
        String userName = username.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            error_tip.setVisibility(View.VISIBLE);
            error_tip.setText(R.string.error_username_empty);
            return false;
        } else {
            boolean bphoneNumber = Tools.verifyMobileNo(userName);
            boolean euserName = userName.matches("\\d{6,20}");
            boolean suserName = userName.matches("\\w{6,20}");
            // Rejects unless the mobile check passes, or the name is not all digits and matches
            // the word pattern: "abc123" passes, "123456" fails, "ab-123" fails.
            if (!bphoneNumber && (euserName || !suserName)) {
                error_tip.setVisibility(View.VISIBLE);
                error_tip.setText(R.string.error_username);
                return false;
            }
        }

        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            error_tip.setVisibility(View.VISIBLE);
            error_tip.setText(R.string.error_pwd_empty);
            return false;
        } else {
            // Lengths 6 to 15 inclusive pass this step: a 5-character or a 16-character password
            // shows error_pwd_set.
            if (pwd.length() < 6 || pwd.length() > 15) {
                error_tip.setVisibility(View.VISIBLE);
                error_tip.setText(R.string.error_pwd_set);
                return false;
            } else {
                // checkUserPwd returns an empty string when it accepts the password, otherwise the
                // message to show.
                String errorStr = RegexVerify.checkUserPwd(pwd);
                if (errorStr.equals("")) {
                    String[] pwds = pwd.toString().split("");
                    boolean hasChinese = true;
                    // The flag stays true only while no single-character piece passes
                    // RegexVerify.CheckChinese; the first piece that passes ends the loop and the
                    // password is rejected.
                    for (String str : pwds) {
                        if (RegexVerify.CheckChinese(str)) {
                            hasChinese = false;
                            break;
                        }
                    }
                    if (!hasChinese) {
                        error_tip.setVisibility(View.VISIBLE);
                        error_tip.setText(R.string.error_pwd_set);
                        return false;
                    } else {
                        error_tip.setVisibility(View.INVISIBLE);
                        return true;
                    }
                } else {
                    error_tip.setVisibility(View.VISIBLE);
                    error_tip.setText(errorStr);
                    return false;
                }
            }
        }


    }

    /**
     * verify the user name input
     */
    private boolean varifyUserName() {
        String userName = username.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            error_tip.setVisibility(View.VISIBLE);
            error_tip.setText(R.string.error_username_empty);
            return false;
        } else {
            boolean bphoneNumber = Tools.verifyMobileNo(userName);
            boolean euserName = userName.matches("\\d{6,20}");
            boolean suserName = userName.matches("\\w{6,20}");
            // The name is accepted if the mobile check passes, or if it has 6 to 20 word
            // characters and is not all digits. So "driver7" is accepted, while "1234567" (not a
            // mobile number) and "abc" (too short) show error_username.
            if (bphoneNumber || (!euserName && suserName)) {
                error_tip.setVisibility(View.INVISIBLE);
            } else {
                error_tip.setVisibility(View.VISIBLE);
                error_tip.setText(R.string.error_username);
                return false;
            }
        }

        return true;


    }

    @Override
    protected void onResume() {
        super.onResume();
        PALog.v("fan", "RegisterAndLoginActivity >>> onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PALog.v("fan", "RegisterAndLoginActivity >>> onDestroy");
    }

    /**
     * Progress is always dismissed first; failures for the car-list and base-info connections end
     * silently, while all other failures go to the base handler.
     */
    @Override
    public void onUnknowErrorListener(int connectionId) {
        dismissProgress();
        if (connectionId == ActionConstants.CID_OTHER_CARLIST
                || connectionId == ActionConstants.CID_GET_BASEINFO) {
            return;
        }
        super.onUnknowErrorListener(connectionId);
    }

    @Override
    public void onHttpErrorListener(int connectionId) {
        dismissProgress();
        if (connectionId == ActionConstants.CID_OTHER_CARLIST
                || connectionId == ActionConstants.CID_GET_BASEINFO) {
            return;
        }
        super.onHttpErrorListener(connectionId);
    }

    @Override
    public void onErrorCodeListener(ErrorCode errorCode) {
        // Server codes 20101 and 20001 are shown inline with the server's message instead of being
        // handled by the base class.
        if (errorCode.errorCode == 20101 || errorCode.errorCode == 20001) {
            dismissProgress();
            error_tip.setText(errorCode.msg);
            error_tip.setVisibility(View.VISIBLE);
            return;
        }
        // Error codes for these two connections are dropped silently after dismissing progress, as
        // in the HTTP and unknown-error handlers.
        if (errorCode.connectionId == ActionConstants.CID_OTHER_CARLIST
                || errorCode.connectionId == ActionConstants.CID_GET_BASEINFO) {
            dismissProgress();
            return;
        }
        super.onErrorCodeListener(errorCode);
    }

    @Override
    public void onNetAvariableListener() {
        dismissProgress();
        super.onNetAvariableListener();
    }

    /**
     * Required by OnTextChangedListener; typing has no further effect here beyond what the
     * watchers do.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onGetDynamicCodeListener(String result) {

        dismissProgress();
        try {
            JSONObject jo = new JSONObject(result);
            // Only a resultCode of exactly "0" counts as failure. A missing resultCode makes
            // optString return "" and goes on to the success branch.
            if(jo.optString("resultCode").equals("0")) {
                MyToast.showCenterToast(context, "获取验证码错误");
            }else {
                String access_token = jo.optString("access_token");
                //渠道统计
                TalkingdataCommon.addTalkData(this,"eRegistClick","注册APP",null);
                Intent intent = new Intent(RegisterActivity.this, RegisterStep1.class);
                intent.putExtra("phoneNum", username.getText().toString());
                intent.putExtra("token", access_token);
                try {
                    // Builds the Des3 key by dropping the first three characters of the trimmed
                    // name and repeating the rest three times: an 11-character name gives 8
                    // characters, so a 24-character key. A name shorter than 3 throws, which is
                    // caught here, and RegisterStep1 still opens.
                    String temp = username.getText().toString().trim().substring(3);
                    temp = temp + temp + temp;
                    Des3.getIntence().setSecreKey(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        } catch (Exception e) {
            MyToast.showCenterToast(context, "获取验证码错误");
        }

    }

}
