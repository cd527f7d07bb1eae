/*
 * Shows the app's dialogs through static helpers: confirm dialogs that report the chosen button
 * through DialgBack, an exit confirmation that ends the process, and one shared waiting dialog.
 * The waiting dialog and the context it was built for are held in static fields. showProgress
 * creates or reuses the dialog, and closeProgress dismisses it and clears both fields, so the two
 * calls must be paired around each wait.
 */
package com.pingan.carowner.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogHelper {
	public static String message;
	public static int code = 1;
	private static ProgressDialog mProgress;
	private static Context mProgressContext;


	/**
	 * 提示对话框
	 *
	 * @param context
	 * @param msg
	 */
	public static void showConfirmDialog(final Context context, String msg,
			final DialgBack dlgBack) {
		// dlgBack is called only from a button click, after which the dialog is dismissed; closing
		// the dialog another way, such as with the back key, calls neither method.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dlgBack.confirmBack();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dlgBack.cancelBack();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * 提示对话框
	 *
	 * @param context
	 * @param msg
	 */
	public static void showConfirmDialog(final Context context, String leftTxt,String rightTxt, String msg,
			final DialgBack dlgBack) {
		// leftTxt labels the positive button, which calls confirmBack, and rightTxt labels the
		// negative one, which calls cancelBack; the platform theme decides where each appears on
		// screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton(leftTxt,
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dlgBack.confirmBack();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(rightTxt,
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dlgBack.cancelBack();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}	
	/**
	 * Callback for the confirm dialogs; each button click calls exactly one of its two methods.
	 */
	public interface DialgBack {
		public void cancelBack();

		public void confirmBack();
	}	
	/**
	 * 显示等待 dialog
	 *
	 * @param context
	 *            Context
	 * @param message
	 *            等待提示语句
	 */
	public static void showProgress(final Context context, CharSequence message) {
		// One static dialog is reused only for the same context; a call with a different
		// context closes the old dialog and builds a new one for that context.
		if (mProgress == null || mProgressContext != context) {
			closeProgress();
			mProgress = new ProgressDialog(context);
			mProgressContext = context;
		}
		// 设置ProgressDialog 提示信息
		mProgress.setMessage(message);
		// 设置ProgressDialog 的进度条是否不明确
		mProgress.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		mProgress.setCancelable(false);
		// The check avoids calling show again when a dialog that is still on screen is reused for
		// a new message.
		if(!mProgress.isShowing()){
			mProgress.show();
		}
		// 按返回键时关闭等待框
		mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The back key still closes the dialog through this listener, although the dialog
				// is not cancelable. Returning false leaves the event unconsumed, and the call for
				// the key-up event finds mProgress already null and does nothing.
				switch(keyCode){
					case  KeyEvent.KEYCODE_BACK:
						closeProgress();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * The fields are cleared only when the dialog was showing, so a built but hidden dialog stays
	 * stored and is reused by the next showProgress with the same context. If dismiss throws, the
	 * exception is caught and printed, and the fields keep their values.
	 */
	public static void closeProgress() {
		try {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
				mProgress = null;
				mProgressContext = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Confirm dismisses the dialog and then calls appExit; cancel only dismisses it.
     */
    public static void Exitdialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        appExit(context);
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Asks ActivityManager to restart this package, then System.exit(1) ends the process with
     * status 1, so nothing after it runs.
     */
    public static void appExit(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("package=" + context.getPackageName());        
        manager.restartPackage(context.getPackageName());
        System.exit(1);
    }	
}
