package com.pingan.anydoor.common;

import android.app.Activity;

import com.pingan.anydoor.PAAnydoor;

/**
 * 任意门所在的宿主页面.
 */
public class ActivityHelper {

    /** 当前承载任意门的 Activity. */
    public static Activity getCurrentActivity() {
        return PAAnydoor.getInstance().getActivity();
    }
}
