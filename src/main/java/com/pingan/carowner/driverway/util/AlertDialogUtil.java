package com.pingan.carowner.driverway.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.pingan.carowner.driverway.view.AlertDialogView;

public class AlertDialogUtil {

	private static AlertDialogView mAlertDialog;

	/**
	 * 显示弹出类对话框
	 * 
	 * @param context
	 * @param btn1Text
	 *            左边或者唯一按钮的文字描述,唯一按钮不显示传null或""
	 * @param title
	 *            用于显示主题,不显示主题传null或""
	 * @param content
	 *            内容
	 * @param listener
	 *            用户点击左边或者唯一按钮的相应事件监听器
	 */
	public static void showDialog(Context context, String btn1Text,
			String title, String content, String bgcolor,String point,String money,String tip,
			boolean canNotCancel, View.OnClickListener listener) {
		// A new dialog is built only when none exists, the last one is no longer showing, the
		// context is null, or the context differs (a dialog context wrapping this one counts as
		// the same). Otherwise the call is ignored while a dialog is showing.
		if (null == mAlertDialog || !mAlertDialog.isShowing()
				|| null == context || (mAlertDialog.getContext() != context
				&& !(mAlertDialog.getContext() instanceof ContextWrapper
				&& ((ContextWrapper) mAlertDialog.getContext()).getBaseContext() == context))) {
			// A finishing Activity gets no dialog, since its window is going away.
			if (context instanceof Activity
					&& ((Activity) context).isFinishing()) {
				return;
			} else {
				mAlertDialog = new AlertDialogView(context);
				mAlertDialog.setTitle(title);
				mAlertDialog.setCanNotCancel(canNotCancel);
				mAlertDialog.setContent(content);
				mAlertDialog.setType(bgcolor);
				mAlertDialog.setPoint(point);
				mAlertDialog.setMoney(money);
				mAlertDialog.setTip(tip);
				mAlertDialog.setBtn1Text(btn1Text);
				mAlertDialog.setBtn1ClickListener(listener);
				mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mAlertDialog == dialog) {
							mAlertDialog = null;
						}
					}
				});
				mAlertDialog.show();
			}

		}
	}

}
