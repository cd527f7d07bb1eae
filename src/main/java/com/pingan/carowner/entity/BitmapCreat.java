/*
 * Reads an image resource and stretches it to exact pixel dimensions, returning the result wrapped
 * in a BitmapDrawable.
 */
package com.pingan.carowner.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap处理的工具类，主要就是读取图片，获取图片的方法
 *
 */
public class BitmapCreat {

	/**
	 * 根据传入的参数和指定的资源读取相应的图片，并对图片进行缩放返回BitmapDrawable对象
	 * @param context
	 * @param width 指定的图片的宽
	 * @param height 指定的图片的高
	 * @param iconId 指定的图片的资源id
	 * @return
	 */
	public static BitmapDrawable getBitMap(Context context, int width,
			int height, int iconId) {
		BitmapDrawable drawable;
		InputStream is = context.getResources().openRawResource(iconId);
		Bitmap mbitmap;
		try {
			mbitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		int w = mbitmap.getWidth();     
		int h = mbitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept. Example: a 200x100
		// source asked for 50x50 gets scaleW 0.25 and scaleH 0.5, giving a 50x50 bitmap.
		float scaleW = ((float)width / w);   // 按固定大小缩放
		float scaleH = ((float)height / h);
		matrix.postScale(scaleW, scaleH);  
		// The filter flag (true) smooths pixels while scaling.
		Bitmap bmp2 = Bitmap.createBitmap(mbitmap, 0, 0, w, h, matrix, true);
		drawable = new BitmapDrawable(bmp2);
		return drawable;
	}
}
