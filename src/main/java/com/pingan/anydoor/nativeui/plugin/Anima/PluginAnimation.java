package com.pingan.anydoor.nativeui.plugin.Anima;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 运营插件的放大/还原动画：以底边中点为轴，forward 时从原大放大到运营大小，否则反过来.
 */
public class PluginAnimation extends ScaleAnimation {

    private static final float SCALE = 1.15f;
    private static final long DURATION = 400;

    public PluginAnimation(boolean fromBottom, boolean forward) {
        super(forward ? 1f : SCALE, forward ? SCALE : 1f, forward ? 1f : SCALE, forward ? SCALE : 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, fromBottom ? 1f : 0f);
        setDuration(DURATION);
        setFillAfter(true);
    }
}
