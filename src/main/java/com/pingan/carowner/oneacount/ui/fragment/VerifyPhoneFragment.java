package com.pingan.carowner.oneacount.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.oneacount.ui.login.LoginSessionManager;

import org.json.JSONObject;

/**
 * 一账通登录的第二步：确认或绑定手机号。向该手机号发短信验证码，提交验证码完成验证
 * （verifyType：confirm 确认已留存的手机号，add 绑定新手机号）。
 */
public class VerifyPhoneFragment extends Fragment {

	/** 发送验证手机号的短信验证码 */
	public static final String URL_SEND_CODE = Constants.HOST + "do/app/oneaccount/sendVerifyCode.json";
	/** 提交手机号验证 */
	public static final String URL_VERIFY = Constants.HOST + "do/app/oneaccount/verifyPhone.json";

	private EditText phoneInput;
	private EditText codeInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		final LoginChecker checker = LoginChecker.getInstance();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		TextView tip = new TextView(activity);
		tip.setText("为了您的账户安全，请验证手机号");
		root.addView(tip);

		phoneInput = new EditText(activity);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setHint("请输入手机号");
		if (checker.getVerifyMobile() != null) {
			phoneInput.setText(checker.getVerifyMobile());
		}
		root.addView(phoneInput);

		LinearLayout codeRow = new LinearLayout(activity);
		codeInput = new EditText(activity);
		codeInput.setHint("请输入验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		final Button codeButton = new Button(activity);
		codeButton.setText("获取验证码");
		codeRow.addView(codeInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		codeRow.addView(codeButton);
		root.addView(codeRow);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseRequest request = verifyRequest(URL_SEND_CODE, new Runnable() {
					@Override
					public void run() {
						toast("验证码已发送，请注意查收");
					}
				});
				request.getParams().put("mobilePhone", phoneInput.getText().toString().trim());
				RequestManager.getInstance().execute(activity, request);
			}
		});

		Button submit = new Button(activity);
		submit.setText("确定");
		root.addView(submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeInput.getText().toString().trim();
				if (!code.matches("\\d{4,7}")) {
					toast("请输入正确的验证码");
					return;
				}
				BaseRequest request = verifyRequest(URL_VERIFY, new Runnable() {
					@Override
					public void run() {
						toast("手机号验证成功");
						checker.onLoginFinished();
					}
				});
				request.getParams().put("mobilePhone", phoneInput.getText().toString().trim());
				request.getParams().put("dynamicCode", code);
				RequestManager.getInstance().execute(activity, request);
			}
		});
		return root;
	}

	private void toast(String message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/** 带上验证信息的请求，resultCode 为 "00" 时执行 onOk，否则提示 resultMsg */
	private BaseRequest verifyRequest(final String url, final Runnable onOk) {
		LoginChecker checker = LoginChecker.getInstance();
		BaseRequest request = new BaseRequest(getActivity()) {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if ("00".equals(json.optString("resultCode"))) {
					onOk.run();
				} else {
					toast(json.optString("resultMsg", "验证失败，请重试"));
				}
			}

			@Override
			public void onFailure(int code, String message) {
				toast("网络不给力，请稍后再试");
			}
		};
		request.getParams().put("userId", checker.getVerifyUserId() == null ? "" : checker.getVerifyUserId());
		request.getParams().put("verifyFlag", checker.getVerifyFlag() == null ? "" : checker.getVerifyFlag());
		request.getParams().put("seqNo", checker.getVerifySeqNo() == null ? "" : checker.getVerifySeqNo());
		String type = LoginSessionManager.getInstance().getVerifyType();
		request.getParams().put("verifyType", type == null ? "confirm" : type);
		return request;
	}
}
