package com.pingan.anydoor.common.utils;

import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.pingan.anydoor.hybrid.bridge.ADH5IfManager;

/**
 * 保存一个 H5 回调，结果交回页面.
 */
public class JsCallbackHolder {

    private final HFJsCallbackParam param;

    public JsCallbackHolder(HFJsCallbackParam param) {
        this.param = param;
    }

    public void success(String data) {
        ADH5IfManager.postEventObject(param, 1001, data);
    }

    public void fail(String data) {
        ADH5IfManager.postEventObject(param, 1002, data);
    }
}
