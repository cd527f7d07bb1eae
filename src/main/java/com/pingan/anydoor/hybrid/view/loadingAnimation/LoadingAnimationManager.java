package com.pingan.anydoor.hybrid.view.loadingAnimation;

/**
 * 插件页加载状态：加载动画是否在显示、页面是否加载完、H5 是否要求显示关闭按钮.
 */
public class LoadingAnimationManager {

    private static LoadingAnimationManager instance;

    /** 加载动画正在显示. */
    public boolean visible;
    /** 页面已加载完. */
    public boolean loadFinished;
    /** H5 要求显示关闭按钮. */
    public boolean closeButtonShown = true;

    public static synchronized LoadingAnimationManager getInstance() {
        if (instance == null) {
            instance = new LoadingAnimationManager();
        }
        return instance;
    }

    /** "y" 为显示. */
    public void setVisibleFlag(String flag) {
        visible = "y".equalsIgnoreCase(flag);
    }

    /** "y" 为已加载完. */
    public void updateState(String flag) {
        loadFinished = "y".equalsIgnoreCase(flag);
    }

    /** "n" 为隐藏关闭按钮. */
    public void updateCloseButtonState(String isShow) {
        closeButtonShown = !"n".equalsIgnoreCase(isShow);
    }
}
