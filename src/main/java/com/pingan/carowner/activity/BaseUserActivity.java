/*
 * Base for user-facing screens: it shows and hides one reusable progress dialog, and turns network
 * and server error callbacks into toasts, dialogs or a logout. onCreate stores the context and
 * registers the activity as the ApiManager callback, so errors arrive here. All error paths, typed
 * ones included, end up in onErrorCodeListener(ErrorInfo) or a toast. A forced-update reply
 * records a preference and returns to MainActivity.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.lib.net.api.ApiManager;
import com.pingan.carowner.lib.net.api.ApiManager.ApiCallback;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.login.LoginUtil;

import org.json.JSONObject;

public class BaseUserActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, ErrorListener, ApiCallback,
		OnErrorCodeListener, HttpErrorListener, UnknowErrorListener, NetErrorListener {

	/**
	 * Set in onCreate; before that, showProgress(String) and dismissProgress do nothing.
	 */
	Context ctx;
	/**
	 * Created on first use by either showProgress overload, then reused. Cancelling it calls the
	 * empty onCancel.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * 
	 * 关闭加载对话框
	 */
	public void dismissProgress() {
		// Any exception from dismissing is swallowed, so callers can call this at any time,
		// including when no dialog exists.
		try {
			if (ctx == null)
				return;
			if (progressDialog != null) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * 创建页面，注册接口回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		ApiManager.getInstance(ctx).setCallback(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * 
	 * 资源回收，触发GC
	 */
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setCheckSucessData(JSONObject jsonObject) {
		if (jsonObject != null) {
			// Only the value "1" forces an update. The preference is written before MainActivity
			// is started, and CLEAR_TOP removes the activities stacked above an existing
			// MainActivity.
			if (jsonObject.optString("isForceUpdate").equals("1")) {// 强制更新标示
				// 1 必须更新
				UserSession.getInstance(ctx).getPreferences().edit()
						.putString("force_update", "1").commit();
				Intent intent = new Intent(ctx, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	@Override
	public void setCheckErrorData(String str) {
	}

	@Override
	public void onErrorCodeListener(ErrorInfo error) {
		dismissProgress();
		int code = error.code;
		// Codes 10008 and 10009 log the user out, show the server message in one dialog, and set
		// the firstPageInfo preference to 1.
		if (code == 10008 || code == 10009) {
			LoginUtil.logout(getApplicationContext());
			// 弹出提示框显示信息内容
			if (!MessageDialogUtil.isShow()) {
				MessageDialogUtil.showAlertDialog(this,
						getString(R.string.dialog_defalut_title),
						error.message, "确定", null, true);
			}
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(ctx);
			Editor ed = shared.edit();
			ed.putInt("firstPageInfo", 1);
			ed.commit();
			// 弹出框设置关闭事件
			MessageDialogUtil.setLeftListener(new LeftClickListener(this));
		} else if (code == 10014) {
			ApiManager.getInstance(ctx).clear();
			LoginUtil.logout(getApplicationContext());
		} else if (code != AppConfig.ignoredErrorCode) {
			BitmapLoader.showToast(BaseUserActivity.this, error.message);
		}
	}

	/**
	 * http.action 各 Action 交来的错误码，按同一规则处理。
	 */
	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		// Wraps the typed error code so it follows the same rules as the ErrorInfo path.
		onErrorCodeListener(new ErrorInfo(errorCode.errorCode, errorCode.msg));
	}

	public void onNetAvariableListener() {
		dismissProgress();
		BitmapLoader.showToast(BaseUserActivity.this,
				getString(R.string.error_net));
	}

	public void onHttpErrorListener(int code) {
		dismissProgress();
		BitmapLoader.showToast(BaseUserActivity.this,
				getString(R.string.error_host));
	}

	public void onUnknowErrorListener(int code) {
		dismissProgress();
		BitmapLoader.showToast(BaseUserActivity.this,
				getString(R.string.error_unknow));
	}

	protected void toastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void toastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The dialog is only created here when ctx is set. The text argument does not change the
	 * dialog.
	 */
	public void showProgress(String text) {
		if (ctx == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(ctx);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
		}
		if (progressDialog != null) {

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public void showProgress() {
		// Times only the dialog creation step and logs the elapsed milliseconds. Unlike the other
		// overload, it does not check ctx.
		long startTime = System.currentTimeMillis();
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(ctx);
			progressDialog.setTitle(R.string.dialog_defalut_title);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
		}
		long elapsed = System.currentTimeMillis() - startTime;
		LogUtil.info("BaseUserActivity", "showProgress time:" + elapsed);
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

}
