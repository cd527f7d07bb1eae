/*
 * Callback for the outcome of producing a bitmap: the image on success, or an error signal.
 */
package com.pingan.checkbreakrules;

import android.graphics.Bitmap;

/**
 * 图片的接口
 *
 */
public interface ImagecodeInterface {
    public void imageDecodeOver(Bitmap imageBmp);

    public void imageDecodeError();
}
