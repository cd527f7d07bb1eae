/*
 * Claim record for one report, stored in table "tb_claimsInfo" with reportId as primary key, and
 * also a Node so it can be built through Node's constructors. Every column is a String holding
 * case, survey, payment, towing, repair and automatic-review details. fillInfo merges the results
 * of a report call into an existing instance by copying a fixed subset of fields from another
 * ClaimsInfo. Every other member is a plain getter or setter.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

import java.util.List;

@Table(name = "tb_claimsInfo")
public class ClaimsInfo extends Node {
	private static final long serialVersionUID = 7772105476547944659L;
	private List<String> lst;
	@Column(name = "aopsId")
	private String aopsId;// 理赔用户编号
	/**
	 * As primary key, reportId identifies the row; fillInfo overwrites it with the source's value,
	 * so after a merge this object stands for the source's report.
	 */
	@PK
	@Column(name = "reportId")
	private String reportId;// 报案号
	@Column(name = "carNo")
	private String carNo;// 车牌号码
	@Column(name = "caseType")
	private String caseType;// 案件类型
	@Column(name = "accidentType")
	private String accidentType;// 出险类型
	@Column(name = "damagePlace")
	private String damagePlace;// 出险地点
	@Column(name = "caseStatus")
	private String caseStatus;// 案件状态
	@Column(name = "isSurveyPort")
	private String isSurveyPort;// 是否可以上勘
	/**
	 * The field starts with a capital letter, so setSurveyEndTime assigns it without this.
	 */
	@Column(name = "SurveyEndTime")
	private String SurveyEndTime;
	@Column(name = "estimateUserMobile")
	private String estimateUserMobile;// 查勘员电话
	@Column(name = "estimateRealName")
	private String estimateRealName;// 查勘员名字
	@Column(name = "needInvoice")
	private String needInvoice;// 是否需要实名发票
	@Column(name = "decisionTime")
	private String decisionTime;// 赔付时间
	@Column(name = "endCaseTime")
	private String endCaseTime;// 结案时间
	@Column(name = "payName")
	private String payName;// 领款人名称
	@Column(name = "damagePayAmount")
	private String damagePayAmount;// 赔付金额
	@Column(name = "hadPayAmount")
	private String hadPayAmount;// 已支付金额
	@Column(name = "garageName")
	private String garageName;// 修车厂名称
	@Column(name = "garageTime")
	private String garageTime;// 修车厂介入时间
	@Column(name = "photoTime")
	private String photoTime;// 拍照或视频上传时间
	@Column(name = "reportTime")
	private String reportTime;// 报案时间
	@Column(name = "resultTime")
	private String resultTime;// 审核结果时间
	@Column(name = "reportMode")
	private String reportMode;// 报案方式

	/**
	 * Stored as a String rather than a boolean, so callers compare text values to test whether
	 * entry is complete.
	 */
	@Column(name = "inputInsuredInfo")
	private String inputInsuredInfo;// 标的车信息录入是否完毕

	// 代驾员
	@Column(name = "bbx_reportNo")
	private String bbx_reportNo;// 代驾员报案号
	@Column(name = "bbx_time")
	private String bbx_time;// 代驾员时间

	// 快修车
	@Column(name = "kxc_name")
	private String kxc_name;// 快修车提供方名称
	@Column(name = "kxc_phone")
	private String kxc_phone;// 快修车提供方电话

	// 定损员
	@Column(name = "dss_time")
	private String dss_time;// 定损员到达时间
	@Column(name = "dss_money")
	private String dss_money;// 定损员定损费用

	// 拖车
	@Column(name = "jzl_time")
	private String jzl_time;// 拖车到达时间

	@Column(name = "insuredName")
	private String insuredName;// 车主名字
	@Column(name = "endPayTime")
	private String endPayTime;// 支付时间

	@Column(name = "departmentCode")
	private String departmentCode;// 服务机构代码

	@Column(name = "autoClaimStatus")
	private String autoClaimStatus;// 智能理赔的状态码
	@Column(name = "needOpinion")
	private String needOpinion;// 是否需注意
	/**
	 * The column is spelled "autoDecisiion", and the accessors use the same spelling; renaming
	 * either side breaks the match with stored data.
	 */
	@Column(name = "autoDecisiion")
	private String autoDecisiion;// 自动审核结果
	@Column(name = "autoDamageMoney")
	private String autoDamageMoney;// 自动核损支付金额
	@Column(name = "caseTimes")
	private String caseTimes;// 重开次数
	@Column(name = "policyNo")
	private String policyNo;// 貌似保单号。

	@Column(name = "xiaoanshoudan")
	private String xiaoanshoudan;// 小案全快赔的收单
	@Column(name = "xiaoanzhiyin")
	private String xiaoanzhiyin;// 小案根据险种赔的指引 ，如车损等（也可能没有）

	/**
	 * Every claim field starts as null, and Node's no-argument constructor runs implicitly.
	 */
	public ClaimsInfo() {
	}

	/**
	 * All arguments go to Node's seven-argument constructor; no claim field is set, so each stays
	 * null until a setter or fillInfo fills it.
	 */
	public ClaimsInfo(Node node, String s, String key, boolean isLeaf, int iconId,
					  int iconId1, int layer) {
		super(node, s, key, isLeaf, iconId, iconId1, layer);
	}

	/**
	 * The boolean needOpinion goes to Node's constructor only; the String field needOpinion
	 * declared here stays null.
	 */
	public ClaimsInfo(Node node, String s, String key, boolean isLeaf,
                      boolean needOpinion) {
		super(node, s, key, isLeaf, needOpinion);
	}

	/**
	 * 填充报案返回的信息
	 */
	public void fillInfo(ClaimsInfo claimsInfo) {
		// Copies 25 fields by reference from claimsInfo. Fields it skips keep their current
		// values, among them aopsId, caseType, needInvoice, decisionTime, garageName, garageTime,
		// photoTime, resultTime, reportMode, insuredName, the auto-prefixed fields, needOpinion,
		// caseTimes, the xiaoan fields and lst. A null field in the source overwrites a filled
		// value here with null, and a null argument throws NullPointerException on this first
		// line.
		this.carNo = claimsInfo.getCarNo();
		this.reportTime = claimsInfo.getReportTime();
		this.caseStatus = claimsInfo.getCaseStatus();
		this.damagePlace = claimsInfo.getDamagePlace();
		this.isSurveyPort = claimsInfo.getIsSurveyPort();
		// This overwrites the primary key as well, so saving afterwards writes under the source's
		// report id.
		this.reportId = claimsInfo.getReportId();
		this.SurveyEndTime = claimsInfo.getSurveyEndTime();
		this.endCaseTime = claimsInfo.getEndCaseTime();
		this.inputInsuredInfo = claimsInfo.getInputInsuredInfo();
		this.bbx_time = claimsInfo.getBbx_time();
		this.bbx_reportNo = claimsInfo.getBbx_reportNo();
		this.kxc_name = claimsInfo.getKxc_name();
		this.kxc_phone = claimsInfo.getKxc_phone();
		this.dss_time = claimsInfo.getDss_time();
		this.dss_money = claimsInfo.getDss_money();
		this.payName = claimsInfo.getPayName();

		// Towing, payment and organisation details follow the same rule: a null in the source
		// overwrites the value here.
		this.jzl_time = claimsInfo.getJzl_time();
		this.hadPayAmount = claimsInfo.getHadPayAmount();
		this.endPayTime = claimsInfo.getEndPayTime();
		this.damagePayAmount = claimsInfo.getDamagePayAmount();
		this.departmentCode = claimsInfo.getDepartmentCode();
		this.policyNo = claimsInfo.getPolicyNo();
		this.accidentType = claimsInfo.getAccidentType(); // 出险类型 被保 和三者
		this.estimateUserMobile = claimsInfo.getEstimateUserMobile();
		this.estimateRealName = claimsInfo.getEstimateRealName();
	}

	public String getAccidentType() {
		return accidentType;
	}

	public String getAopsId() {
		return aopsId;
	}

	public String getAutoClaimStatus() {
		return autoClaimStatus;
	}

	public String getAutoDamageMoney() {
		return autoDamageMoney;
	}

	public String getAutoDecisiion() {
		return autoDecisiion;
	}

	public String getBbx_reportNo() {
		return bbx_reportNo;
	}

	public String getBbx_time() {
		return bbx_time;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getCaseStatus() {
		return caseStatus;
	}

	public String getCaseTimes() {
		return caseTimes;
	}

	public String getCaseType() {
		return caseType;
	}

	public String getDamagePayAmount() {
		return damagePayAmount;
	}

	public String getDamagePlace() {
		return damagePlace;
	}

	public String getDecisionTime() {
		return decisionTime;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public String getDss_money() {
		return dss_money;
	}

	public String getDss_time() {
		return dss_time;
	}

	public String getEndCaseTime() {
		return endCaseTime;
	}

	public String getEndPayTime() {
		return endPayTime;
	}

	public String getEstimateRealName() {
		return estimateRealName;
	}

	public String getEstimateUserMobile() {
		return estimateUserMobile;
	}

	public String getGarageName() {
		return garageName;
	}

	public String getGarageTime() {
		return garageTime;
	}

	public String getHadPayAmount() {
		return hadPayAmount;
	}

	public String getInputInsuredInfo() {
		return inputInsuredInfo;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public String getIsSurveyPort() {
		return isSurveyPort;
	}

	public String getJzl_time() {
		return jzl_time;
	}

	public String getKxc_name() {
		return kxc_name;
	}

	public String getKxc_phone() {
		return kxc_phone;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object.
	 */
	public List<String> getLst() {
		return lst;
	}

	public String getNeedInvoice() {
		return needInvoice;
	}

	public String getNeedOpinion() {
		return needOpinion;
	}

	public String getPayName() {
		return payName;
	}

	public String getPhotoTime() {
		return photoTime;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public String getReportId() {
		return reportId;
	}

	public String getReportMode() {
		return reportMode;
	}

	public String getReportTime() {
		return reportTime;
	}

	public String getResultTime() {
		return resultTime;
	}

	public String getSurveyEndTime() {
		return SurveyEndTime;
	}

	public String getXiaoanshoudan() {
		return xiaoanshoudan;
	}

	public String getXiaoanzhiyin() {
		return xiaoanzhiyin;
	}

	public void setAccidentType(String accidentType) {
		this.accidentType = accidentType;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setAutoClaimStatus(String autoClaimStatus) {
		this.autoClaimStatus = autoClaimStatus;
	}

	public void setAutoDamageMoney(String autoDamageMoney) {
		this.autoDamageMoney = autoDamageMoney;
	}

	public void setAutoDecisiion(String autoDecisiion) {
		this.autoDecisiion = autoDecisiion;
	}

	public void setBbx_reportNo(String bbx_reportNo) {
		this.bbx_reportNo = bbx_reportNo;
	}

	public void setBbx_time(String bbx_time) {
		this.bbx_time = bbx_time;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setCaseStatus(String caseStatus) {
		this.caseStatus = caseStatus;
	}

	public void setCaseTimes(String caseTimes) {
		this.caseTimes = caseTimes;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public void setDamagePayAmount(String damagePayAmount) {
		this.damagePayAmount = damagePayAmount;
	}

	public void setDamagePlace(String damagePlace) {
		this.damagePlace = damagePlace;
	}

	public void setDecisionTime(String decisionTime) {
		this.decisionTime = decisionTime;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public void setDss_money(String dss_money) {
		this.dss_money = dss_money;
	}

	public void setDss_time(String dss_time) {
		this.dss_time = dss_time;
	}

	public void setEndCaseTime(String endCaseTime) {
		this.endCaseTime = endCaseTime;
	}

	public void setEndPayTime(String endPayTime) {
		this.endPayTime = endPayTime;
	}

	public void setEstimateRealName(String estimateRealName) {
		this.estimateRealName = estimateRealName;
	}

	public void setEstimateUserMobile(String estimateUserMobile) {
		this.estimateUserMobile = estimateUserMobile;
	}

	public void setGarageName(String garageName) {
		this.garageName = garageName;
	}

	public void setGarageTime(String garageTime) {
		this.garageTime = garageTime;
	}

	public void setHadPayAmount(String hadPayAmount) {
		this.hadPayAmount = hadPayAmount;
	}

	public void setInputInsuredInfo(String inputInsuredInfo) {
		this.inputInsuredInfo = inputInsuredInfo;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public void setIsSurveyPort(String isSurveyPort) {
		this.isSurveyPort = isSurveyPort;
	}

	public void setJzl_time(String jzl_time) {
		this.jzl_time = jzl_time;
	}

	public void setKxc_name(String kxc_name) {
		this.kxc_name = kxc_name;
	}

	public void setKxc_phone(String kxc_phone) {
		this.kxc_phone = kxc_phone;
	}

	public void setLst(List<String> lst) {
		this.lst = lst;
	}

	public void setNeedInvoice(String needInvoice) {
		this.needInvoice = needInvoice;
	}

	/**
	 * Sets only this String field; the boolean given to the five-argument constructor lives in
	 * Node and is not touched.
	 */
	public void setNeedOpinion(String needOpinion) {
		this.needOpinion = needOpinion;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setPhotoTime(String photoTime) {
		this.photoTime = photoTime;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public void setResultTime(String resultTime) {
		this.resultTime = resultTime;
	}

	/**
	 * The field starts with a capital letter, so it is assigned without this.
	 */
	public void setSurveyEndTime(String surveyEndTime) {
		SurveyEndTime = surveyEndTime;
	}

	public void setXiaoanshoudan(String xiaoanshoudan) {
		this.xiaoanshoudan = xiaoanshoudan;
	}

	public void setXiaoanzhiyin(String xiaoanzhiyin) {
		this.xiaoanzhiyin = xiaoanzhiyin;
	}

}
