package com.pingan.carowner.home;

/**
 * 创建首页的 Presenter。
 */
public class PresenterFactory {

	public static HomePresenter create() {
		return new HomePresenter();
	}
}
