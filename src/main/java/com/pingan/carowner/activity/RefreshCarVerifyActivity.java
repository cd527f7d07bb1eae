/*
 * Asks the user for the last six characters of their ID number to verify their identity before the
 * car data is refreshed. The confirm button checks the input and sends it, with the stored user
 * id, through CarInfoAction. onRefreshCarListener then reads the result code. On success the
 * caller gets RESULT_OK and the page closes with a slide animation; other codes leave the page
 * open and show a toast.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.widget.MyToast;

/**
 * 
 * @ClassName: RefreshCarVerifyActivity
 * @Description: 车辆刷新身份验证
 */
public class RefreshCarVerifyActivity extends BaseUserActivity implements
        CarInfoAction.RefreshCarListener {

    TextView tv_title, tv_right, car_error_tips, car_tips_txt, skip;
    EditText car_num_edt;
    Button car_verify_confirm;
    Context context;
    String aopsId;
    private CarInfoAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_register_car_varify);
        context = this;
        init(context);
        // The activity receives the refresh reply and all three error callbacks handled by the
        // base class.
        action = new CarInfoAction(context);
        action.setRefreshCarVerifyListener(this);
        action.setHttpErrorListener(this);
        action.setErrorCodeListener(this);
        action.setUnKnowErrorListener(this);

        super.onCreate(savedInstanceState);
    }

    private void init(Context context) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份验证");

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        car_tips_txt = (TextView) findViewById(R.id.tv_tip);
        // The plate shown in the prompt comes from the caller's auth_carNo extra.
        String auth_carNo = getIntent().getStringExtra("auth_carNo");
        car_tips_txt
                .setText("您的爱车["
                        + auth_carNo + "]正享受平安车险服务,请提供您留在平安的证件号码后6位,一边添加您的保单");

        car_num_edt = (EditText) findViewById(R.id.et_code);

        car_error_tips = (TextView) findViewById(R.id.error_tip);

        car_verify_confirm = (Button) findViewById(R.id.submit);

        skip = (TextView) findViewById(R.id.skip);
        // The layout's skip link is hidden on this screen.
        skip.setVisibility(View.GONE);

        aopsId = Preferences.getInstance(context).getUid();

        car_verify_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRefreshRequest();
            }
        });

    }

    private void sendRefreshRequest() {
        // Input is trimmed and must be at least six characters, so " 12345 " is rejected with the
        // hint. Longer input is sent whole and uppercased, so a trailing "x" becomes "X".
        if (!car_num_edt.getText().toString().trim().equals("")
                && car_num_edt.getText().toString().trim().length() >= 6) {
            car_error_tips.setVisibility(View.INVISIBLE);
            RequestParams params = new RequestParams();
            params.add("aopsID", aopsId);
            params.add("idCardLastNum", car_num_edt.getText().toString().trim()
                    .toUpperCase());
            action.sendRefreshCar(params);
            // Progress is shown after the request is queued and is dismissed at the start of
            // onRefreshCarListener.
            showProgress();
        } else {
            car_error_tips.setText("请输入证件号后6位");
            car_error_tips.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;

        };
    };

    @Override
    public void onRefreshCarListener(String result) {
        dismissProgress();
        LogUtil.e("http", "result=" + result);
        // <resultCode>000</resultCode> 成功
        // <resultCode>001</resultCode> 证件号码后6位输入有误
        // 其他 认证失败
        String resultCode = StringTools.getJson2Str(result, "resultCode");
        // Only "000" sets RESULT_OK and closes the page; the other two branches show a toast and
        // keep the page open for another try.
        if (resultCode.equals("000")) {
            MyToast.show(context, "您的身份认证通过");
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_right_out);
        } else if (resultCode.equals("001")) {
            MyToast.show(context, "证件号码后六位输入有误");
        } else {
            MyToast.show(context, "您的身份认证失败,请稍后再试");
        }
    }

}
