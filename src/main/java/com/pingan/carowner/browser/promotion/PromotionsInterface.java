/*
 * A JavaScript bridge that PromotionsWebViewActivity registers as "jstonative". Its loadPage opens
 * PromotionDetailWebViewActivity for the given URL; the extra argument is not used.
 */
package com.pingan.carowner.browser.promotion;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pingan.carowner.browser.common.BaseWebViewActivity;
import com.pingan.carowner.browser.jstojava.JsToNative;

public class PromotionsInterface extends JsToNative{

    public PromotionsInterface(BaseWebViewActivity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void loadPage(String url, String extra) {
        Intent intent = new Intent(activity, PromotionDetailWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
