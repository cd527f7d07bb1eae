package com.pingan.carowner.claim.photo.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pingan.carowner.lib.net.request.LoadingHelper;
import com.pingan.carowner.lib.net.request.LoadingView;

/**
 * 照片上传、连接等请求进行中的等待框。页面已结束时不再显示。
 */
public class ImageGridPresenter implements LoadingHelper, LoadingView {

	private final Activity activity;
	private ProgressDialog dialog;

	public ImageGridPresenter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void show() {
		if (activity.isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("请稍候...");
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 关闭等待框; notify 为 true 时按用户取消处理(触发取消回调) */
	@Override
	public void cancel(boolean notify) {
		if (dialog != null && dialog.isShowing()) {
			if (notify) {
				dialog.cancel();
			} else {
				dialog.dismiss();
			}
		}
	}
}
