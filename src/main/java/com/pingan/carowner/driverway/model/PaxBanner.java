package com.pingan.carowner.driverway.model;

import java.io.Serializable;

/**
 * 平安行首页轮播图。
 */
public class PaxBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;
	private String title;
	private String linkUrl;
	private String h5Url;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
}
