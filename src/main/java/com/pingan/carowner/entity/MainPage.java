/*
 * Describes one home-page image entry as a bean annotated for table tb_mainPage, with imgId as the
 * @PK field. All thirteen fields are Strings, including alternationTime, currIndex, offDate and
 * the flag-like isLogin and outFlag. Any numeric, date or boolean meaning is therefore applied by
 * callers. Each field has a plain getter and setter with no checks.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 首页图片
 */
@Table(name = "tb_mainPage")
public class MainPage {
	
	@Column(name = "alternationTime")
	private String alternationTime;
	
	/**
	 * currIndex and alternationTime are text, so any arithmetic on them needs parsing by the
	 * caller first.
	 */
	@Column(name = "currIndex")
	private String currIndex;
	
	/**
	 * img and imgUrl are separate columns; nothing here derives one from the other.
	 */
	@Column(name = "img")
	private String img;
	
	@Column(name = "imgId")
	@PK
	private String imgId;
	
	@Column(name = "imgName")
	private String imgName;
	
	@Column(name = "imgUrl")
	private String imgUrl;
	
	@Column(name = "isLogin")
	private String isLogin;
	
	/**
	 * linkParams and linkUrl are stored apart; this class never joins them into one link.
	 */
	@Column(name = "linkParams")
	private String linkParams;
	
	@Column(name = "linkUrl")
	private String linkUrl;
	
	/**
	 * offDate is text, and this class does no date handling or comparison on it.
	 */
	@Column(name = "offDate")
	private String offDate;
	
	@Column(name = "outFlag")
	private String outFlag;
	
	@Column(name = "serializId")
	private String serializId;
	
	/**
	 * versionNo is a String, so comparing it as text puts "10" before "9".
	 */
	@Column(name = "versionNo")
	private String versionNo;
	
    /**
     * Getters return null until set, since no field here has an initializer.
     */
    public String getAlternationTime() {
        return alternationTime;
    }
	
	public String getCurrIndex() {
        return currIndex;
    }
	
	public String getImg() {
        return img;
    }
	
	public String getImgId() {
        return imgId;
    }
	
	public String getImgName() {
        return imgName;
    }
	
	public String getImgUrl() {
        return imgUrl;
    }
	
	public String getIsLogin() {
        return isLogin;
    }
	
	public String getLinkParams() {
        return linkParams;
    }
	
	public String getLinkUrl() {
        return linkUrl;
    }
	
	public String getOffDate() {
        return offDate;
    }
	
	public String getOutFlag() {
        return outFlag;
    }
	
	public String getSerializId() {
        return serializId;
    }
	
	public String getVersionNo() {
        return versionNo;
    }
	
	public void setAlternationTime(String alternationTime) {
        this.alternationTime = alternationTime;
    }
	
	public void setCurrIndex(String currIndex) {
        this.currIndex = currIndex;
    }
	
	public void setImg(String img) {
        this.img = img;
    }
	
	public void setImgId(String imgId) {
        this.imgId = imgId;
    }
	
	public void setImgName(String imgName) {
        this.imgName = imgName;
    }
	
	public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
	
	public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
	
	public void setLinkParams(String linkParams) {
        this.linkParams = linkParams;
    }
	
	public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
	
	public void setOffDate(String offDate) {
        this.offDate = offDate;
    }
	
	public void setOutFlag(String outFlag) {
        this.outFlag = outFlag;
    }
	
	public void setSerializId(String serializId) {
        this.serializId = serializId;
    }
	
	public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
    
	
}
