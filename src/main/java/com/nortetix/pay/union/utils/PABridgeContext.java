/*
 * Bundles the parent activity, web view container and result callback that bridge handlers share;
 * the constructor sets three of the four fields and leaves rootDialog null until it is assigned.
 */
package com.nortetix.pay.union.utils;

import android.app.Activity;

import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.widget.PAWebViewContainer;

public class PABridgeContext {
    public PAWebViewContainer dialog;
    public PAWebViewContainer rootDialog;
    public Activity parentActivity;
    public PAUnionCashier.PAUnionCashierCallback successCallback;
    
    public PABridgeContext(Activity parentActivity, PAWebViewContainer dialog, PAUnionCashier.PAUnionCashierCallback callback) {
        super();
        this.dialog = dialog;
        this.parentActivity = parentActivity;
        this.successCallback = callback;
    }
}
