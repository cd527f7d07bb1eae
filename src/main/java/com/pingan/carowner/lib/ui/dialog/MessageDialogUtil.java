/*
 * Keeps one shared AlertDialog and one shared progress dialog in static fields. The show methods
 * replace or reuse these, and the dismiss methods close them. Button and cancel callbacks are
 * registered through static setters and read only when a button is pressed or the dialog is
 * cancelled. Each alert callback clears them after running, so a registered callback fires at most
 * once. Because they are read late, callers may set them just after showing, as
 * showNetWorkSetingDialog does. showConfirmDialog instead builds an untracked system dialog.
 */
package com.pingan.carowner.lib.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.BitmapLoader;

import junit.framework.Assert;

/**
 * 弹出对话消息的工具类，将所有弹出对话的地方 都统一放到该类中，便于维护代码
 */
public class MessageDialogUtil {
	@SuppressWarnings("unused")
	private static final String TAG = MessageDialogUtil.class.getSimpleName();

	/**
	 * The most recently created alert. It stays referenced after dismissal, which is why isShow
	 * also checks isShowing.
	 */
	private static AlertDialog mAlertDialog;

	private static CustomProgressDialog mCustomProgressDialog;
	
	private static LoadingDialog mLoadingDialog;

	/**
	 * Any exception from dismiss is ignored, so this can be called whether or not the dialog's
	 * window still exists.
	 */
	public static void dismissAlertDialog() {
		try {
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public static void dismissLoadingDialog() {
		try {
			// Dismisses only while showing. Failures are printed, not rethrown.
			if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
				mCustomProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AlertDialog getAlertDialog() {
		return mAlertDialog;
	}

	/**
	 * @return 返回对话框是否显示
	 */
	public static boolean isShow() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			return true;
		}
		return false;
	}

	public interface OnLeftListener {
		public void onClick();
	}

	/**
	 * Static and shared: a later setLeftListener call overwrites the callback for whatever alert
	 * is currently showing.
	 */
	static OnLeftListener leftListener = null;

	public static void setLeftListener(OnLeftListener listener) {
		MessageDialogUtil.leftListener = listener;
	}

	public interface OnRightListener {
		public void onClick();
	}

	static OnRightListener rightListener = null;

	public static void setRightListener(OnRightListener listener) {
		MessageDialogUtil.rightListener = listener;
	}

	static DialogInterface.OnCancelListener cancelListener = null;

	public static void setCancelListener(DialogInterface.OnCancelListener listener) {
		MessageDialogUtil.cancelListener = listener;
	}

	/**
	 * 显示对话消息，一个按钮
	 * 
	 * @param context
	 * @param title
	 * @param content
	 */
	public static void showAlertDialog(Context context, String title, String content) {
		// With null button texts the left button keeps its layout label and the right button is
		// hidden, leaving one button.
		showAlertDialog(context, title, null, null, content, false, false);
	}

	/**
	 * 显示对话消息，两个按钮(自定义确定和取消按钮的字符)
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param leftText 左边按钮的文字
	 * @param rightText 右边按钮的文字
	 */
	public static void showAlertDialog(Context context, String title, String content, String leftText, String rightText) {
		// The public overloads take content before the button texts, while the seven-argument form
		// takes msg last; the arguments are reordered here.
		showAlertDialog(context, title, leftText, rightText, content, false, false);
	}
	
	/**
	 * 显示对话消息，两个按钮(自定义确定和取消按钮的字符)
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param leftText 左边按钮的文字
	 * @param rightText 右边按钮的文字
	 * @param canNotCancel 是否能取消
	 */
	public static void showAlertDialog(Context context, String title, String content, String leftText, String rightText, boolean canNotCancel) {
		showAlertDialog(context, title, leftText, rightText, content, false, canNotCancel);
	}

	/**
	 * 显示对话消息
	 * 
	 * @param context
	 * @param title
	 * @param leftText
	 * @param rightText
	 * @param msg
	 */
	public static void showAlertDialog(Context context, String title, String leftText, String rightText, String msg, boolean isHtml, boolean canNotCancel) {
		try {
			// Any exception from building or showing the dialog is printed and swallowed, so
			// callers never see the failure.
			showDialogCatchException(context, title, leftText, rightText, msg, isHtml, canNotCancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void showDialogCatchException(Context context, String title, String leftText, String rightText, String msg, boolean isHtml, boolean canNotCancel) {
		// If the same context is already showing the dialog, the request is dropped and the title
		// and message are not updated. A different context gets a new dialog, and the old one is
		// dismissed.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			if (context != null) {
				Context dialogContext = mAlertDialog.getContext();
				if (dialogContext == context || (dialogContext instanceof ContextWrapper
						&& ((ContextWrapper) dialogContext).getBaseContext() == context)) {
					return;
				}
				try {
					mAlertDialog.dismiss();
				} catch (RuntimeException e) {
					// Its activity may be gone already, and its window with it.
					e.printStackTrace();
				}
			}
		}
		// A finishing activity gets no dialog. mAlertDialog then still refers to the previous
		// dialog.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		// A fresh dialog is built for every request that gets this far; nothing from the previous
		// dialog is carried over.
		mAlertDialog = new AlertDialog(context);
		mAlertDialog.setTitle(title);
		mAlertDialog.setCanNotCancel(canNotCancel);

		if (!BitmapLoader.isEmpty(title)) {
			mAlertDialog.setTitle(title);
		}
		mAlertDialog.setMessage(msg,isHtml);

		// An empty left text keeps the label from the layout.
		if (!BitmapLoader.isEmpty(leftText)) {
			mAlertDialog.setBtn1Text(leftText);
		}
		// The left button is always shown. Its callback runs leftListener, then clears both button
		// listeners; auto-dismiss then closes the dialog.
		mAlertDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick();
				}
				leftListener = null;
				rightListener = null;
			}
		});
		// An empty right text hides the second button, giving a one-button dialog.
		if (BitmapLoader.isEmpty(rightText)) {
			mAlertDialog.setBtn2Visible(false);
		} else {
			mAlertDialog.setBtn2Visible(true);
			mAlertDialog.setBtn2Text(rightText);
			mAlertDialog.setBtn2ClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rightListener != null) {
						rightListener.onClick();
					}
					rightListener = null;
					leftListener = null;
				}
			});
		}
		// Runs when the dialog is cancelled, for example by back while cancellable. It is the only
		// path that clears cancelListener; the button callbacks leave it set.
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
	 * 设置网络的对话框
	 */
	public static void showNetWorkSetingDialog(final Activity context) {
		// Throws junit's AssertionFailedError if context is null.
		Assert.assertNotNull(context);
		showAlertDialog(context, context.getString(R.string.dialog_defalut_title), "网络不可用，请检查手机网络设置", "取消", "设置网络");
		// Set after showing, which works because the listener is read only when the button is
		// pressed. If the show was dropped, the listener applies to whichever alert is already
		// showing.
		setRightListener(new OnRightListener() {

			@Override
			public void onClick() {
				Intent mIntent = new Intent();
				// On API 14 and later this opens the general Settings screen; older versions start
				// the wireless settings activity by class name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				} else {
					mIntent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				}
				context.startActivity(mIntent);
			}
		});
	}
	
	/**
	 * 系统样式的确认框：positiveRes 为确定按钮文字；negativeRes 为 -1 时不显示取消按钮。
	 */
	public static void showConfirmDialog(Context context, String content, int positiveRes,
			DialogInterface.OnClickListener positive, int negativeRes, DialogInterface.OnClickListener negative) {
		// The system dialog is not stored, so dismissAlertDialog and isShow never see it.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context).setMessage(content)
				.setPositiveButton(positiveRes, positive);
		// -1 is the sentinel for "no negative button"; any other value must be a valid string
		// resource id.
		if (negativeRes != -1) {
			builder.setNegativeButton(negativeRes, negative);
		}
		builder.show();
	}

	public static void showLoadingDialog(Context context, String msg, boolean canCancel) {
		// Runs only when no progress dialog is showing. A dialog that is already showing is left
		// in place, and this call's msg and canCancel are ignored.
		if (mCustomProgressDialog == null || !mCustomProgressDialog.isShowing()) {
			if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
				Context cxt = mCustomProgressDialog.getContext();
				if (context != null) {
					if (cxt != context) {
						mCustomProgressDialog.dismiss();
					} else {
						return;
					}
				}
			}
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					return;
				}
			}
			// Each new progress dialog gets the default title. The message is set only when msg is
			// non-empty.
			mCustomProgressDialog = CustomProgressDialog.createDialog(context);
			mCustomProgressDialog.setTitle(R.string.dialog_defalut_title);
			if (!BitmapLoader.isEmpty(msg)) {
				mCustomProgressDialog.setMessage(msg);
			}
			// Controls whether back can cancel the progress dialog.
			mCustomProgressDialog.setCancelable(canCancel);
			mCustomProgressDialog.show();
		}
	}
}
