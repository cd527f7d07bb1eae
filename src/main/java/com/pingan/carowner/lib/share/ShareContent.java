package com.pingan.carowner.lib.share;

import java.io.Serializable;

/**
 * 一次分享的内容：标题、正文、链接、图片（资源或文件）、缩略图。
 * 正文在各处以 content 或 text 赋值，两者取先有的一个。
 */
public class ShareContent implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public String text;
	public String url;
	public int imageResId;
	public String imagePath;
	public byte[] thumbData;
	/** 短信分享时是否带上链接 */
	public boolean withLink;
	public String sourceTitle;

	public ShareContent() {
	}

	public ShareContent(String title, String content, String url, int imageResId, String imagePath,
			byte[] thumbData, boolean withLink) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageResId = imageResId;
		this.imagePath = imagePath;
		this.thumbData = thumbData;
		this.withLink = withLink;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content != null ? content : text;
	}

	public String getUrl() {
		return url;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public byte[] getThumbData() {
		return thumbData;
	}

	public boolean isWithLink() {
		return withLink;
	}

	/** 微博页标题：未给时用标题 */
	public String getSourceTitle() {
		return sourceTitle != null ? sourceTitle : title;
	}
}
