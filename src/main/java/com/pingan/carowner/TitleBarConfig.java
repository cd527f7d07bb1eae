package com.pingan.carowner;

/**
 * 标题栏的配置：左右按钮的图片和是否显示、标题文字、按钮点击。由使用 BaseTitleContainer 的页面实现。
 */
public interface TitleBarConfig {
	/** 左按钮图片资源，0 表示用布局中的图片 */
	int getLeftBackBg();

	/** 右按钮图片资源，0 表示用布局中的图片 */
	int getRightBtnBg();

	/** 标题，null 表示不改 */
	String getTopTitle();

	boolean isShowLeftBtn();

	boolean isShowRigthBtn();

	void onLeftBtnPressed();

	void onRightBtnPressed();
}
