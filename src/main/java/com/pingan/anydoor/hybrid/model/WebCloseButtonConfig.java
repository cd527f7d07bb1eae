package com.pingan.anydoor.hybrid.model;

/**
 * H5 设置的关闭按钮：能否随页面滑动收起（Y/N）、靠哪一边（left/right）、离顶部的位置.
 */
public class WebCloseButtonConfig {

    public String canMove = "N";
    public String direction = "right";
    public String position = "0";
}
