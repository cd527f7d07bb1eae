/*
 * Keeps one alert dialog and one loading dialog for the whole process in static fields, so any
 * screen can show, query or dismiss them without holding a reference. The button and cancel
 * callbacks are static too. A caller sets the left and right listeners before calling
 * showAlertDialog, and the dialog's click handlers read them when clicked, not when shown. A
 * cancel clears all three listeners, while a button click or dismissDialog leaves them in place
 * for the next dialog.
 */
package com.pingan.carowner.driverway.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.paframe.util.log.LogUtil;

public class UnselfMessageDialogUtil {
	private static final String TAG = UnselfMessageDialogUtil.class
			.getSimpleName();

	/**
	 * Replaced by each showAlertDialog call that gets past its checks; the previous instance is
	 * dropped.
	 */
	private static UnselfAlertDialog mAlertDialog = null;
	private static CustomProgressDialog mCustomProgressDialog;

	public static UnselfAlertDialog getAlertDialog() {
		return mAlertDialog;
	}

	/**
	 * Shared by every alert shown through this class. A listener set for one dialog stays in
	 * effect for later dialogs until a cancel clears it.
	 */
	static OnLeftListener leftListener = null;
	static OnRightListener rightListener = null;
	static DialogInterface.OnCancelListener cancelListener = null;

	public static void setLeftListener(OnLeftListener leftListener) {
		UnselfMessageDialogUtil.leftListener = leftListener;
	}

	public static void setRightListener(OnRightListener rightListener) {
		UnselfMessageDialogUtil.rightListener = rightListener;
	}

	public interface OnLeftListener {
		public void onClick();
	}

	public interface OnRightListener {
		public void onClick();
	}

	public static boolean isShow() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * With both button texts null, the second button is hidden and the first button's text is not
	 * set here.
	 */
	public static void showAlertDialog(Context context, String title, String msg) {
		showAlertDialog(context, title, null, null, msg, false, false);
	}

	/**
	 * The argument order differs: this overload takes msg before the button texts, while the full
	 * method takes the button texts first, so the forwarding call reorders them.
	 */
	public static void showAlertDialog(Context context, String title,
			String msg, String btn1Text, String btn2Text) {
		showAlertDialog(context, title, btn1Text, btn2Text, msg, false, false);
	}

	public static void showAlertDialog(Context context, String title,
			String msg, String btn1Text, String btn2Text, boolean canNotCancel) {
		showAlertDialog(context, title, btn1Text, btn2Text, msg, false,
				canNotCancel);
	}

	public static void showAlertDialog(Context context, String title,
			String btn1Text, String btn2Text, String msg,
			boolean isLeftAlignment, boolean canNotCancel) {

		// The same context (or one the dialog's context wraps) already showing a dialog is a
		// no-op. For a different context the old dialog is dismissed and replaced by a new one.
		if ((mAlertDialog != null) && mAlertDialog.isShowing()
				&& (context != null)) {
			Context dialogContext = mAlertDialog.getContext();
			if (dialogContext == context || (dialogContext instanceof ContextWrapper
					&& ((ContextWrapper) dialogContext).getBaseContext() == context)) {
				LogUtil.log(TAG, "alertDialog.isShowing()");
				return;
			} else {
				try {
					mAlertDialog.dismiss();
				} catch (RuntimeException e) {
					// Its activity may be gone already, and its window with it.
					e.printStackTrace();
				}
				LogUtil.log(TAG,
						"alertDialog.isShowing() but is not current context!");
			}
		}
		// A finishing activity cannot host a new window, so nothing is shown. If an old dialog was
		// dismissed above, the static field still refers to it.
		if ((context instanceof Activity)
				&& (((Activity) context).isFinishing())) {
			return;
		}
		mAlertDialog = new UnselfAlertDialog(context);
		mAlertDialog.setTitle(title);
		mAlertDialog.setCanNotCancel(canNotCancel);
		mAlertDialog.setCanceledOnTouchOutside(true);
		if (!BitmapLoader.isEmpty(title)) {
			mAlertDialog.setTitle(title);
		}
		mAlertDialog.setMessage(msg, isLeftAlignment);
		if (!BitmapLoader.isEmpty(btn1Text)) {
			mAlertDialog.setBtn1Text(btn1Text);
		}
		// The handler reads the static field at click time, so the listener that runs is whichever
		// was set last, even if it was set after show.
		mAlertDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick();
				}
			}
		});
		// A null or empty second text hides the button, and no click handler is attached to it.
		if (BitmapLoader.isEmpty(btn2Text)) {
			mAlertDialog.setBtn2Visible(false);
		} else {
			mAlertDialog.setBtn2Visible(true);
			mAlertDialog.setBtn2Text(btn2Text);
			mAlertDialog.setBtn2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightListener != null) {
						rightListener.onClick();
					}

				}
			});
		}
		// Only a cancel resets the listeners. Button clicks and dismissDialog leave them set.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel(dialog);
				}
				cancelListener = null;
				leftListener = null;
				rightListener = null;
			}
		});
		mAlertDialog.show();
	}

	/**
	 * 显示“正在加载中”的对话框
	 */
	public static void showLoadingDialog(final Context context,
			final String title, final boolean needKillAct) {
		// 已在显示时不重复创建
		if ((mCustomProgressDialog != null) && mCustomProgressDialog.isShowing()) {
			return;
		}

		if ((mCustomProgressDialog != null) && mCustomProgressDialog.isShowing()
				&& (context != null)) {

			if (mCustomProgressDialog.getContext() == context) {
				LogUtil.log(TAG, "mCustomProgressDialog.isShowing()");
				return;
			} else {
				mCustomProgressDialog.dismiss();
				LogUtil.log(TAG,
						"mCustomProgressDialog.isShowing() but is not current context!");
			}
		}
		// Same finishing-activity check as the alert path, so a loading dialog is never built for
		// a closing screen.
		if ((context instanceof Activity)
				&& (((Activity) context).isFinishing())) {
			return;
		}
		mCustomProgressDialog = CustomProgressDialog.createDialog(context);
		// A null or empty title falls back to the default title string resource.
		if (BitmapLoader.isEmpty(title)) {
			mCustomProgressDialog.setTitle(R.string.dialog_defalut_title);
		} else {
			mCustomProgressDialog.setTitle(title);
		}
		mCustomProgressDialog.show();
	}

	/** 关闭当前的提示框 */
	public static void dismissDialog() {
		// Neither the field nor the listeners are cleared. isShow reports false afterwards only
		// because the dialog is no longer showing.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	public static void dismissLoadingDialog() {
		// Unlike dismissDialog, this calls dismiss even when the loading dialog is not showing.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
		}
	}

}
