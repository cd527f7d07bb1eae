package com.pingan.anydoor.common.utils;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.LoginInfo;

/**
 * 请求参数.
 */
public class ParamUtils {

    /** 登录用户号；未登录时为空串. */
    public static String getUserIdParam() {
        LoginInfo info = PAAnydoor.getInstance().getLoginInfo();
        return info == null || info.getmAMCID() == null ? "" : info.getmAMCID();
    }
}
