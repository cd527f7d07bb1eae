/*
 * Shows one image file, whose path comes in the "file_path" intent extra, in the img_photo view.
 * onCreate reads the path, loadScaledBitmap decodes it sized to the screen, and
 * ShowImageClickListener handles taps on the image.
 */
package com.pingan.carowner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.BitmapUtil;

public class ShowImageActivity extends BaseActivity {

	private ImageView photoView;
	private String filePath = "";

	/**
	 * 根据屏幕大小加载图片
	 */
	private Bitmap loadScaledBitmap(String filePath) {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
		// With inJustDecodeBounds set, this decode allocates no pixels and only fills outWidth and
		// outHeight, which the sample-size calculation on the next line reads.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, screenWidth, screenHeight);
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);

		filePath = getIntent().getStringExtra("file_path");

		photoView = (ImageView) findViewById(R.id.img_photo);
		photoView.setImageBitmap(loadScaledBitmap(filePath));
		photoView.setOnClickListener(new ShowImageClickListener(this));
	}

}
