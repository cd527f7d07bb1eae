package com.pingan.carowner.lib.ui.dialog;

import android.content.Context;

import com.pingan.carowner.lib.net.http.ProgressIndicator;
import com.pingan.carowner.lib.ui.CustomProgressDialog;

/**
 * 加载等待框（即 {@link CustomProgressDialog}）。
 */
public class LoadingDialog extends CustomProgressDialog implements ProgressIndicator {

	public LoadingDialog(Context context) {
		super(context);
	}
}
