/*
 * Keeps one shared alert dialog and one shared loading dialog in static fields, so any screen can
 * show or dismiss them through static calls. The four showAlertDialog overloads all end in the
 * seven-argument form, which builds a new alert each time and stores it, replacing the reference
 * to any earlier one. Button and cancel callbacks are set beforehand through the static setters.
 * They are read when the user clicks, not when the alert is built, and a click or cancel clears
 * them. Because the state is static, every alert shares one set of callbacks. isShow and
 * getAlertDialog report on whichever alert was stored last.
 */
package com.pingan.carowner.widget.dialog;

import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.lib.ui.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.util.Tools;
import com.pingan.paframe.util.log.PALog;

/**
 * 弹出框控制
 */
public class MessageDialogUtil {
    private final static String TAG = MessageDialogUtil.class.getSimpleName();

    /**
     * progressDialog 数据加载时显示--只显示圆形进度
     */
    private static CustomProgressDialog mCustomProgressDialog;
    /**
     * alertDialog 带按钮
     */
    private static AlertDialog mAlertDialog;
    private static LoadingDialog mLoadingDialog;

    /**
     * Run by the first button of whichever alert is clicked next. Any button click or cancel
     * clears it, so each registration fires at most once.
     */
    private static OnLeftListener leftListener = null;

    /**
     * Returns the last alert built, which may already be dismissed, or null if none was built.
     */
    public static AlertDialog getAlertDialog(){
        return mAlertDialog;
    }


    public interface OnLeftListener {
        void onClick();
    }

    /**
     * Read at click time, so setting it after showAlertDialog still applies to the alert on
     * screen.
     */
    public static void setLeftListener(OnLeftListener listener) {
        leftListener = listener;
    }

    public interface OnRightListener {
        void onClick();
    }

    public static void setRightListener(OnRightListener listener) {
        rightListener = listener;
    }

    /**
     * Only reached when the alert was built with a non-empty second button text.
     */
    private static OnRightListener rightListener = null;

    /**
     * Unlike the left and right listeners, a button click does not clear this one; only a cancel
     * does.
     */
    public static void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    private static DialogInterface.OnCancelListener cancelListener = null;

    /****************CustomDialog*******************/

    public static void showAlertDialog(final Context context, String titleMsg, String tipMsg) {
        // Passes null for both button texts, so the second button is hidden and the first keeps
        // its default text.
        showAlertDialog(context, titleMsg, null, null, tipMsg, false, false);
    }

    /**
     * Here tipMsg comes before the button texts, while the seven-argument form takes the buttons
     * first. The message is plain text and the alert can be cancelled.
     */
    public static void showAlertDialog(Context context, String titleMsg, String tipMsg, String btnMsg1, String btnMsg2) {
        showAlertDialog(context, titleMsg, btnMsg1, btnMsg2, tipMsg, false, false);
    }


    /**
     * isCanNotBack is passed on as isCanNotCancel.
     */
    public static void showAlertDialog(Context context, String titleMsg, String tipMsg, String btnMsg1, String btnMsg2, boolean isCanNotBack) {
        showAlertDialog(context, titleMsg, btnMsg1, btnMsg2, tipMsg, false, isCanNotBack);
    }

    public static void showAlertDialog(Context context, String titleMsg, String btnMsg1, String btnMsg2, String tipMsg, boolean isHtml, boolean isCanNotCancel) {
        // A request for the same context while an alert is showing is dropped. For a different
        // context, the earlier one is dismissed and a new alert is built.
        if (mAlertDialog != null && mAlertDialog.isShowing() && context != null) {
            Context dialogContext = mAlertDialog.getContext();
            // A dialog whose context is a ContextWrapper around the requested context also counts
            // as the same, but only one level of wrapping is unwrapped.
            if (dialogContext == context || (dialogContext instanceof ContextWrapper
                    && ((ContextWrapper) dialogContext).getBaseContext() == context)) {
                PALog.e(TAG, "alertDialog.isShowing()");
                return;
            } else {
                try {
                    mAlertDialog.dismiss();
                } catch (RuntimeException e) {
                    // Its activity may be gone already, and its window with it.
                    e.printStackTrace();
                }
                PALog.e(TAG, "alertDialog.isShowing() but is not current context!");
            }
        }

        // A finishing activity gets no alert. If the earlier alert belonged to another context, it
        // has already been dismissed by this point.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        mAlertDialog = new AlertDialog(context);
        mAlertDialog.setTitle(titleMsg);
        mAlertDialog.setCanNotCancel(isCanNotCancel);
        if (!Tools.isEmpty(titleMsg)) {
            mAlertDialog.setTitle(titleMsg);
        }
        // isHtml can only be true when this seven-argument form is called directly.
        mAlertDialog.setMessage(tipMsg, isHtml);

        // 是否需要单个按钮
        if (!Tools.isEmpty(btnMsg1)) {
            mAlertDialog.setBtn1Text(btnMsg1);
        }
        // Set even when btnMsg1 is empty, so the default first button still runs leftListener.
        // Clearing both listeners afterwards stops a stale callback from firing on a later alert.
        mAlertDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick();
                }
                leftListener = null;
                rightListener = null;
            }
        });
        // An empty or null second text gives a single-button alert, and no click listener is
        // attached to the hidden button.
        if (Tools.isEmpty(btnMsg2)) {
            mAlertDialog.setBtn2Visible(false);
        } else {
            mAlertDialog.setBtn2Visible(true);
            mAlertDialog.setBtn2Text(btnMsg2);
            mAlertDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick();
                    }
                    rightListener = null;
                    leftListener = null;
                }
            });
        }
        // A cancel runs cancelListener and then clears all three listeners.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
                cancelListener = null;

                leftListener = null;
                rightListener = null;
            }
        });
        mAlertDialog.show();

    }

    /**
     * 显示loading
     */
    public static void showLoadingDialog(Context context, String loadingtxt, boolean isCannotBack) {
        // A loading dialog already showing for any context makes this call do nothing, so callers
        // must call dismissLoadingDialog first.
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            return;
        }
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing() && context != null) {
            if (mCustomProgressDialog.getContext() == context) {
                PALog.e(TAG, "mCustomProgressDialog.isShowing()");
                return;
            } else {
                mCustomProgressDialog.dismiss();
                PALog.e(TAG, "mCustomProgressDialog.isShowing() but is not current context!");
            }
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        mCustomProgressDialog.setTitle(R.string.dialog_defalut_title);
        if (!Tools.isEmpty(loadingtxt)) {
            mCustomProgressDialog.setMessage(loadingtxt);
        }
        // isCannotBack true makes the dialog non-cancelable, so the back key does not close it.
        mCustomProgressDialog.setCancelable(!isCannotBack);
        mCustomProgressDialog.show();
    }

    /**
     * 取消loading
     */
    public static void dismissLoadingDialog() {
        // The reference is kept after dismissing. Because isShowing is then false, the next
        // showLoadingDialog builds a fresh dialog.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
        }
    }

    /**
     * 判断是否正在显示
     */
    public static boolean isShow(){
        // Reports only the alert dialog, not the loading dialog.
        boolean isShow = false;
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            Log.v("aaa", mAlertDialog.isShowing() + " ----------->");
            isShow = true;
        }
        return isShow;
    }

    /**
     * 取消alertDialog
     */
    public static void dismissAlertDialog() {
        // Any exception thrown while dismissing is swallowed. The reference is kept, so
        // getAlertDialog still returns the dismissed alert.
        try {
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


}
