/*
 * Maps one insurance policy row of table tb_insuranceList through LiteOrm annotations, and wraps
 * access to that table in static helpers. Each helper builds a WhereBuilder or QueryBuilder with a
 * single '?' placeholder and hands it, with the bound value, to the shared DbManager instance.
 * Inserts, updates, deletes and lookups by carID, carNo or aopsID therefore all go through that
 * one manager. The remaining members are plain accessors, and their @Column names fix the stored
 * schema.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.lib.db.DbManager;

import java.util.List;

/**
 * 投保信息列表
 */
@Table("tb_insuranceList")
public class InsuranceBean {
	@Column("carNo")
	private String carNo;
	/**
	 * polId is the primary key. AssignType.BY_MYSELF means its value comes from the application
	 * rather than the database, so it must be filled in before addInsuranceByService, and two
	 * beans with the same polId map to the same key.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column("polId")
	private String polId; // 保单Id
	@Column("aopsID")
	private String aopsID;
	@Column("polNo")
	private String polNo;// 保单编号
	@Column("clientNO")
	private String clientNO;// 客户编号
	@Column("clientName")
	private String clientName;// 客户名称
	@Column("organization")
	private String organization;
	@Column("mobilePhone")
	private String mobilePhone;// 客户手机号
	@Column("policySource")
	private String policySource;// 业务来源
	/**
	 * Start and end are stored as plain long values; this class applies no unit or conversion to
	 * them.
	 */
	@Column("insuranceBeginTime")
	private long insuranceBeginTime;// 保险开始时间
	@Column("insuranceEndTime")
	private long insuranceEndTime;// 保险结束时间
	/**
	 * isNotify, isRenewal and isCurrPolicy are kept as strings rather than booleans, so callers
	 * compare them as text.
	 */
	@Column("isNotify")
	private String isNotify;// 是否允许通知
	@Column("carOwnername")
	private String carOwnername;// 车主名字
	@Column("carID")
	private String carID; // 车辆Id
	@Column("planCode")
	private String planCode; // 方案编码
	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	@Column("policyHolder")
	private String policyHolder;// 投保人
	@Column("policyInsured")
	private String policyInsured;// 被投保人
	@Column("frameNo")
	private String frameNo; // 车架号
	@Column("engineNo")
	private String engineNo; // 车辆发动机号
	@Column("isRenewal")
	private String isRenewal; // 是否可以续保
	@Column("isCurrPolicy")
	private String isCurrPolicy;// 是否当前保单

	/**
	 * Inserts the bean as a new row. Nothing here checks first for an existing row with the same
	 * polId.
	 */
	public static void addInsuranceByService(InsuranceBean insuranceBean) {
		DbManager.getInstance().insert(insuranceBean);
	}

	/**
	 * Deletes every row whose carID column equals carId. The value is bound to the '?' placeholder
	 * rather than concatenated into the SQL text, so any characters in it stay data.
	 */
	public static void delInsuranceByCarId(String carId) {
		WhereBuilder wb = new WhereBuilder();
		wb.where("carID=?", new String[] { carId });
		DbManager.getInstance().delete(InsuranceBean.class, wb);
	}

	public static void delInsuranceByCarNo(String carNo) {
		WhereBuilder wb = new WhereBuilder();
		wb.where("carNo=?", new String[] { carNo });
		DbManager.getInstance().delete(InsuranceBean.class, wb);
	}

	/**
	 * Passes only the class with no where clause, so this delete is not narrowed to any car or
	 * account.
	 */
	public static void delInsuranceByClass() {
		DbManager.getInstance().delete(InsuranceBean.class);
	}

	/**
	 * Filters this table by the bound aopsID and returns the list DbManager produces. Several rows
	 * can match, because aopsID is not the key.
	 */
	public static List<InsuranceBean> queryInsuranceByAopsID(String aopsID) {
		QueryBuilder qb = new QueryBuilder(InsuranceBean.class);
		qb.where("aopsID=?", new String[] { aopsID });
		List<InsuranceBean> list = DbManager.getInstance().query(qb);
		return list;
	}

	public static List<InsuranceBean> queryInsuranceByCarID(String carID) {
		QueryBuilder qb = new QueryBuilder(InsuranceBean.class);
		qb.where("carID=?", new String[] { carID });
		List<InsuranceBean> list = DbManager.getInstance().query(qb);
		return list;
	}

	public static List<InsuranceBean> queryInsuranceByCarNo(String carNo) {
		QueryBuilder qb = new QueryBuilder(InsuranceBean.class);
		qb.where("carNo=?", new String[] { carNo });
		List<InsuranceBean> list = DbManager.getInstance().query(qb);
		return list;
	}

	/**
	 * Passes the whole bean, including its polId key, to DbManager for an update. Unlike the
	 * delete and query helpers, it builds no where clause.
	 */
	public static void updateInsurance(InsuranceBean insuranceBean) {
		DbManager.getInstance().update(insuranceBean);
	}

	public String getAopsID() {
		return aopsID;
	}

	public String getCarID() {
		return carID;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getCarOwnername() {
		return carOwnername;
	}

	public String getClientNO() {
		return clientNO;
	}

	public String getClientName() {
		return clientName;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public long getInsuranceBeginTime() {
		return insuranceBeginTime;
	}

	public long getInsuranceEndTime() {
		return insuranceEndTime;
	}

	public String getIsCurrPolicy() {
		return isCurrPolicy;
	}

	public String getIsNotify() {
		return isNotify;
	}

	public String getIsRenewal() {
		return isRenewal;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getOrganization() {
		return organization;
	}

	public String getPolId() {
		return polId;
	}

	public String getPolNo() {
		return polNo;
	}

	public String getPolicyHolder() {
		return policyHolder;
	}

	public String getPolicyInsured() {
		return policyInsured;
	}

	public String getPolicySource() {
		return policySource;
	}

	public void setAopsID(String aopsID) {
		this.aopsID = aopsID;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setCarOwnername(String carOwnername) {
		this.carOwnername = carOwnername;
	}

	public void setClientNO(String clientNO) {
		this.clientNO = clientNO;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public void setInsuranceBeginTime(long insuranceBeginTime) {
		this.insuranceBeginTime = insuranceBeginTime;
	}

	public void setInsuranceEndTime(long insuranceEndTime) {
		this.insuranceEndTime = insuranceEndTime;
	}

	public void setIsCurrPolicy(String isCurrPolicy) {
		this.isCurrPolicy = isCurrPolicy;
	}

	public void setIsNotify(String isNotify) {
		this.isNotify = isNotify;
	}

	public void setIsRenewal(String isRenewal) {
		this.isRenewal = isRenewal;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setPolId(String polId) {
		this.polId = polId;
	}

	public void setPolNo(String polNo) {
		this.polNo = polNo;
	}

	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}

	public void setPolicyInsured(String policyInsured) {
		this.policyInsured = policyInsured;
	}

	public void setPolicySource(String policySource) {
		this.policySource = policySource;
	}

	@Override
	public String toString() {
		// Lists twelve of the fields. It leaves out the client, organization, phone, owner,
		// holder, insured, frame and engine values, so logging a bean does not print those.
		return "InsuranceBean{" +
				"aopsID='" + aopsID + '\'' +
				", carID='" + carID + '\'' +
				", carNo='" + carNo + '\'' +
				", insuranceBeginTime=" + insuranceBeginTime +
				", insuranceEndTime=" + insuranceEndTime +
				", isCurrPolicy='" + isCurrPolicy + '\'' +
				", isNotify='" + isNotify + '\'' +
				", isRenewal='" + isRenewal + '\'' +
				", planCode='" + planCode + '\'' +
				", polId='" + polId + '\'' +
				", polNo='" + polNo + '\'' +
				", policySource='" + policySource + '\'' +
				'}';
	}
}
