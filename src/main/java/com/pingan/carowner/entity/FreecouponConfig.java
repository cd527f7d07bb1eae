/*
 * Holds the display configuration for one free-coupon service, keyed by serviceItemId, and maps it
 * to table tb_FreecouponConfig through the com.selnotro annotations. Icon, name, unit,
 * instruction, status and both timestamps are plain strings with no parsing or validation here,
 * and every field starts null. Two accessors use lower-case casing, getserviceName and
 * setupdatedDate, so callers must use those exact names.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_FreecouponConfig")
public class FreecouponConfig {
	/**
	 * Primary key, so one row exists per service item id.
	 */
	@Column(name = "serviceItemId")
	@PK
	private String serviceItemId;// 说明|主键

	@Column(name = "imageUri")
	private String imageUri;// 说明|图标

	@Column(name = "serviceName")
	private String serviceName;// 说明|名称

	@Column(name = "unitMark")
	private String unitMark;// 说明|单位

	@Column(name = "instruction")
	private String instruction;// 说明|说明

	@Column(name = "status")
	private String status;// 说明|状态
	
	/**
	 * Creation and update times are stored as unparsed strings in whatever format the writer
	 * supplied.
	 */
	@Column(name = "createdDate")
	private String createdDate;// 说明|创建时间
	
	@Column(name = "updatedDate")
	private String updatedDate;// 说明|修改时间
  
	public String getCreatedDate() {
		return createdDate;
	}
	
	public String getImageUri() {
		return imageUri;
	}


	public String getInstruction() {
		return instruction;
	}


	public String getServiceItemId() {
		return serviceItemId;
	}

 
	public String getStatus() {
		return status;
	}
 
	public String getUnitMark() {
		return unitMark;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public String getserviceName() {
		return serviceName;
	}


	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
 

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	
	public void setServiceItemId(String serviceItemId) {
		this.serviceItemId = serviceItemId;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUnitMark(String unitMark) {
		this.unitMark = unitMark;
	}
	
 
	public void setupdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

}
