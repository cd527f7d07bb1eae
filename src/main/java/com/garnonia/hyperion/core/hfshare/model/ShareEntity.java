/*
 * Holds the data for one share request and, when built from a Bundle, turns a base64 image string
 * into raw bytes plus a size-bounded JPEG thumbnail. The Bundle constructor reads the message type
 * and clamps it to 1..4, with the URL type as the fallback. It then reads the text fields, strips
 * everything up to "base64," from the image string and decodes the rest. Decoded data under
 * MAX_BYTES_THUMB_IMG is reused as the thumbnail. Larger data goes through compressImage, which
 * scales the bitmap to about MAX_PIXELS_THUMB_IMG pixels and hands it to bmpToByteArray to step
 * down the JPEG quality. The four-string constructor and update only set the text fields and clear
 * mLoadingImgUrl.
 */
package com.garnonia.hyperion.core.hfshare.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.loopj.android.http.Base64;
import com.garnonia.hyperion.core.hflog.HFLogger;

import java.io.ByteArrayOutputStream;

/**
 * Share model
 * 
 */

public class ShareEntity {
    // BASE64 IMAGE HEADER
    private static final String BASE64_IMAGE_HEADER = "base64,";
    /**
     * Must equal the length of BASE64_IMAGE_HEADER, since filterImageBase64 skips exactly this
     * many characters from where the header starts.
     */
    private static final int BASE64_STRING_LENGTH = 7;
    /**
     * Pixel budget for a scaled thumbnail: compressImage sizes the sides so that width times
     * height lands at or just under this.
     */
    private static final int MAX_PIXELS_THUMB_IMG = 28 * 1000;
    /**
     * Byte budget used twice: decoded images smaller than this skip compression, and
     * bmpToByteArray keeps lowering the JPEG quality while its output is at least this size.
     */
    private static final int MAX_BYTES_THUMB_IMG = 32 * 1000;
    // MESSAGE TYPE
    public static final int SHARE_MSG_TYPE_TEXT = 1;
    public static final int SHARE_MSG_TYPE_IMAGE = 2;
    public static final int SHARE_MSG_TYPE_IMG_TXT = 3;
    public static final int SHARE_MSG_TYPE_URL = 4;
    /**
     * Fallback when messageType is missing, non-numeric or outside 1..SHARE_MSG_TYPE_MAX.
     */
    public static final int SHARE_MSG_TYPE_DEFUALT = SHARE_MSG_TYPE_URL;
    public static final int SHARE_MSG_TYPE_MAX = SHARE_MSG_TYPE_URL;
    private static final String TAG = "ShareEntity";

    /**
     * Stays 0 when built with the four-string constructor; the Bundle constructor always leaves it
     * in 1..4.
     */
    public int mMsgType = 0;
    public String mTitle;
    public String mDescription;
    public String mUrl;
    public String mImgUrl;
    public boolean mLoadingImgUrl;
    public byte[] mImageData;
    /**
     * Either the very same array as mImageData or a re-encoded JPEG; null if compressImage could
     * not decode the image.
     */
    public byte[] mThumbImageData;
    public String mSuccessCallback;
    public String mErrorCallback;

    /**
     * get Bitmap and return byte array
     * 
     * @param bmp
     * @return
     */
    private byte[] bmpToByteArray(Bitmap bmp) {
        if (bmp == null) {
            HFLogger.d(TAG, "Bitmap is null, and can not get byte array!");
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every path re-encodes as JPEG, lowering the quality from 100 until the output is under
        // MAX_BYTES_THUMB_IMG. Transparency is lost.
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90, ..., 0, so there are at most eleven encodings; if even quality 0
        // is still at least MAX_BYTES_THUMB_IMG, that output is returned anyway.
        while (baos.size() >= MAX_BYTES_THUMB_IMG && quality > 0) {
            quality -= 10;
            // Clearing the stream is required, otherwise each new JPEG would be appended to the
            // previous attempt and the size test could never pass.
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        result = baos.toByteArray();
        return result;
    }

    /**
     * compress image
     * 
     * @param src
     * @return
     */
    private byte[] compressImage(byte[] src) {
        byte[] result = null;
        if (src == null) {
            HFLogger.d(TAG, "No image, and can not compress!");
            return result;
        }

        Bitmap primitiveBp;
        try {
            primitiveBp = BitmapFactory.decodeByteArray(src, 0, src.length);
        } catch (Exception e) {
            HFLogger.d(TAG, "Failed to get primitiveBp");
            return result;
        }
        // decodeByteArray returns null for data it cannot decode
        if (primitiveBp == null) {
            HFLogger.d(TAG, "Failed to get primitiveBp");
            return result;
        }

        double primitiveHeight = primitiveBp.getHeight();
        double primitiveWidth = primitiveBp.getWidth();
        HFLogger.d(TAG, "compressImage(), primitiveWidth = " + primitiveWidth
                + ", primitiveHeight = " + primitiveHeight);

        double primitiveSquare = primitiveWidth * primitiveHeight;
        double compressionSize = primitiveSquare / MAX_PIXELS_THUMB_IMG;
        // A ratio of at most 1 means the image already fits the pixel budget, e.g. 160x160 = 25600
        // pixels.
        if (compressionSize <= 1) {
            // The image is only re-encoded, not shrunk; bmpToByteArray lowers the quality to fit
            // the byte budget.
            result = bmpToByteArray(primitiveBp);

            if (!primitiveBp.isRecycled())
                primitiveBp.recycle();
            return result;
        }
        // Dividing each side by the square root of the ratio shrinks the area by the ratio and
        // keeps the aspect: 400x300 is 120000 pixels, ratio about 4.29, root about 2.07, giving
        // 193x144 = 27792 pixels.
        double compressionRatio = Math.sqrt(compressionSize);
        HFLogger.d(TAG, "compressImage(), the compressionRatio = " + compressionRatio);

        // The int casts round down, so the scaled area never exceeds MAX_PIXELS_THUMB_IMG.
        int compressHeight = (int) (primitiveHeight / compressionRatio);
        int compressWidth = (int) (primitiveWidth / compressionRatio);
        HFLogger.d(TAG, "compressImage(), compressWidth = " + compressWidth + ", compressHeight = "
                + compressHeight);

        Bitmap compressBp = Bitmap.createScaledBitmap(primitiveBp, compressWidth, compressHeight,
                true);
        result = bmpToByteArray(compressBp);
        if (null != result) {
            HFLogger.d(TAG, "compressImage(), compressBytes length = " + result.length);
        }

        // Both bitmaps are recycled only after bmpToByteArray has copied the encoded bytes out,
        // freeing their pixel memory.
        if (!primitiveBp.isRecycled())
            primitiveBp.recycle();
        if (!compressBp.isRecycled())
            compressBp.recycle();
        return result;
    }

    /**
     * construct method
     * 
     * @param title
     * @param description
     * @param targetUrl
     * @param imgUrl
     */
    public ShareEntity(String title, String description, String targetUrl, String imgUrl) {
        this.mTitle = title;
        this.mDescription = description;
        this.mUrl = targetUrl;
        this.mImgUrl = imgUrl;
        this.mLoadingImgUrl = false;
    }

    /**
     * construct method, get data from bundle
     * 
     * @param bundle
     */
    public ShareEntity(Bundle bundle) {
        // get message type
        String type = bundle.getString("messageType");
        // A missing key gives a null string and parseInt throws, as it does for non-numeric text;
        // both fall back to the URL type.
        try {
            mMsgType = Integer.parseInt(type);
        } catch (Exception e) {
            HFLogger.d(TAG, "SHARE_MSG_TYPE is null");
            mMsgType = SHARE_MSG_TYPE_DEFUALT;
        }
        HFLogger.d(TAG, "mMsgType = " + mMsgType);

        // Numeric but out-of-range values, such as 0 or 5, are forced to the URL type as well.
        if (mMsgType <= 0 || mMsgType > ShareEntity.SHARE_MSG_TYPE_MAX) {
            mMsgType = ShareEntity.SHARE_MSG_TYPE_DEFUALT;
        }

        // get url
        mUrl = bundle.getString("url");

        // get title
        mTitle = bundle.getString("title");

        // get image url
        mImgUrl = bundle.getString("imageUrl");

        // get description
        mDescription = bundle.getString("content");

        String base64Str = bundle.getString("shareThumbImage");
        // A string without the header becomes null here.
        base64Str = filterImageBase64(base64Str);
        try {
            // Any exception from decoding is caught and leaves mImageData null, so no thumbnail is
            // set.
            mImageData = Base64.decode(base64Str, 0);
        } catch (Exception e) {
            HFLogger.d(TAG, "Base64.decode failed! Exception " + e.toString());
        }

        if (mImageData != null) {
            int length = mImageData.length;
            HFLogger.d(TAG, "mImageData length = " + mImageData.length);
            // For example, 20000 bytes is reused unchanged, while 50000 bytes is decoded, scaled
            // and re-encoded.
            if (length < MAX_BYTES_THUMB_IMG) {
                mThumbImageData = mImageData;
            } else {
                mThumbImageData = compressImage(mImageData);
            }
        }

        mSuccessCallback = bundle.getString("successCallback");
        mErrorCallback = bundle.getString("errorCallback");
        HFLogger.d(TAG, ("mUrl = " + mUrl) + (", mTitle = " + mTitle) + (", mImgUrl = " + mImgUrl)
                + (", mDescription = " + mDescription) + (", mBase64 = " + base64Str)
                + (", mSuccessCallback = " + mSuccessCallback)
                + (", mErrorCallback = " + mErrorCallback));
    }

    /**
     * update the data
     * 
     * @param title
     * @param description
     * @param targetUrl
     * @param imgUrl
     */
    public void update(String title, String description, String targetUrl, String imgUrl) {
        this.mTitle = title;
        this.mDescription = description;
        this.mUrl = targetUrl;
        this.mImgUrl = imgUrl;
        this.mLoadingImgUrl = false;
    }

    /**
     * filter base64 data , return base64 string.
     * 
     * @param base64Str
     * @return
     */
    private String filterImageBase64(String base64Str) {
        String result = null;
        if (base64Str == null) {
            return result;
        }
        // indexOf finds the first occurrence, so any prefix before the header is dropped with it:
        // "data:image/png;base64,AAAA" becomes "AAAA".
        int index = base64Str.indexOf(BASE64_IMAGE_HEADER);
        if (index >= 0) {
            result = base64Str.substring(index + BASE64_STRING_LENGTH);
        }
        return result;
    }
}
