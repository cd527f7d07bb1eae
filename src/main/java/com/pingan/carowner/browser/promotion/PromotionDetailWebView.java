/*
 * A plain BaseWebView subclass; the two-argument constructor lets it be inflated from a layout.
 */
package com.pingan.carowner.browser.promotion;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.carowner.browser.common.BaseWebView;

public class PromotionDetailWebView extends BaseWebView {

    public PromotionDetailWebView(Context context) {
        super(context);
    }

    public PromotionDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
