package com.pingan.carowner.activity;

import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * 我的名片菜单的“保存到手机”。
 */
public class SaveMenuClickListener implements View.OnClickListener {

	private final MyPaBarCodeActivity activity;

	public SaveMenuClickListener(MyPaBarCodeActivity activity) {
		this.activity = activity;
	}

	/** 把名片二维码存入手机相册 */
	@Override
	public void onClick(View v) {
		activity.mainMenu.setVisibility(View.GONE);
		if (MyPaBarCodeActivity.qrBitmap == null) {
			Toast.makeText(activity, "名片二维码尚未生成", Toast.LENGTH_SHORT).show();
			return;
		}
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
				MyPaBarCodeActivity.qrBitmap, "我的名片", "我的名片二维码");
		Toast.makeText(activity, uri != null ? "已保存到手机相册" : "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
