package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;

/**
 * 不随按钮点击自行关闭的提示框：按钮只回调监听，由调用方决定何时关闭（UnselfMessageDialogUtil 使用）。
 */
public class UnselfAlertDialog extends AlertDialog {

	public UnselfAlertDialog(Context context) {
		super(context);
		setAutoDismiss1(false);
		setAutoDismiss2(false);
	}

	/**
	 * @param isLeftAlignment 为 true 时内容左对齐，否则居中
	 */
	@Override
	public void setMessage(String message, boolean isLeftAlignment) {
		setMessage(message);
		TextView content = (TextView) findViewById(R.id.alert_content);
		if (content != null) {
			content.setGravity(isLeftAlignment ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
		}
	}
}
