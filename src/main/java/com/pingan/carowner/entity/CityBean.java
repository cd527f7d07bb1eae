package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 理赔城市：按省份编码查询的城市信息，存于本地数据库。
 */
@Table(name = "tb_city")
public class CityBean {

	@PK
	@Column(name = "cityCode")
	private String cityCode;
	@Column(name = "cityName")
	private String cityName;
	@Column(name = "cityInitialName")
	private String cityInitialName;
	@Column(name = "cityShortName")
	private String cityShortName;
	@Column(name = "citySpellName")
	private String citySpellName;
	@Column(name = "departmentCode")
	private String departmentCode;
	@Column(name = "departmentName")
	private String departmentName;
	@Column(name = "displayOrder")
	private String displayOrder;
	@Column(name = "operationManCode")
	private String operationManCode;
	@Column(name = "operationManName")
	private String operationManName;
	@Column(name = "planCode")
	private String planCode;
	@Column(name = "postcode")
	private String postcode;
	@Column(name = "productCode")
	private String productCode;
	@Column(name = "provinceCode")
	private String provinceCode;
	@Column(name = "provinceName")
	private String provinceName;
	@Column(name = "remark")
	private String remark;
	@Column(name = "saleGroupCode")
	private String saleGroupCode;
	@Column(name = "taxRegistryNumber")
	private String taxRegistryNumber;
	@Column(name = "valid")
	private String valid;
	@Column(name = "vehicleLicencePrefix")
	private String vehicleLicencePrefix;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityInitialName() {
		return cityInitialName;
	}

	public void setCityInitialName(String cityInitialName) {
		this.cityInitialName = cityInitialName;
	}

	public String getCityShortName() {
		return cityShortName;
	}

	public void setCityShortName(String cityShortName) {
		this.cityShortName = cityShortName;
	}

	public String getCitySpellName() {
		return citySpellName;
	}

	public void setCitySpellName(String citySpellName) {
		this.citySpellName = citySpellName;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getOperationManCode() {
		return operationManCode;
	}

	public void setOperationManCode(String operationManCode) {
		this.operationManCode = operationManCode;
	}

	public String getOperationManName() {
		return operationManName;
	}

	public void setOperationManName(String operationManName) {
		this.operationManName = operationManName;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSaleGroupCode() {
		return saleGroupCode;
	}

	public void setSaleGroupCode(String saleGroupCode) {
		this.saleGroupCode = saleGroupCode;
	}

	public String getTaxRegistryNumber() {
		return taxRegistryNumber;
	}

	public void setTaxRegistryNumber(String taxRegistryNumber) {
		this.taxRegistryNumber = taxRegistryNumber;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getVehicleLicencePrefix() {
		return vehicleLicencePrefix;
	}

	public void setVehicleLicencePrefix(String vehicleLicencePrefix) {
		this.vehicleLicencePrefix = vehicleLicencePrefix;
	}

}
