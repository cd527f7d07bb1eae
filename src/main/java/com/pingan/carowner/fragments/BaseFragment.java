/*
 * Base for fragments that share a progress dialog and react to error callbacks from two networking
 * layers. onCreate stores the host activity as context and registers the fragment as the
 * ApiManager callback. Error callbacks dismiss the progress dialog. Coded errors are sorted into
 * one of three outcomes: a plain alert, a forced logout with session reset and return to the main
 * screen, or a logout followed by an update check. Update results reach setCheckSucessData, which
 * flags a forced update in user preferences and brings MainActivity to the top. onResume and
 * onPause forward to the analytics agent.
 */
package com.pingan.carowner.fragments;

import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.entity.UserEntity;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.lib.net.api.ApiManager;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.driverway.service.AMapLocationService;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements ErrorListener, ApiManager.ApiCallback, OnErrorCodeListener,
		HttpErrorListener, UnknowErrorListener, NetErrorListener {

	/**
	 * Host activity, assigned in onCreate; the error and progress paths read it, so they assume
	 * onCreate has already run.
	 */
	Context context;
	private CustomProgressDialog progressDialog;

	public BaseFragment() {
		if (getActivity() != null)
			context = getActivity();
	}

	public void dismissProgress() {

		// Any exception from isShowing or dismiss is swallowed, so a dialog whose window is
		// already gone does not crash the caller.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Context is assigned first because ApiManager.getInstance is given it.
		context = getActivity();
		ApiManager.getInstance(context).setApiCallback(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * @param e
	 */
	@Override
	public void onErrorCodeListener(ErrorListener.ErrorInfo e) {
		dismissProgress();
		// The default label comes first, but Java still runs it only when no case matches, so
		// 10008, 10009 and 10014 skip it.
		switch (e.code) {
		default:
			// Codes equal to AppConfig.IGNORED_ERROR_CODE show nothing. Other codes show an alert
			// with a fixed confirm label, unless an alert is already on screen, so a burst of
			// errors yields one dialog.
			if (e.code == AppConfig.IGNORED_ERROR_CODE) {

			} else {

				if (!MessageDialogUtil.isShow()) {

					MessageDialogUtil.showAlertDialog(context, context.getString(R.string.dialog_defalut_title), e.message, "确定", null);

				}
			}
			break;

		case 10008:
		case 10009:

			// Codes 10008 and 10009 log out at once, before the alert. The session cleanup and
			// navigation wait for the alert's left button.
			LoginUtil.logout(context.getApplicationContext());
			if (!MessageDialogUtil.isShow()) {

				MessageDialogUtil
						.showAlertDialog(context, getString(R.string.dialog_defalut_title), e.message, "确定", null);

			}
			
			// Stores firstPageInfo = 1 in the default preferences with a synchronous commit.
			PreferenceManager.getDefaultSharedPreferences(context)
			.edit().putInt("firstPageInfo", 1).commit();
			MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

				@Override
				public void onClick() {
					// The cleanup runs only if the fragment still has a live, non-finishing
					// activity; otherwise the click does nothing beyond the earlier logout.
					if (context != null && getActivity() != null && !getActivity().isFinishing()) {

						

						// Clears the uid, the stored users, the service flag, the location
						// service, the session id and the token before navigating, so the next
						// screens see a logged-out state.
						UserSession.getInstance(context).setUid("");
						UserEntity.deleteAll();
						PreferenceManager.getDefaultSharedPreferences(context)
						.edit().putBoolean("PingAnXing_Service", false).commit();
						
						Intent locationServiceIntent = new Intent(context, AMapLocationService.class);
						context.stopService(locationServiceIntent);
						UserSession.getInstance(context).setSessionId("");
						UserSession.getInstance(context).setToken("");
			
						// CLEAR_TOP with no animation returns to MainActivity and removes the
						// activities above it. If LoginChecker then reports no login, the login
						// screen opens on top with MainActivity's class name as loginFrom.
						Intent intent = new Intent(context, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						getActivity().overridePendingTransition(0, 0);
						if (!LoginChecker.getInstance().checkLogin(getActivity(), MainActivity.class.getName())) {
							Intent loginIntent = new Intent(context, CommonRegisterAndLoginActivity.class);
							loginIntent.putExtra("loginFrom", MainActivity.class.getName());
							startActivity(loginIntent);
						}
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}

				}
			});

			break;
		case 10014:
			// Code 10014 logs out and then asks ApiManager for an update check; no alert is shown.
			LoginUtil.logout(context.getApplicationContext());
			
			ApiManager.getInstance(context).checkUpdate();

			break;
		}

	}

	/**
	 * http.action 的错误码回调，按 onErrorCodeListener(ErrorInfo) 处理
	 */
	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		onErrorCodeListener(new ErrorListener.ErrorInfo(errorCode.errorCode, errorCode.msg));
	}

	/**
	 * @param reqCode
	 */
	public void onHttpErrorListener(int reqCode) {
		dismissProgress();

	}

	/**
	 * 网络连接异常
	 */

	public void onNetAvariableListener() {

	}

	/**
	 * 无知的错误提示
	 * 
	 * @param reqCode
	 */
	public void onUnknowErrorListener(int reqCode) {
		dismissProgress();

	}

	/**
	 * Requires the context from onCreate. The dialog is created once, lazily, and reused, and show
	 * is skipped while it is visible, so repeated calls open only one dialog.
	 */
	public void showProgress() {
		if (context != null) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.setTitle(R.string.dialog_defalut_title);
				progressDialog.setCancelable(true);
			}
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

	}

	@Override 
	public void onPause() {
		super.onPause();
		TCAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(getActivity());
	}

	@Override
	public void setCheckErrorData(String data) {
	}

	@Override
	public void setCheckSucessData(JSONObject json) {
		// Ignored when the fragment is detached or the JSON is null. optString yields an empty
		// string for a missing key, so only the exact value "1" triggers the forced update.
		if (isAdded() && json != null) {
			String isForce = json.optString("isForceUpdate");

			if (isForce.equals("1")) {
				// The force_update flag is committed before MainActivity is brought to the top
				// with CLEAR_TOP.
				UserSession.getInstance(context).getPreferences().edit().putString("force_update", "1").commit();
				Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
}
