package com.pingan.anydoor.common.model;

/**
 * 宿主对任意门视图的设置：是否全屏遮罩、上下留白、位置（top/bottom）、是否显示.
 */
public class AnyDoorViewConfig {

    private boolean fullScreenShade = true;
    private int mTopPadding;
    private int mBottomPadding;
    private String mPosition = "bottom";
    private boolean visible = true;

    public boolean isFullScreenShade() {
        return fullScreenShade;
    }

    public void setFullScreenShade(boolean fullScreenShade) {
        this.fullScreenShade = fullScreenShade;
    }

    public int getmTopPadding() {
        return mTopPadding;
    }

    public void setmTopPadding(int topPadding) {
        this.mTopPadding = topPadding;
    }

    public int getmBottomPadding() {
        return mBottomPadding;
    }

    public void setmBottomPadding(int bottomPadding) {
        this.mBottomPadding = bottomPadding;
    }

    public String getmPosition() {
        return mPosition;
    }

    public void setmPosition(String position) {
        this.mPosition = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
