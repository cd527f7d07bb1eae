/*
 * Resets the message-center helper's current page to empty once this cached web view activity is
 * destroyed.
 */
package com.pingan.anydoor.hybrid.activity;

import com.pingan.anydoor.module.msgcenter.MsgCenterHelper;

/**
 * 消息中心webview
 * 
 */
public class MsgCenterWebviewActivity extends CacheableWebViewActivity {
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgCenterHelper.getInstance().setCurrentPage("");
    }
    
}
