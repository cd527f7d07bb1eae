/*
 * Runs the login screen that takes a phone number and an SMS code, either as a full page or as a
 * transparent dialog, as the "isDialog" extra chooses. Tapping get-code validates the phone, sends
 * a code request through RequestManager and restarts a worker HandlerThread. The code is then
 * typed or captured by SmsCodeObserver, and onSubmit checks both fields before sending a login
 * request. Delayed UI steps (timeout hint, focus changes) run as ActivityHandler messages on the
 * main thread. onLoginSuccess saves the login, then either returns a result in dialog mode or
 * starts follow-up requests, navigation and push registration.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.browser.deprecated.PhonegapWebViewActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.CodeCountDownTimer;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.LoginInfoUtil;
import com.pingan.carowner.lib.util.LoginNotifier;
import com.pingan.carowner.lib.util.SmsCodeObserver;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.sdk.msgpush.LocalMessageReaderService;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 注册登录界面
 */
public class CommonRegisterAndLoginActivity extends BaseUserActivity implements
        View.OnClickListener, SmsCodeObserver.SmsCodeListener
{

    final static String TAG = CommonRegisterAndLoginActivity.class.getSimpleName();

    /**
     * Defaults to true. When the caller passes "isshwoYZT" false, onSubmit sends a
     * UserLoginCallBack that carries memberId, without the progress dialog, and a prefilled phone
     * hides the billpass layout.
     */
    private boolean showYztCode = true;

    private String mobilePhone;
    private String memberId;
    /**
     * Set when message 1 fires, ten seconds after startCountdown in full-page mode.
     */
    boolean timeoutReached = false;
    int requestCount = 0;
    private CustomProgressDialog progressDialog;
    SmsCodeObserver smsObserver;
    InputMethodManager imm;
    /**
     * Posted to the worker thread by resetHandler; each call posts the current instance and then
     * replaces it with a new CodeCheckRunnable.
     */
    Runnable codeRunnable;

    Context context;

    private TextView titleView;
    TextView unReceivedView;
    TextView errorTip;
    private TextView htmlTitleView;
    private TextView closeView;
    private TextView clauseView;

    private ImageView billpassLoginImage;
    private LinearLayout billpassLoginLayout;
    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    private Button submitButton;
    TextView getCodeView;
    /**
     * Built in initViews to run 61 000 ms (one minute plus one second) with 1 000 ms ticks,
     * driving the getCodeView label.
     */
    CodeCountDownTimer codeTimer;

    private String htmlTitle = "";
    String codeToken = "";
    /**
     * Started in onCreate and replaced on every resetHandler call; workHandler is always rebuilt
     * from the looper of the thread that is currently running.
     */
    HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
    /**
     * Becomes true only after a code request passes phone validation; until then the submit button
     * shows an error instead of logging in.
     */
    boolean codeRequested = false;
    boolean manualCode = false;// 是否手动获取的验证码,如果是手动的话,短信抓取到的验证码,不自动输入
    boolean isDialog = false; // 登录是否以弹框形式显示

    String phone;
    String memberKey;

    ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the activity only weakly, so a delayed message still queued after the activity is gone
     * does not keep it alive. Such messages are dropped once the reference is cleared.
     */
    static class ActivityHandler extends Handler
    {
        WeakReference<CommonRegisterAndLoginActivity> activityRef;

        ActivityHandler(CommonRegisterAndLoginActivity activity)
        {
            this.activityRef = new WeakReference<CommonRegisterAndLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            CommonRegisterAndLoginActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Message 1 is the ten-second timeout and shows the "not received" link only while the code
     * box is empty. Message 2 focuses the code box and forces the keyboard open. Message 3 focuses
     * the phone box. Message 1101 shows the same link when the box is empty, and otherwise logs in
     * with the typed code.
     */
    private void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            timeoutReached = true;
            String code = codeEdit.getText().toString();
            if (code == null || "".equals(code))
            {
                unReceivedView.setVisibility(View.VISIBLE);
            }
            else
            {
                unReceivedView.setVisibility(View.GONE);
            }
            break;
        case 2:
            codeEdit.requestFocus();
            imm.showSoftInput(codeEdit, InputMethodManager.SHOW_FORCED);
            break;
        case 3:
            phoneEdit.requestFocus();
            break;
        case 1101:
            String verifyCodetmp = codeEdit.getText().toString();
            if (verifyCodetmp == null || "".equals(verifyCodetmp))
            {
                unReceivedView.setVisibility(View.VISIBLE);
            }
            else
            {
                loginWithCode(verifyCodetmp);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Creates the dialog lazily on the first call and shows it; later calls only re-show it when
     * hidden. It cannot be cancelled by back or an outside touch, so it stays up until
     * dismissWaiting.
     */
    private void showProgressDialog(String msg)
    {
        if (progressDialog == null)
        {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setTitle(R.string.dialog_defalut_title);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
    }

    /**
     * Does nothing unless both arguments are non-empty. Otherwise it opens the SMS composer
     * addressed to cellPhone with the formatted check text, and after 800 ms fills the code box
     * and submits.
     */
    private void sendCheckSms(String cellPhone, String verifyCode)
    {
        if (!TextUtils.isEmpty(cellPhone) && !TextUtils.isEmpty(verifyCode))
        {
            String message = String.format(getString(R.string.carower_sms_check), verifyCode);
            Uri uri = Uri.parse("smsto:" + cellPhone);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.putExtra("sms_body", message);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.setData(uri);
            startActivity(sendIntent);
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    codeEdit.setText(verifyCode);
                    onSubmit();
                }
            }, 800);
        }
    }

    private PayPageConfig requestHandle;

    /**
     * Keeps the returned handle so that onCancel can mark this request inactive.
     */
    private void loginWithCode(String code)
    {
        RegisterAndLoginCallBack callback = new RegisterAndLoginCallBack(this, this, phone, codeToken, code, memberKey);
        requestHandle = RequestManager.getInstance().request(context, callback);
    }

    /**
     * Accepts either a value that BitmapLoader.isMobile approves or a 6–20 character word string
     * that is not all digits. For example, "abc123" is not mobile, fails \d{6,20} and matches
     * \w{6,20}, so it passes. "123456", if isMobile rejects it, matches \d{6,20} and fails. On
     * success the tip is hidden even when showError is false.
     */
    private boolean validatePhone(String phoneNumber, boolean showError)
    {
        boolean ret = false;
        if (TextUtils.isEmpty(phoneNumber))
        {
            if (showError)
            {
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText(R.string.error_username_empty);
            }
        }
        else
        {
            boolean isPhone = BitmapLoader.isMobile(phoneNumber);
            boolean isPA = phoneNumber.matches("\\d{6,20}");
            boolean isMemberId = phoneNumber.matches("\\w{6,20}");
            if (!isPhone && (isPA || !isMemberId))
            {
                if (showError)
                {
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setText(R.string.error_phone);
                }
            }
            else
            {
                ret = true;
                errorTip.setVisibility(View.INVISIBLE);
            }
        }
        return ret;
    }

    /**
     * saveLoginInfo yields the aopsId that is used both for the dialog result and for push
     * registration.
     */
    final void onLoginSuccess(String memberid)
    {
    	String aopsId = LoginInfoUtil.saveLoginInfo(context, memberid, phone);
    	
        LogUtil.i(TAG, "CommonRegisterAndLoginActivity onLoginSuccess aopsId:" + aopsId);

        requestInitialConfig();

        // In dialog mode, aopsId goes back to the launching activity as the extra "uid" with
        // result code 0x1f5, and follow-up requests, navigation and push updates are skipped.
        if (isDialog)
        {
            Intent intent = new Intent(context,
                    PhonegapWebViewActivity.class);
            intent.putExtra("uid", aopsId);
            CommonRegisterAndLoginActivity.this
                    .setResult(0x1f5, intent);
            finish();
        }
        else
        {
            // In full-page mode, navigateAfterLogin may call finish(), but that does not stop this
            // method, so push registration and login listeners still run afterwards.
            requestAfterLogin();
            requestAfterLoginExtra();
            navigateAfterLogin();

            updateMsgPushAopsId(aopsId);
            LoginNotifier.Dispatcher.onLogin(this);
        }
    }

    private void updateMsgPushAopsId(String aopsId)
    {
        LogUtil.i(TAG, "msgpush: CommonRegisterAndLoginActivity _updateMsgPushAopsId");

        String channelCode = ActivityNavigator.getChannelCode(getApplicationContext());
        // The push manager and the local message service both receive the same aopsId; only the
        // service also gets the channel code.
        Intent msgIntent = LocalMessageReaderService.createIntent(this.getApplicationContext(), aopsId, channelCode);

        MsgPushManager.getInstance().updateAopsId(new AopsIdUpdateListener(this), aopsId);

        // 把aopsId传入到消息推送模块
        startService(msgIntent);
    }

    /**
     * Reads the phone fresh from the box and requests a voice code only when it validates;
     * otherwise validatePhone shows the error tip.
     */
    private void requestVoiceCode()
    {
        phone = phoneEdit.getText().toString().trim();
        if (validatePhone(phone, true))
        {

            VoiceCodeCallBack callback = new VoiceCodeCallBack(this, this, phone);
            RequestManager.getInstance().request(this, callback);
        }

    }

    /**
     * Cancels a pending message 1101, hides the progress dialog and clears requestCount. Any
     * exception thrown in this block is swallowed, so callers such as onPause carry on.
     */
    final void dismissWaiting()
    {
        try
        {
            handler.removeMessages(1101);
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            requestCount = 0;
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Quitting the old thread discards any code-check work still queued on it. A new thread is
     * started, the runnable left by the previous call is posted, and a fresh CodeCheckRunnable is
     * built for the next call.
     */
    final void resetHandler()
    {
        handlerThread.quit();
        handlerThread = new HandlerThread("MyHandlerThread");
        // start() must come before getLooper(), which returns null for a thread that is not alive.
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        workHandler.post(codeRunnable);
        codeRunnable = new CodeCheckRunnable(this);
    }

    private void requestBillpassLogin()
    {
        BillPassLoginCallBack callback = new BillPassLoginCallBack(this, this, "3");
        RequestManager.getInstance().request(this, callback);

    }

    private Handler workHandler;

    /**
     * 发送获取验证码请求
     */
    private void sendGetCodeRequest()
    {
        LogUtil.i(TAG, "zll ---- sendGetCodeRequest 1 xxx:");
        GetCodeCallBack codeCallback = new GetCodeCallBack(this, this, phone);
        RequestManager.getInstance().request(context, codeCallback);
    }

    /**
     * Sends the config request at most once per AppConfig.configInterval. The timestamp is stored
     * before the request, so a failed request still waits a full interval. Example: with an
     * interval of 3 600 000 ms and a last request 1 000 000 ms ago, nothing is sent.
     */
    private void requestInitialConfig()
    {
        long now = System.currentTimeMillis();
        if ((now - UserSession.getInstance(context).getLastConfigTime()) >= AppConfig.configInterval)
        {                
            
            UserSession.getInstance(context).setLastConfigTime(now);
            InitialConfigCallBack callback = new InitialConfigCallBack(this, this);
            RequestManager.getInstance().request(context, callback);
        }
    }

    private void requestAfterLogin()
    {
        RequestAfterLoginCallBack callback = new RequestAfterLoginCallBack(this, this);
        RequestManager.getInstance().request(context, callback);
    }

    private void requestAfterLoginExtra()
    {
        RequestAfterLoginExtraCallBack callback = new RequestAfterLoginExtraCallBack(this, this);
        RequestManager.getInstance().request(context, callback);
    }

    private String loginFrom;
    private String linkUrl;
    private String params;
    private String targetPage;

    private void navigateAfterLogin()
    {
        LogUtil.d(TAG, "loginFrom success-->" + loginFrom);
        // Exceptions, such as Class.forName failing on an unknown loginFrom name, land in the
        // empty catch, in which case no branch calls finish().
        try
        {
            if ((AppConfig.adLoginLink != null && !"".equals(AppConfig.adLoginLink)
                    && !"web://".equals(AppConfig.adLoginLink))
                    || ("web://".equals(AppConfig.adLoginLink)
                            && linkUrl != null && !""
                                .equals(linkUrl) && !linkUrl.equalsIgnoreCase("null")))
            {

                MainFragementClickTools
                        .clickAdLogin(this, linkUrl, params);
            }
            else if (loginFrom != null && !""
                    .equals(loginFrom))
            {
                // 跳转到登录前指定的页面
                LogUtil.d(TAG, " " + Class.forName(loginFrom));
                // For the repair-shop detail page no new activity is started; this screen only
                // finishes.
                if (NewRepairShopDetailsActivity.class.getName().equals(
                        loginFrom))
                {
                    finish();
                }
                else
                {
                    Intent intent = new Intent(this, Class
                            .forName(loginFrom));
                    // A non-empty target page marks the launch as reportQBF, both on the intent
                    // and in the global flag. With that flag set, the target starts only when
                    // Car.getCarNum() is 0.
                    if (targetPage != null
                            && targetPage.length() > 0)
                    {
                        intent.putExtra("reportQBF", true);
                        AppConfig.reportQbf = true;
                    }
                    if (Car.getCarNum() == 0 || !AppConfig.reportQbf)
                    {
                        startActivity(intent);
                        // 实现伪转场动画
                        overridePendingTransition(
                                R.anim.slide_left_in,
                                R.anim.slide_left_out);
                    }
                    finish();
                }
            }
            else if (targetPage != null
                    && targetPage.length() > 0
                    && targetPage.equals("promotion"))
            {
                // Sets the global fromPromotion flag before finishing.
                AppConfig.fromPromotion = true;
                finish();
            }
            else
            {
                finish();
            }

        }
        catch (Exception e)
        {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The thread must be started before its looper is handed to workHandler.
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        // requestWindowFeature has to run before setContentView, which would otherwise throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        targetPage = intent.getStringExtra("to");
        requestCount = 0;
        manualCode = false;

        // 此处根据是否是dialog来判断
        isDialog = intent.getBooleanExtra("isDialog", false);
        // Dialog mode reads only the HTML title. The loginFrom, link, params and prefill extras
        // are read only in full-page mode. setTheme runs before setContentView so the layout picks
        // up the chosen theme.
        if (isDialog)
        {
            htmlTitle = intent.getStringExtra("showtitle");
            setTheme(R.style.Transparent_theme);
            setContentView(R.layout.login_register_html_main);
        }
        else
        {
            loginFrom = intent.getStringExtra("loginFrom");
            linkUrl = intent.getStringExtra("linkurl");
            params = intent.getStringExtra("params");
            showYztCode = getIntent().getBooleanExtra("isshwoYZT", true);
            mobilePhone = getIntent().getStringExtra("mobilePhone");
            memberId = getIntent().getStringExtra("memberId");
            setTheme(R.style.ThemeActivity);
            setContentView(R.layout.login_register_main);
        }
        // Set before initViews and before any click handler or request reads it.
        context = this;
        initViews();
        // Watches unread SMS (read "0") from address "55555"; a captured code is delivered to
        // setCode on this activity.
        smsObserver = new SmsCodeObserver(this, new Handler(), 4,
                " address=? and read=?", new String[] { "55555", "0" });
        smsObserver.register();
        smsObserver.setListener(this);
        LogUtil2.log(TAG, "手机型号---->"
                + ActivityNavigator.getPhoneModel());
    }

    @Override
    protected void onDestroy()
    {
        // Set on every destroy, whichever way the screen closed.
        AppConfig.loginPageClosed = true;
        requestCount = 0;
        if (codeTimer != null)
        {
            codeTimer.cancel();
        }
        smsObserver.unregister();
        if (workHandler != null)
        {
            // Passing null removes every pending callback and message on the worker queue before
            // its thread is quit.
            workHandler.removeCallbacksAndMessages(null);
        }
        handlerThread.quit();
        super.onDestroy();
    }

    public void onEvent(Map<String, Object> map)
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the screen cancels a pending message 1101 and hides the progress dialog.
        dismissWaiting();

        // 隐藏软键盘
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
    }

    /**
     * 初始化控件
     */
    protected void initViews()
    {
        // Fetched first because onPause, onResume and message 2 all use it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        unReceivedView = (TextView) this
                .findViewById(R.id.code_unReceived_tv);

        errorTip = (TextView) this.findViewById(R.id.error_tip);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        codeEdit = (ClearEditText) findViewById(R.id.ed_code);
        getCodeView = (TextView) findViewById(R.id.btn_getCode);
        submitButton = (Button) findViewById(R.id.submit);

        submitButton.setText("登录");
        // In dialog mode the billpass, clause and title views are never looked up and stay null;
        // in full-page mode the close and HTML-title views stay null.
        if (isDialog)
        {
            closeView = (TextView) findViewById(R.id.login_close);
            closeView.setOnClickListener(this);
            htmlTitleView = (TextView) findViewById(R.id.html_title);
            if (htmlTitle != null)
            {
                htmlTitleView.setText(Html.fromHtml(htmlTitle));
            }

        }
        else
        {
            billpassLoginLayout = (LinearLayout) findViewById(R.id.a_billpass_login_rel);
            billpassLoginImage = (ImageView) findViewById(R.id.a_billpass_login_img);
            billpassLoginImage.setOnClickListener(this);

            clauseView = (TextView) findViewById(R.id.app_clause);
            clauseView.setText(Html
                    .fromHtml(
                            "轻触上面的按钮，即表示您同意<span><font color=\"#007aff\">《好车主会员服务条款》</span>"));

            clauseView.setOnClickListener(this);

            titleView = (TextView) this
                    .findViewById(R.id.tv_title);
            titleView.setText("登录");
        }

        unReceivedView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        codeTimer = new CodeCountDownTimer((DateUtils.MINUTE_IN_MILLIS + DateUtils.SECOND_IN_MILLIS), DateUtils.SECOND_IN_MILLIS, getCodeView);

        // A caller-supplied mobilePhone wins over the last login phone. mobilePhone is read only
        // in full-page mode, where billpassLoginLayout exists.
        if (mobilePhone != null && !"".equals(mobilePhone))
        {
            if (!showYztCode)
            {
                billpassLoginLayout.setVisibility(View.GONE);
            }
            phoneEdit.setText(mobilePhone);
            phoneEdit.setSelection(mobilePhone.length());
        }
        else
        {
            phone = BitmapLoader.getLastLoginPhone();
            if (ChartTextUtil.isEmpty(phone))
            {
                // With no stored phone, focus moves to the phone box after 500 ms via message 3.
                handler.sendEmptyMessageDelayed(3, 500);
            }
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
    }

    /**
     * Keeps the background drawable and the enabled state in step.
     */
    public void setSubmitEnabled(boolean enabled)
    {
        if (enabled)
        {
            submitButton.setBackgroundResource(R.drawable.button_showfocus_btn);
            submitButton.setEnabled(true);
        }
        else
        {
            submitButton.setBackgroundResource(R.drawable.button_showgray_btn);
            submitButton.setEnabled(false);
        }

    }

    /**
     * Requires 4 to 7 digits: "12345" passes, while "123" and "12a45" fail. Both kinds of failure
     * show the same tip, and success hides it regardless of showError.
     */
    public boolean validateCode(String code, boolean showError)
    {
        boolean ret = false;
        if (TextUtils.isEmpty(code))
        {
            if (showError)
            {
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText("请输入正确的验证码");
            }
        }
        else if (!code.matches("\\d{4,7}"))
        {
            if (showError)
            {
                errorTip.setVisibility(View.VISIBLE);
                errorTip.setText("请输入正确的验证码");
            }
        }
        else
        {
            errorTip.setVisibility(View.INVISIBLE);
            ret = true;
        }

        return ret;
    }

    /**
     * Re-reads and trims both fields, and starts a login only if the phone and then the code
     * validate. Called by the submit button, setCode and sendCheckSms.
     */
    public void onSubmit()
    {
        phone = phoneEdit.getText().toString().trim();
        if (validatePhone(phone, true))
        {
            String code = codeEdit.getText().toString().trim();
            if (validateCode(code, true))
            {
                imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);

                // With showYztCode false, the login goes through UserLoginCallBack with memberId
                // and shows no progress dialog.
                if (!showYztCode)
                {

                    UserLoginCallBack callback = new UserLoginCallBack(this, this, phone, codeToken, code, memberKey, memberId);
                    requestHandle = RequestManager.getInstance().request(context, callback);
                }
                else
                {
                    showProgressDialog(getString(R.string.carower_smsloading));
                    loginWithCode(code);
                }
            }
        }
    }

    /**
     * In full-page mode this arms the ten-second timeout (message 1). It always focuses the code
     * box at once (message 2) and starts the 61-second countdown.
     */
    public void startCountdown()
    {
        if (!isDialog)
        {
            handler.sendEmptyMessageDelayed(1, DateUtils.SECOND_IN_MILLIS * 10);
        }
        handler.sendEmptyMessage(2);
        getCodeView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        codeTimer.start();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The flag is cleared only after super.onBackPressed has run.
        AppConfig.loginShowing = false;
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Marks the last login request handle inactive before the default cancel handling.
        if (requestHandle != null)
        {
            requestHandle.setActive(false);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.submit:
            StatisticsUtil.onEvent(context, "19010003", "验证手机按钮点击量",null);
            // The submit button refuses to log in until get-code has passed phone validation in
            // this screen.
            if (!codeRequested)
            {
                errorTip.setText(R.string.error_get_code);
                errorTip.setVisibility(View.VISIBLE);
            }
            else
            {
                onSubmit();
            }

            break;
        case R.id.app_clause:
            Intent shareIntent = new Intent(context, COWebViewActivity.class);
            shareIntent.putExtra("url", AppConfig.clauseUrl);
            startActivity(shareIntent);
            // 实现伪转场动画
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.btn_getCode:
            StatisticsUtil.onEvent(context, "19010001", "验证手机页面，获取验证码按钮点击量",null);

            codeEdit.setFocusable(true);
            phone = phoneEdit.getText().toString().trim();
            if (validatePhone(phone, true))
            {
                // Clearing manualCode and the observer's received flag lets a newly arriving SMS
                // code be auto-filled and submitted again.
                codeRequested = true;
                manualCode = false;
                smsObserver.received = false;
                sendGetCodeRequest();
                resetHandler();
            }
            break;
        case R.id.code_unReceived_tv:
            // ClickGuard drops rapid repeat taps, so a quick double tap sends a single voice-code
            // request.
            if (!ClickGuard.getInstance().isFastClick())
            {
                StatisticsUtil.onEvent(context, "19010002", "收不到验证码点击量",null);
                requestVoiceCode();
            }
            break;
        case R.id.login_close:
            // ActivityNavigator.onClose runs first, then this dialog finishes.
            ActivityNavigator.onClose((Activity) context);
            finish();
            break;
        case R.id.a_billpass_login_img:
            StatisticsUtil.onEvent(context, "19010004",
                    "一账通登录按钮点击量",null);

            requestBillpassLogin();
            break;
        default:
            break;
        }
    }

    /**
     * 验证码的观察员
     */
    @Override
    public void setCode(String code)
    {

        // Fills and submits a code captured from SMS only while manualCode is false.
        if (!manualCode)
        {
            codeEdit.setText(code);
            onSubmit();
        }
    }

}
