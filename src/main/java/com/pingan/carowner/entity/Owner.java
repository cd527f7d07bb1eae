package com.pingan.carowner.entity;

import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

import java.util.List;

/**
 * 车主个人信息：用户基本信息接口 (extInfo、baseInfo) 的内容，存于本地数据库 tb_owner。
 */
@Table(name = "tb_owner")
public class Owner {

	@PK
	@Column(name = "aopsId")
	private String aopsId;// 用户id
	@Column(name = "userName")
	private String userName;// 用户名
	@Column(name = "mobilePhone")
	private String mobilePhone;// 手机号
	@Column(name = "points")
	private String points;// 用户积分
	@Column(name = "oil")
	private String oil;// 驾驶时长
	@Column(name = "authStatus")
	private String authStatus;// 是否通过车主验证
	@Column(name = "authWltStatus")
	private String authWltStatus;// 钱包是否已经开通 Y 已开通 N 未开通
	@Column(name = "createDate")
	private String createDate;
	@Column(name = "updateDate")
	private String updateDate;
	@Column(name = "updateBy")
	private String updateBy;
	@Column(name = "nickName")
	private String nickName;// 昵称
	@Column(name = "realName")
	private String realName;// 真实姓名
	@Column(name = "sex")
	private String sex;
	@Column(name = "birthDate")
	private String birthDate;
	@Column(name = "region")
	private String region;// 所在地区
	@Column(name = "albumUrl")
	private String albumUrl;// 头像地址
	@Column(name = "licenceUrl")
	private String licenceUrl;// 行驶证地址
	@Column(name = "email")
	private String email;
	@Column(name = "payId")
	private String payId;// 微信or支付宝账号
	@Column(name = "signalId")
	private String signalId;
	@Column(name = "sno")
	private String sno;// 推荐人编号
	@Column(name = "certificateNo")
	private String certificateNo;
	@Column(name = "certificateType")
	private String certificateType;
	@Column(name = "wltAccount")
	private String wltAccount;// 钱包

	/**
	 * 当前登录用户的个人信息，本地没有时返回只带 aopsId 的对象
	 */
	public static Owner queryOwnerByaopsId() {
		String aopsId = BitmapLoader.getAopsId();
		List<Owner> list = null;
		if (aopsId != null && DBHelper.dbHelper != null) {
			list = DBHelper.getDatabaseDAO().query(null, "aopsId=?", new String[] { aopsId }, null, null, null, null,
					Owner.class);
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		Owner owner = new Owner();
		owner.setAopsId(aopsId);
		return owner;
	}

	/** 推荐好友下载的页面 */
	public static final String SHARE_DOWNLOAD_URL = com.pingan.carowner.lib.util.AppConfig.h5BaseUrl
			+ "coDownload.html";

	/**
	 * 当前用户推荐好友下载的分享内容：链接带上加密的 "aopsID_日期"（见 share.PAShare）
	 */
	public static com.pingan.carowner.browser.deprecated.ShareResources queryShareResouceByaopsId() {
		String aopsId = BitmapLoader.getAopsId();
		String url = SHARE_DOWNLOAD_URL;
		try {
			String date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
			url = url + "?shareInfo=" + new com.pingan.carowner.util.DesUtils().encrypt(aopsId + "_" + date);
		} catch (Exception e) {
			// 加密失败时分享不带推荐人的链接
		}
		return new com.pingan.carowner.browser.deprecated.ShareResources("好友推荐", "我在用这款车主应用，查违章、管车险都很方便，推荐给你！", url);
	}

	/**
	 * 保存修改后的个人信息（按 aopsId 更新，没有则插入）
	 */
	public static void updateOwner(Owner owner) {
		if (owner == null || owner.getAopsId() == null || DBHelper.dbHelper == null) {
			return;
		}
		DBHelper.getDatabaseDAO().insert(owner, Owner.class);
	}

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getAuthWltStatus() {
		return authWltStatus;
	}

	public void setAuthWltStatus(String authWltStatus) {
		this.authWltStatus = authWltStatus;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAlbumUrl() {
		return albumUrl;
	}

	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	public String getLicenceUrl() {
		return licenceUrl;
	}

	public void setLicenceUrl(String licenceUrl) {
		this.licenceUrl = licenceUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getSignalId() {
		return signalId;
	}

	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getWltAccount() {
		return wltAccount;
	}

	public void setWltAccount(String wltAccount) {
		this.wltAccount = wltAccount;
	}

}
