package com.pingan.carowner.oneacount.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.oneacount.ui.login.LoginSessionManager;
import com.pingan.carowner.oneacount.ui.presenter.LoginDataManager;
import com.pingan.carowner.oneacount.ui.presenter.LoginView;

/**
 * 一账通登录的第一步：手机号 + 短信验证码（需要时加图形验证码）登录。登录成功后回到登录前的页面。
 */
public class LoginFragment extends Fragment implements LoginView {

	private EditText phoneInput;
	private EditText codeInput;
	private EditText captchaInput;
	private ImageView captchaImage;
	private Button codeButton;
	private String captchaId;
	private CountDownTimer countDown;
	private final LoginDataManager presenter = LoginDataManager.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		phoneInput = new EditText(activity);
		phoneInput.setHint("请输入手机号");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		String mobile = presenter.getMobilePhone();
		if (mobile != null) {
			phoneInput.setText(mobile);
		}
		root.addView(phoneInput);

		LinearLayout captchaRow = new LinearLayout(activity);
		captchaInput = new EditText(activity);
		captchaInput.setHint("图形验证码");
		captchaImage = new ImageView(activity);
		captchaRow.addView(captchaInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		captchaRow.addView(captchaImage);
		captchaRow.setVisibility(View.GONE);
		root.addView(captchaRow);
		captchaImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.refreshCaptcha(activity);
			}
		});

		LinearLayout codeRow = new LinearLayout(activity);
		codeInput = new EditText(activity);
		codeInput.setHint("请输入验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeButton = new Button(activity);
		codeButton.setText("获取验证码");
		codeRow.addView(codeInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		codeRow.addView(codeButton);
		root.addView(codeRow);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (!BitmapLoader.isPhoneNumber(phone)) {
					showMessage("请输入正确的手机号");
					return;
				}
				if (captchaInput.getVisibility() == View.VISIBLE && ((View) captchaInput.getParent()).getVisibility() == View.VISIBLE) {
					String captcha = captchaInput.getText().toString().trim();
					if (captcha.length() < 4) {
						showMessage("请输入正确的图形验证码");
						return;
					}
					presenter.sendCodeWithCaptcha(activity, phone, captchaId, captcha);
				} else {
					presenter.sendCode(activity, phone);
				}
			}
		});

		Button loginButton = new Button(activity);
		loginButton.setText("登录");
		root.addView(loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				String code = codeInput.getText().toString().trim();
				if (!BitmapLoader.isPhoneNumber(phone)) {
					showMessage("请输入正确的手机号");
				} else if (!code.matches("\\d{4,7}")) {
					showMessage("请输入正确的验证码");
				} else {
					presenter.login(activity, phone, code);
				}
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.registerView(this);
	}

	@Override
	public void onPause() {
		presenter.registerView(null);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		cancelCountDown();
		super.onDestroyView();
	}

	private void ui(Runnable r) {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(r);
		}
	}

	@Override
	public void onCaptchaLoaded(final Bitmap bitmap, String captchaToken) {
		captchaId = captchaToken;
		ui(new Runnable() {
			@Override
			public void run() {
				captchaImage.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public void showMessage(final String message) {
		ui(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void setCodeInputFocusable(boolean enabled) {
		codeInput.setFocusableInTouchMode(enabled);
	}

	@Override
	public void cancelCountDown() {
		if (countDown != null) {
			countDown.cancel();
			countDown = null;
		}
		codeButton.setEnabled(true);
		codeButton.setText("获取验证码");
	}

	@Override
	public void showProgressDialog() {
		ui(new Runnable() {
			@Override
			public void run() {
				codeButton.setEnabled(false);
			}
		});
	}

	@Override
	public void hideProgressDialog() {
		ui(new Runnable() {
			@Override
			public void run() {
				if (countDown == null) {
					codeButton.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void showCaptchaDialog() {
		ui(new Runnable() {
			@Override
			public void run() {
				((View) captchaInput.getParent()).setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void startCountDown() {
		ui(new Runnable() {
			@Override
			public void run() {
				codeButton.setEnabled(false);
				countDown = new CountDownTimer(61 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
					}

					@Override
					public void onFinish() {
						countDown = null;
						codeButton.setEnabled(true);
						codeButton.setText("重新获取");
					}
				}.start();
			}
		});
	}

	@Override
	public void focusCodeInput() {
		ui(new Runnable() {
			@Override
			public void run() {
				codeInput.requestFocus();
			}
		});
	}

	@Override
	public void clearCaptchaComposing() {
		ui(new Runnable() {
			@Override
			public void run() {
				captchaInput.setText("");
			}
		});
	}

	@Override
	public void showCaptchaError() {
		showMessage("验证码错误, 请重试");
	}

	@Override
	public void clearCodeComposing() {
		ui(new Runnable() {
			@Override
			public void run() {
				codeInput.setText("");
			}
		});
	}

	@Override
	public void onCodeSent() {
		showMessage("验证码已发送，请注意查收");
	}

	@Override
	public void openAgreementPage() {
		Intent intent = new Intent(getActivity(), com.pingan.carowner.browser.deprecated.COWebViewActivity.class);
		intent.putExtra("url", com.pingan.carowner.lib.util.AppConfig.userAgreementUrl);
		startActivity(intent);
	}

	@Override
	public void onIdle() {
		hideProgressDialog();
	}

	@Override
	public void showLoginFailed() {
		showMessage("登录失败，请重试");
	}

	/**
	 * 登录成功：回到登录前的页面 (loginFrom)，关闭登录页面
	 */
	@Override
	public void onLoginSuccess(String aopsId) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		String loginFrom = LoginSessionManager.getInstance().getLoginFrom();
		if (loginFrom != null && loginFrom.length() > 0) {
			try {
				Intent intent = new Intent(activity, Class.forName(loginFrom));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				showMessage("登录成功");
			}
		}
		LoginSessionManager.getInstance().clear();
		LoginChecker.getInstance().onLoginFinished();
	}
}
