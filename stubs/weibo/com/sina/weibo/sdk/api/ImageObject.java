/*
 * Stand-in for the Sina Weibo SDK's api.ImageObject. Written from its callers.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * An image to share, as bytes or as a file path.
 */
public class ImageObject extends BaseMediaObject {

	public byte[] imageData;
	public String imagePath;

	/** Stores the bitmap as JPEG bytes. */
	public void setImageObject(Bitmap bitmap) {
		imageData = toJpeg(bitmap);
	}
}
