/*
 * Holds one appeal record, mapped by @Table/@Column annotations to table tb_Abnormal with allegeId
 * as primary key. Every field is a String, including the dates and the status, and each getter and
 * setter passes values through with no check or conversion. Any date or status parsing is
 * therefore left to callers. The record keeps the full front and back certificate URLs, separate
 * thumbnail URLs, and the identity and phone details of the person appealed.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name="tb_Abnormal")
public class Abnormal {
	
	/**
	 * Primary key: each stored record needs its own allegeId.
	 */
	@Column(name = "allegeId")
	@PK
	private String allegeId;
	@Column(name = "allegeType")
	private String allegeType;//申诉类型
	@Column(name = "updateDate")
	private String updateDate;
	@Column(name = "createDate")
	private String createDate;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "certificatefrontUrl")
	private String certificatefrontUrl;//申诉正面url地址
	@Column(name = "certificatebackUrl")
	private String certificatebackUrl;//申诉反面url地址
	@Column(name = "updateBy")
	private String updateBy;
	@Column(name = "allegeStatus")
	private String allegeStatus;
	/**
	 * This field name starts with a capital letter, unlike the others. The column name matches it
	 * exactly, while its accessors are getCertificateType and setCertificateType.
	 */
	@Column(name = "CertificateType")
	private String CertificateType;
	/**
	 * The smail_ prefix appears in the field, the column and the accessor names; if it is renamed,
	 * all three must change together.
	 */
	@Column(name = "smail_certificatefrontUrl")
	private String smail_certificatefrontUrl;//自定义缩略图正面url地址
	@Column(name = "smail_certificatebackUrl")
	private String smail_certificatebackUrl;//自定义缩略图反面url地址
	@Column(name = "certificateNo")
	private String certificateNo;//证件号码
	@Column(name = "realName")
	private String realName;//被申诉人真实姓名
	@Column(name = "mobilePhone")
	private String mobilePhone;//手机号码
	public String getAllegeId() {
		return allegeId;
	}
	public String getAllegeStatus() {
		return allegeStatus;
	}
	public String getAllegeType() {
		return allegeType;
	}
	public String getAopsId() {
		return aopsId;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public String getCertificateType() {
		return CertificateType;
	}
	public String getCertificatebackUrl() {
		return certificatebackUrl;
	}
	public String getCertificatefrontUrl() {
		return certificatefrontUrl;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getRealName() {
		return realName;
	}
	public String getSmail_certificatebackUrl() {
		return smail_certificatebackUrl;
	}
	public String getSmail_certificatefrontUrl() {
		return smail_certificatefrontUrl;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setAllegeId(String allegeId) {
		this.allegeId = allegeId;
	}
	public void setAllegeStatus(String allegeStatus) {
		this.allegeStatus = allegeStatus;
	}
	public void setAllegeType(String allegeType) {
		this.allegeType = allegeType;
	}
	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	/**
	 * The parameter is certificateType and the field is CertificateType; they differ only in case,
	 * so the assignment needs no this.
	 */
	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}
	public void setCertificatebackUrl(String certificatebackUrl) {
		this.certificatebackUrl = certificatebackUrl;
	}
	public void setCertificatefrontUrl(String certificatefrontUrl) {
		this.certificatefrontUrl = certificatefrontUrl;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setSmail_certificatebackUrl(String smail_certificatebackUrl) {
		this.smail_certificatebackUrl = smail_certificatebackUrl;
	}
	public void setSmail_certificatefrontUrl(String smail_certificatefrontUrl) {
		this.smail_certificatefrontUrl = smail_certificatefrontUrl;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	

}
