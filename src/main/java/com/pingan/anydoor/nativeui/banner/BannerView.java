package com.pingan.anydoor.nativeui.banner;

import android.content.Context;
import android.widget.ImageView;

import com.pingan.anydoor.module.banner.BannerManager;

/**
 * 运营横幅的图片.
 */
public class BannerView extends ImageView {

    public BannerView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        if (BannerManager.getInstance().getBitmap() != null) {
            setImageBitmap(BannerManager.getInstance().getBitmap());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (BannerManager.getInstance().getBitmap() != null) {
            setImageBitmap(BannerManager.getInstance().getBitmap());
        }
    }

    /** 横幅停留的毫秒数. */
    public int getDuration() {
        return BannerManager.getInstance().getDuration();
    }
}
