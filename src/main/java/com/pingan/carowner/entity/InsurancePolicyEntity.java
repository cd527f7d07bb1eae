/*
 * Holds one insurance policy or quote as a Node subtype, so it can be built with the node
 * constructors and passed wherever a Node is expected. Its data is a set of text fields (policy
 * number, plate, period, premiums, claim total, holder and insured contacts). Alongside them are
 * three lists of the inner InsuranceDetail rows and three total-premium strings. fillInfo copies a
 * subset of another entity's fields into this one; every other field is set only through its
 * setter.
 */
package com.pingan.carowner.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险保单(报价)
 */
public class InsurancePolicyEntity extends Node {
	/**
	 * Serialization version id. If instances are serialized, changing this value makes data
	 * written under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = -7301756704034645068L;
	/**
	 * These three are public, static and not final, so an assignment anywhere changes the value
	 * every reader sees.
	 */
	public static String LICENSEPLATE = "licensePlate";
	public static String EFFECTIVEPOLICY = "effectivePolicy";
	public static String INSURANCEPOLICY = "insurancePolicy";

	/**
	 * 车辆ID
	 */
	private String carId;
	/**
	 * 车辆类型
	 */
	private String carType;
	/**
	 * Day counts and the other values in this class are kept as strings, so no arithmetic or
	 * parsing happens here.
	 */
	private String daoqiDays;
	private String insuranceName;
	/**
	 * 保单号
	 */
	private String insurancePolicyNo;
	/**
	 * 险种类型
	 */
	private String insuranceType;
	/**
	 * 保费
	 */
	private String insureTotalMoney;
	/**
	 * 保费
	 */
	private String insureTotalMoney2;
	/**
	 * 保费
	 */
	private String insureTotalMoney3;
	/**
	 * 车的车牌号
	 */
	private String licensePlateNo;
	/**
	 * noDangerDays and periodOfInsuranceEnd have no doc comment of their own; fillInfo copies
	 * both.
	 */
	private String noDangerDays;
	private String periodOfInsuranceEnd;
	/**
	 * 保险期间开始
	 */
	private String periodOfInsuranceStart;

	/**
	 * 车牌
	 */
	private String vehicleNo;
	/**
	 * 保险期间(字符串)
	 */
	private String periodOfInsuranceStr;
	/**
	 * 进度等级
	 */
	private int progressLevel;

	/**
	 * 发送保单状态
	 */
	private String sendPolicyStatus;

	/**
	 * 总赔付
	 */
	private String totalPeifu;

	/**
	 * 投保人
	 */
	private String policyHolderName = "";
	/**
	 * 被投保人
	 */
	private String insuredPersonName = "";

	/**
	 * 投保人电话
	 */
	private String policyHolderPhone = "";
	/**
	 * 被投保人电话
	 */
	private String insuredPersonPhone = "";
	/**
	 * Each detail list starts as an empty ArrayList, so its getter returns a non-null list until a
	 * setter replaces it. The setters store the passed list itself, so later changes the caller
	 * makes to it show up here, and null can be stored.
	 */
	private List<InsuranceDetail> insurDetailList = new ArrayList<InsuranceDetail>();

	private List<InsuranceDetail> insurDetail2List = new ArrayList<InsuranceDetail>();

	private List<InsuranceDetail> insurDetail3List = new ArrayList<InsuranceDetail>();

	/**
	 * All fields keep their defaults: strings are null except the four holder and insured fields,
	 * which start empty, and the three lists start empty.
	 */
	public InsurancePolicyEntity() {
	}

	/**
	 * Passes every argument straight to the matching Node constructor; no policy field is set
	 * here.
	 */
	public InsurancePolicyEntity(Node current, String text, String code,
			boolean checked, boolean isExpand) {
		super(current, text, code, checked, isExpand);
	}

	/**
	 * This variant, with type, brand and series, also only forwards its arguments to Node.
	 */
	public InsurancePolicyEntity(Node current, String text, String code,
			boolean checked, int type, int brand, int series) {
		super(current, text, code, checked, type, brand, series);
	}

	/**
	 * Copies eleven fields from insurancePolicy: name, policy number, type, plate, period start,
	 * end and string, claim total, daoqi and no-danger day counts, and progress level. It leaves
	 * carId, carType, vehicleNo, the three totals, send status, holder and insured contacts and
	 * the detail lists as they were. A null argument throws on the first getter.
	 */
	@Override
	public void fillInfo(InsurancePolicyEntity insurancePolicy) {
		this.insuranceName = insurancePolicy.getInsuranceName();
		this.insurancePolicyNo = insurancePolicy.getInsurancePolicyNo();
		this.insuranceType = insurancePolicy.getInsuranceType();
		this.licensePlateNo = insurancePolicy.getLicensePlateNo();
		this.periodOfInsuranceStart = insurancePolicy.getPeriodOfInsuranceStart();
		this.periodOfInsuranceEnd = insurancePolicy.getPeriodOfInsuranceEnd();
		this.totalPeifu = insurancePolicy.getTotalPeifu();
		this.daoqiDays = insurancePolicy.getDaoqiDays();
		this.noDangerDays = insurancePolicy.getNoDangerDays();
		this.periodOfInsuranceStr = insurancePolicy.getPeriodOfInsuranceStr();
		this.progressLevel = insurancePolicy.getProgressLevel();
	}

	public String getCarId() {
		return this.carId;
	}

	public String getCarType() {
		return this.carType;
	}

	public String getDaoqiDays() {
		return this.daoqiDays;
	}

	/**
	 * @return insurDetail2List
	 */
	public List<InsuranceDetail> getInsurDetail2List() {
		// Returns the live list, not a copy, so adding to it changes this entity.
		return this.insurDetail2List;
	}

	/**
	 * @return insurDetail3List
	 */
	public List<InsuranceDetail> getInsurDetail3List() {
		return this.insurDetail3List;
	}

	/**
	 * @return insurDetailList
	 */
	public List<InsuranceDetail> getInsurDetailList() {
		return this.insurDetailList;
	}

	public String getInsuranceName() {
		return this.insuranceName;
	}

	public String getInsurancePolicyNo() {
		return this.insurancePolicyNo;
	}

	public String getInsuranceType() {
		return this.insuranceType;
	}

	public String getInsureTotalMoney() {
		return this.insureTotalMoney;
	}

	public String getInsureTotalMoney2() {
		return this.insureTotalMoney2;
	}

	public String getInsureTotalMoney3() {
		return this.insureTotalMoney3;
	}

	/**
	 * @return insuredPersonName
	 */
	public String getInsuredPersonName() {
		return this.insuredPersonName;
	}

	/**
	 * @return insuredPersonPhone
	 */
	public String getInsuredPersonPhone() {
		return this.insuredPersonPhone;
	}

	public String getLicensePlateNo() {
		return this.licensePlateNo;
	}

	public String getNoDangerDays() {
		return this.noDangerDays;
	}

	public String getPeriodOfInsuranceEnd() {
		return this.periodOfInsuranceEnd;
	}

	public String getPeriodOfInsuranceStart() {
		return this.periodOfInsuranceStart;
	}

	public String getPeriodOfInsuranceStr() {
		return this.periodOfInsuranceStr;
	}

	/**
	 * @return policyHolderName
	 */
	public String getPolicyHolderName() {
		return this.policyHolderName;
	}

	/**
	 * @return policyHolderPhone
	 */
	public String getPolicyHolderPhone() {
		return this.policyHolderPhone;
	}

	/**
	 * progressLevel is the only int among the scalar fields. It defaults to 0 and is copied by
	 * fillInfo.
	 */
	public int getProgressLevel() {
		return this.progressLevel;
	}

	public String getSendPolicyStatus() {
		return this.sendPolicyStatus;
	}

	public String getTotalPeifu() {
		return this.totalPeifu;
	}

	/**
	 * 获取车牌
	 * 
	 * @return 车牌号码
	 */
	public String getVehicleNo() {
		return this.vehicleNo;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setDaoqiDays(String daoqiDays) {
		this.daoqiDays = daoqiDays;
	}

	/**
	 * @param insurDetail2List
	 *            要设置的 insurDetail2List
	 */
	public void setInsurDetail2List(List<InsuranceDetail> insurDetail2List) {
		// Keeps the given reference. Passing null makes the matching getter return null
		// afterwards.
		this.insurDetail2List = insurDetail2List;
	}

	/**
	 * @param insurDetail3List
	 *            要设置的 insurDetail3List
	 */
	public void setInsurDetail3List(List<InsuranceDetail> insurDetail3List) {
		this.insurDetail3List = insurDetail3List;
	}

	/**
	 * @param insurDetailList
	 *            要设置的 insurDetailList
	 */
	public void setInsurDetailList(List<InsuranceDetail> insurDetailList) {
		this.insurDetailList = insurDetailList;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public void setInsurancePolicyNo(String insurancePolicyNo) {
		this.insurancePolicyNo = insurancePolicyNo;
	}

	public void setInsuranceType(String insuranceType) {
		this.insuranceType = insuranceType;
	}

	public void setInsureTotalMoney(String insureTotalMoney) {
		this.insureTotalMoney = insureTotalMoney;
	}

	public void setInsureTotalMoney2(String insureTotalMoney2) {
		this.insureTotalMoney2 = insureTotalMoney2;
	}

	public void setInsureTotalMoney3(String insureTotalMoney3) {
		this.insureTotalMoney3 = insureTotalMoney3;
	}

	/**
	 * @param insuredPersonName
	 *            要设置的 insuredPersonName
	 */
	public void setInsuredPersonName(String insuredPersonName) {
		this.insuredPersonName = insuredPersonName;
	}

	/**
	 * @param insuredPersonPhone
	 *            要设置的 insuredPersonPhone
	 */
	public void setInsuredPersonPhone(String insuredPersonPhone) {
		this.insuredPersonPhone = insuredPersonPhone;
	}

	public void setLicensePlateNo(String licensePlateNo) {
		this.licensePlateNo = licensePlateNo;
	}

	public void setNoDangerDays(String noDangerDays) {
		this.noDangerDays = noDangerDays;
	}

	public void setPeriodOfInsuranceEnd(String periodOfInsuranceEnd) {
		this.periodOfInsuranceEnd = periodOfInsuranceEnd;
	}

	public void setPeriodOfInsuranceStart(String periodOfInsuranceStart) {
		this.periodOfInsuranceStart = periodOfInsuranceStart;
	}

	public void setPeriodOfInsuranceStr(String periodOfInsuranceStr) {
		this.periodOfInsuranceStr = periodOfInsuranceStr;
	}

	/**
	 * @param policyHolderName
	 *            要设置的 policyHolderName
	 */
	public void setPolicyHolderName(String policyHolderName) {
		this.policyHolderName = policyHolderName;
	}

	/**
	 * @param policyHolderPhone
	 *            要设置的 policyHolderPhone
	 */
	public void setPolicyHolderPhone(String policyHolderPhone) {
		this.policyHolderPhone = policyHolderPhone;
	}

	public void setProgressLevel(int progressLevel) {
		this.progressLevel = progressLevel;
	}

	public void setSendPolicyStatus(String sendPolicyStatus) {
		this.sendPolicyStatus = sendPolicyStatus;
	}

	public void setTotalPeifu(String totalPeifu) {
		this.totalPeifu = totalPeifu;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	/**
	 * InsuranceDetail is an inner class, not a static one, so each instance needs an enclosing
	 * InsurancePolicyEntity to be created (entity.new InsuranceDetail()) and keeps a reference to
	 * that entity.
	 */
	public class InsuranceDetail {
		/**
		 * All four values are strings with no parsing or validation, so premium amounts arrive as
		 * text.
		 */
		private String andPayPremiums;
		private String insured;
		private String realPremiums;
		private String securityDetail;

		/**
		 * Leaves all four fields null until their setters run.
		 */
		public InsuranceDetail() {
		}

		public String getAndPayPremiums() {
			return this.andPayPremiums;
		}

		public String getInsured() {
			return this.insured;
		}

		public String getRealPremiums() {
			return this.realPremiums;
		}

		public String getSecurityDetail() {
			return this.securityDetail;
		}

		public void setAndPayPremiums(String andPayPremiums) {
			this.andPayPremiums = andPayPremiums;
		}

		public void setInsured(String insured) {
			this.insured = insured;
		}

		public void setRealPremiums(String realPremiums) {
			this.realPremiums = realPremiums;
		}

		public void setSecurityDetail(String securityDetail) {
			this.securityDetail = securityDetail;
		}
	}
	
}
