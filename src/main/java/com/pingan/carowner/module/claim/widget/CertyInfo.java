package com.pingan.carowner.module.claim.widget;

import android.net.Uri;

import java.io.Serializable;

/**
 * 一个需要拍摄上传的单证(照片格): 编号、标题、单证类型与说明，已上传图片的地址，以及本地照片。
 */
public class CertyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String certyType;
	private String certyMsg;
	private String imgUrl;
	private String imagePath;
	/** Uri 不可序列化，只在内存中保存；需要时可由 imagePath 还原 */
	private transient Uri imageUri;

	public String getId() {
		return id != null ? id : certyType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title != null ? title : certyMsg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCertyType() {
		return certyType;
	}

	public void setCertyType(String certyType) {
		this.certyType = certyType;
	}

	public String getCertyMsg() {
		return certyMsg;
	}

	public void setCertyMsg(String certyMsg) {
		this.certyMsg = certyMsg;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Uri getImageUri() {
		if (imageUri == null && imagePath != null && imagePath.length() > 0) {
			imageUri = Uri.parse("file://" + imagePath);
		}
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	/** 同一单证类型视为同一个单证(聊天中重复下发的单证不重复添加) */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		CertyInfo other = (CertyInfo) o;
		return eq(id, other.id) && eq(certyType, other.certyType) && eq(certyMsg, other.certyMsg);
	}

	@Override
	public int hashCode() {
		int h = id == null ? 0 : id.hashCode();
		h = h * 31 + (certyType == null ? 0 : certyType.hashCode());
		return h * 31 + (certyMsg == null ? 0 : certyMsg.hashCode());
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
