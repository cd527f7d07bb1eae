package com.pingan.anydoor.nativeui.app;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 应用墙的提示：淡入显示，淡出后移除.
 */
public class AppIndicateView extends TextView {

    private static final long DURATION = 300;

    public AppIndicateView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setText("更多应用");
    }

    public void showAnimation() {
        setVisibility(View.VISIBLE);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(DURATION);
        startAnimation(in);
    }

    public void dismissAnimation() {
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) getParent()).removeView(AppIndicateView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(out);
    }
}
