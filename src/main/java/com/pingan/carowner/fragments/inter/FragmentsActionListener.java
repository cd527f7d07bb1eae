/*
 * Callback a fragment uses to ask its host to show an alert dialog.
 */
package com.pingan.carowner.fragments.inter;

public interface FragmentsActionListener {
    /** 弹出提示框 */
    public void showAlertDialog(String title, String content, String okMsg, String cancleMsg);
}
