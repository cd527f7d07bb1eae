package com.pingan.anydoor.hybrid.view;

import android.content.Context;

import com.garnonia.hyperion.core.hfhybird.HFWebView;

/**
 * 插件页面的 WebView：页面上下滑动时告诉 scrollListener 方向（0 向上回看，1 向下浏览）.
 */
public class HybridWebView extends HFWebView {

    public interface ScrollListener {
        void onScroll(int direction);
    }

    public ScrollListener scrollListener;

    public HybridWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && t != oldt) {
            scrollListener.onScroll(t > oldt ? 1 : 0);
        }
    }
}
