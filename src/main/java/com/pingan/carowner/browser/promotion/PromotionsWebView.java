package com.pingan.carowner.browser.promotion;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.carowner.browser.common.BaseWebView;

/**
 * A plain BaseWebView subclass; the two-argument constructor lets it be inflated from a layout.
 */
public class PromotionsWebView extends BaseWebView{

    public PromotionsWebView(Context context) {
        super(context);
    }

    public PromotionsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
