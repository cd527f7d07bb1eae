/*
 * Turns image bytes into a Bitmap. When scaling is asked for, it decodes in two passes: first it
 * reads the image size, then it decodes with a sample size that brings the longer side near
 * scaleSize. Each decode is retried with a larger sample size when memory runs out.
 */
package com.pingan.carowner.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

public class ImageUtils {

    public static Bitmap getBitmap(byte[] imageData, boolean isScale, int scaleSize){
        if(imageData == null) 
            return null;
        
        Bitmap bitmap = null;
        Options op = new Options();
        // A scaleSize of 0 turns scaling off even when isScale is true.
        if (isScale && scaleSize != 0) {
            bitmap = scaleBitmap(imageData, op, scaleSize);
        } else {
            op.inSampleSize = 1;
            op.inJustDecodeBounds = false;
            bitmap = tryDecodeBitmap(imageData, op);
        }
        return bitmap;
    }

    private static Bitmap scaleBitmap(byte[] file, Options op, int scaleSize) {
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. RGB_565
        // stays set for the real decode, because op is reused.
        op.inJustDecodeBounds = true;
        op.inPreferredConfig = Config.RGB_565;

        tryDecodeBitmap(file, op);
        int originalSize = 0;
        if (op.outWidth > op.outHeight) {
            originalSize = op.outWidth;
        } else {
            originalSize = op.outHeight;
        }

        // Example: a 1000x600 image with scaleSize 300 gives originalSize 1000 and inSampleSize 3.
        op.inSampleSize = computScaleampleSize(originalSize, scaleSize);
        op.inJustDecodeBounds = false;
		return tryDecodeBitmap(file, op);
    }

    public static Bitmap tryDecodeBitmap(byte[] data, Options op) {
        if (op == null) {
            op = new Options();
        }
        return tryDecodeBitmap(data, op, 0);
    }

    // On OutOfMemoryError, retries with a larger sample size, up to 5 times
    public static Bitmap tryDecodeBitmap(byte[] op, Options option, int tryTime) {
        Bitmap bitmap = null;
        try {

            // tryTime starts at 0, so there are up to six decode attempts in all, each after an
            // OutOfMemoryError. The inSampleSize goes up by one each time, and null is returned
            // once they are used up.
            if (tryTime > 5) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeByteArray(op, 0, op.length, option);
            }
        } catch (OutOfMemoryError e) {
            option.inSampleSize++;
            bitmap = tryDecodeBitmap(op, option, tryTime + 1);
        }

        return bitmap;
    }

    private static int computScaleampleSize(int originalSize, int widgetSize) {
        if (originalSize <= widgetSize) {
            return 1;
        }
        // The division is done on integers before Math.round sees it, so the result is truncated:
        // 1000/300 gives 3, and 599/300 gives 1.
        return Math.round(originalSize / widgetSize);

    }

}
