/*
 * Stand-in for the Sina Weibo SDK's api.BaseMediaObject: what every shared object holds. Written from its callers.
 */
package com.sina.weibo.sdk.api;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Id, title, description, thumbnail and link of a shared object.
 */
public abstract class BaseMediaObject {

	public String identify;
	public String title;
	public String description;
	public byte[] thumbData;
	public String actionUrl;

	/** Stores the bitmap as the JPEG thumbnail. */
	public void setThumbImage(Bitmap bitmap) {
		thumbData = toJpeg(bitmap);
	}

	static byte[] toJpeg(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
