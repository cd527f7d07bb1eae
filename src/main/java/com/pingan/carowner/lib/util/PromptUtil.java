package com.pingan.carowner.lib.util;

import android.content.Context;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 提示框：只有“确定”；带回调时点“确定”执行回调。
 */
public class PromptUtil {

	public static void show(Context context, String message) {
		MessageDialogUtil.setLeftListener(null);
		MessageDialogUtil.showAlertDialog(context, "提示", message, "确定", null);
	}

	public static void show(Context context, String message, MessageDialogUtil.OnLeftListener onConfirm) {
		MessageDialogUtil.showAlertDialog(context, "提示", message, "确定", null);
		MessageDialogUtil.setLeftListener(onConfirm);
	}
}
