package com.pingan.anydoor.nativeui.plugin;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

/**
 * 盖在运营插件上的大图：比插件高出一截（单格插件多出 SINGLE_SPAN_RATIO，多格多出 MULTI_SPAN_RATIO 倍高度），
 * 显示插件的背景图，点击打开该插件.
 */
public class OverlayPluginItem extends FrameLayout {

    public static final float SINGLE_SPAN_RATIO = 0.3f;
    public static final float MULTI_SPAN_RATIO = 0.2f;

    private final ImageView imageView;

    public OverlayPluginItem(Context context, int type) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(PluginLauncher.getInstance().clickListener);
    }

    /** 绑定插件（tag 为 PluginInfo 时载入它的背景图）. */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof PluginInfo) {
            PluginInfo info = (PluginInfo) tag;
            setContentDescription(info.pluginUid);
            String url = info.bgImgs != null && !info.bgImgs.isEmpty() ? info.bgImgs.get(0) : info.iconImg;
            if (url != null && PAAnydoor.getInstance().getImageFetcher() != null) {
                PAAnydoor.getInstance().getImageFetcher().loadImage(url, imageView);
            }
        }
    }
}
