package com.pingan.carowner.browser.deprecated;

/**
 * 推荐好友下载时分享的内容：标题、文字、链接（带分享人信息）。
 */
public class ShareResources {

	private final String title;
	private final String content;
	private final String url;

	public ShareResources(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
