package com.valvabex.cordova;

/**
 * 页面栈操作的参数：打开、替换、关闭一个 web view.
 */
public class LightCordovaActivityFunctionBeans {

    /** 打开页面. */
    public static class OpenBean {
        public String url;
        public String viewId;
        /** false 为预加载，不显示. */
        public boolean isShow;
        public int transitiontype;
        public boolean isChild;
        public int width;
        public int height;
        public boolean isCloseAnim;
        public boolean isLoading;
        public boolean isRefres;
    }

    /** 替换当前页面. */
    public static class ReplaceBean {
        public String url;
        public String viewId;
        public boolean isShow;
        public int transitiontype;
        public boolean isChild;
        public int width;
        public int height;
        public boolean isCloseAnim;
    }

    /** 关闭页面. */
    public static class RemoveBean {
        public String viewId;
        public int transitiontype;
    }
}
