package com.pingan.paframe.core.callback;

/**
 * 使用框架加载器的页面；加载器在它是 Context 时用它初始化框架.
 */
public interface PaFrameCallback {
}
