package com.pingan.carowner.entity;

import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆基本信息：登录用户的车辆，存于本地数据库 tb_ownerCar（DBManager 的 SQL 用的表名），由车辆列表接口 (resultStr[]) 填入。
 */
@Table(name = "tb_ownerCar")
public class Car implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@PK
	@Column(name = "carId")
	private String carId;// 车辆ID
	@Column(name = "aopsId")
	private String aopsId;// 用户标识ID
	@Column(name = "carNo")
	private String carNo;// 车牌号码
	@Column(name = "engineNo")
	private String engineNo;// 发动机号码
	@Column(name = "frameNo")
	private String frameNo;// 车架号码
	@Column(name = "certificateNo")
	private String certificateNo;// 证件号码
	@Column(name = "certificateType")
	private String certificateType;// 证件类型（01：身份证，02：驾驶证，03：身份证或驾驶证，04：护照）
	@Column(name = "carCertifiType")
	private String carCertifiType;// 车辆认证类型
	@Column(name = "carownerName")
	private String carownerName;// 车主姓名
	@Column(name = "driverEgion")
	private String driverEgion;// 地区
	@Column(name = "firstregisterDate")
	private String firstregisterDate;// 注册日期
	@Column(name = "mobilePhone")
	private String mobilePhone;// 手机号码
	@Column(name = "needAuth")
	private String needAuth;// 需要身份验证
	@Column(name = "carbrandNo")
	private String carbrandNo;// 车型
	@Column(name = "breakruleContext")
	private String breakruleContext;// 违章条数
	@Column(name = "breakNum")
	private String breakNum;// 车辆列表上显示的违章信息

	/**
	 * 查询某个用户的全部车辆，没有时返回空列表
	 */
	public static List<Car> queryCarByAopsId(String aopsId) {
		List<Car> list = null;
		if (aopsId != null && DBHelper.dbHelper != null) {
			list = DBHelper.getDatabaseDAO().query(null, "aopsId=?", new String[] { aopsId }, null, null, null, null,
					Car.class);
		}
		return list == null ? new ArrayList<Car>() : list;
	}

	/**
	 * 当前登录用户的车辆数
	 */
	public static int getCarNum() {
		return queryCarByAopsId(BitmapLoader.getAopsId()).size();
	}

	/**
	 * 保存服务端返回的新添加车辆（同一 carId 已存在时更新）
	 */
	public static void addCarByService(Car car) {
		if (car == null || DBHelper.dbHelper == null) {
			return;
		}
		if (car.getAopsId() == null || car.getAopsId().length() == 0) {
			car.setAopsId(BitmapLoader.getAopsId());
		}
		DBHelper.getDatabaseDAO().insert(car, Car.class);
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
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

	public String getCarCertifiType() {
		return carCertifiType;
	}

	public void setCarCertifiType(String carCertifiType) {
		this.carCertifiType = carCertifiType;
	}

	public String getCarownerName() {
		return carownerName;
	}

	public void setCarownerName(String carownerName) {
		this.carownerName = carownerName;
	}

	public String getDriverEgion() {
		return driverEgion;
	}

	public void setDriverEgion(String driverEgion) {
		this.driverEgion = driverEgion;
	}

	public String getFirstregisterDate() {
		return firstregisterDate;
	}

	public void setFirstregisterDate(String firstregisterDate) {
		this.firstregisterDate = firstregisterDate;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(String needAuth) {
		this.needAuth = needAuth;
	}

	public String getCarbrandNo() {
		return carbrandNo;
	}

	public void setCarbrandNo(String carbrandNo) {
		this.carbrandNo = carbrandNo;
	}

	public String getBreakruleContext() {
		return breakruleContext;
	}

	public void setBreakruleContext(String breakruleContext) {
		this.breakruleContext = breakruleContext;
	}

	public String getBreakNum() {
		return breakNum;
	}

	public void setBreakNum(String breakNum) {
		this.breakNum = breakNum;
	}

	/** 复制一份车辆信息 */
	@Override
	public Car clone() throws CloneNotSupportedException {
		return (Car) super.clone();
	}
}
