/*
 * Stand-in for the old WeChat SDK's openapi.WXImageObject (older layout): image content.
 * Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * An image to share, as bytes or as a file path.
 */
public class WXImageObject implements com.tencent.mm.sdk.modelmsg.WXMediaMessage.IMediaObject {

	public byte[] imageData;
	public String imagePath;

	public WXImageObject() {
	}

	public WXImageObject(byte[] imageData) {
		this.imageData = imageData;
	}

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		this.imageData = out.toByteArray();
	}

	@Override
	public int type() {
		return TYPE_IMAGE;
	}

	@Override
	public boolean checkArgs() {
		return (imageData != null && imageData.length > 0) || (imagePath != null && imagePath.length() > 0);
	}
}
