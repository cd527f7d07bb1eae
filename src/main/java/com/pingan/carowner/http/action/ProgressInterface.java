/*
 * Two callbacks an implementing class provides to show and hide a progress indicator.
 */
package com.pingan.carowner.http.action;

public interface ProgressInterface {
    /**显示progress*/
    public void showProgress();
    /**隐藏progress*/
    public void dismissProgress();
}
