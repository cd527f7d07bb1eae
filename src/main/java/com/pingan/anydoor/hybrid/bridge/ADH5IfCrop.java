/*
 * Bridges H5 requests to take or pick a picture and crop it through PAAnydoorCropper, and relays
 * the cropper's outcome back to the page. The two entry points open the cropper's dialog on the
 * current Activity and post nothing themselves. updataDone is the reply path: it turns requestCode
 * and the return type into a 1001 or 1002 reply tagged Object or Json.
 */
package com.pingan.anydoor.hybrid.bridge;

import android.app.Activity;

import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.common.ActivityHelper;
import com.pingan.anydoor.module.crop.PAAnydoorCropper;

public class ADH5IfCrop {
    private static final String TAG = "ADH5IfCrop";

    private static final String RETURN_JSON = "{\"returnType\":\"Json\"}";
    private static final String RETURN_OBJECT = "{\"returnType\":\"Object\"}";
    /**
     * 标准接口，h5界面调用native以对话框选择拍照或从相册选择，然后截取选中图片
     *
     * @param param
     * @param data
     */
    public static void showChooseDialog(HFJsCallbackParam param, String data) {
        Activity activity = ActivityHelper.getCurrentActivity();
        HFLogger.e(TAG,String.valueOf(activity));
        // When there is no current Activity or it is finishing, no dialog opens and the page gets
        // no reply.
        if (activity != null && !activity.isFinishing()) {
            // data is passed in both the data and dataType slots here.
            PAAnydoorCropper.getInstance().showAddProfilePicDialog(activity, param,data,data);
        }
    }
    /**
     * 标准接口，h5界面调用native以对话框选择拍照或从相册选择，然后截取选中图片
     * @param param
     * @param data
     * @param dataType
     */
    public static void takeAndCropPicure(HFJsCallbackParam param,String data,String dataType) {
        // dataType must be non-null, since toString is called on it for this log line.
        HFLogger.i(TAG,"takeAndCropPicure json : " + data + dataType.toString());
        Activity activity = ActivityHelper.getCurrentActivity();
        HFLogger.e(TAG,String.valueOf(activity));
        if (activity != null && !activity.isFinishing()) {
            PAAnydoorCropper.getInstance().showAddProfilePicDialog(activity, param,data,dataType);
        }
    }
    /**
     * 图片处理完成后回调H5
     * requestCode==1--->成功
     * 其他--->失败
     */
    public static void updataDone(HFJsCallbackParam param, int requestCode , String data,String dataType) {
        PAAnydoorCropper.getInstance();
        if (1==requestCode) {
            // dataType is compared exactly with RETURN_OBJECT, so any other value, including null,
            // produces a Json reply. requestCode 1 gives 1001 and anything else gives 1002, e.g. 0
            // with RETURN_OBJECT gives 1002 tagged Object.
            if (RETURN_OBJECT.equals(dataType)) {
                ADH5IfManager.postEvent(param, 1001, data, "Object");
            } else {
                ADH5IfManager.postEvent(param, 1001, data, "Json");
            }
        }else{
            if (RETURN_OBJECT.equals(dataType)) {
                ADH5IfManager.postEvent(param, 1002, data, "Object");
            } else {
                ADH5IfManager.postEvent(param, 1002, data, "Json");
            }
        }
    }
}
