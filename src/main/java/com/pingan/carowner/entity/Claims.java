/*
 * Row of table "tb_claims", keyed by claimId, holding the ids, attachment type, image data and
 * upload state for one claim image. Every column, including the upload flag and length, is a
 * String, and the class has only getters and setters.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 有关于理赔的图片上传的相关信息的实体类
 * 
 */

@Table(name = "tb_claims")
public class Claims {
	@PK
	@Column(name = "claimId")
	private String claimId;
	@Column(name = "aopsId")
	private String aopsId;// 理赔用户编号
	@Column(name = "attachType")
	private String attachType;// 附件类型代码
	@Column(name = "reportId")
	private String reportId;// 报案号
	@Column(name = "damageId")
	private String damageId;// 标的方索赔号在图片上传时选填
	/**
	 * The column is spelled "isUpoaded" while the field is isuploaded; queries written against
	 * column names must use the column spelling.
	 */
	@Column(name = "isUpoaded")
	private String isuploaded;
	@Column(name = "imageId")
	private String imageId;
	/**
	 * The field name starts with a capital letter, so setBaseData assigns it without this; the
	 * column itself is "baseData".
	 */
	@Column(name = "baseData")
	private String BaseData;
	/**
	 * The column "upLength" maps to field upLenth, and its accessors follow the field spelling
	 * (getUpLenth and setUpLenth).
	 */
	@Column(name = "upLength")
	private String upLenth;
	/**
	 * Like BaseData, this field starts with a capital letter, so setImgUrl assigns it without
	 * this.
	 */
	@Column(name = "ImgUrl")
	private String ImgUrl;

	public String getAopsId() {
		return aopsId;
	}

	public String getAttachType() {
		return attachType;
	}

	public String getBaseData() {
		return BaseData;
	}

	public String getClaimId() {
		return claimId;
	}

	public String getDamageId() {
		return damageId;
	}


	public String getImageId() {
		return imageId;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getIsuploaded() {
		return isuploaded;
	}

	public String getReportId() {
		return reportId;
	}

	public String getUpLenth() {
		return upLenth;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	public void setBaseData(String baseData) {
		BaseData = baseData;
	}

	public void setClaimId(String claimId) {
		this.claimId = claimId;
	}

	public void setDamageId(String damageId) {
		this.damageId = damageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public void setIsuploaded(String isuploaded) {
		this.isuploaded = isuploaded;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public void setUpLenth(String upLenth) {
		this.upLenth = upLenth;
	}

}
