package com.pingan.carowner.activity;

import android.net.Uri;

import com.pingan.carowner.module.claim.widget.CertyInfo;

/**
 * 理赔所需单证的一项。服务器和各页面对同一内容用了不同的名字（单证名 certificateName/smallName/
 * name，单证类型 certificateType/smallType，大类 bigcodeType/bigType，本地图片 path/
 * localPath/photoPath ...），这里每组名字读写同一个值。
 */
public class CertificateItem extends CertyInfo {

	private static final long serialVersionUID = 1L;

	private String bigName;
	private String bigType;
	private String code;
	private String catalog;
	private String pkValue;
	/** 上传用的文件名，与显示的单证名不同 */
	private String fileName;
	private String remark;
	private String tag;
	private String status;
	private int iconRes;

	public String getCertificateName() {
		return super.getTitle();
	}

	public void setCertificateName(String value) {
		super.setTitle(value);
	}

	public String getSmallName() {
		return super.getTitle();
	}

	public void setSmallName(String value) {
		super.setTitle(value);
	}

	public String getName() {
		return super.getTitle();
	}

	public void setName(String value) {
		super.setTitle(value);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		fileName = value;
	}

	public String getCertificateType() {
		return super.getCertyType();
	}

	public void setCertificateType(String value) {
		super.setCertyType(value);
	}

	public String getSmallType() {
		return super.getCertyType();
	}

	public void setSmallType(String value) {
		super.setCertyType(value);
	}

	public String getBigName() {
		return bigName;
	}

	public void setBigName(String value) {
		this.bigName = value;
	}

	public String getBigcodeName() {
		return bigName;
	}

	public void setBigcodeName(String value) {
		this.bigName = value;
	}

	public String getBigType() {
		return bigType;
	}

	public void setBigType(String value) {
		this.bigType = value;
	}

	public String getBigcodeType() {
		return bigType;
	}

	public void setBigcodeType(String value) {
		this.bigType = value;
	}

	public String getPath() {
		return super.getImagePath();
	}

	public void setPath(String value) {
		super.setImagePath(value);
	}

	public String getLocalPath() {
		return super.getImagePath();
	}

	public void setLocalPath(String value) {
		super.setImagePath(value);
	}

	public String getPhotoPath() {
		return super.getImagePath();
	}

	public void setPhotoPath(String value) {
		super.setImagePath(value);
	}

	public Uri getUri() {
		return super.getImageUri();
	}

	public void setUri(Uri value) {
		super.setImageUri(value);
	}

	public Uri getPhotoUri() {
		return super.getImageUri();
	}

	public void setPhotoUri(Uri value) {
		super.setImageUri(value);
	}

	public String getUrl() {
		return super.getImgUrl();
	}

	public void setUrl(String value) {
		super.setImgUrl(value);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String value) {
		this.catalog = value;
	}

	public String getCategory() {
		return catalog;
	}

	public void setCategory(String value) {
		this.catalog = value;
	}

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String value) {
		this.pkValue = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public String getDescription() {
		return remark;
	}

	public void setDescription(String value) {
		this.remark = value;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getUploadStatus() {
		return status;
	}

	public void setUploadStatus(String value) {
		this.status = value;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int value) {
		this.iconRes = value;
	}
}
