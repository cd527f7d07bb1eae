/*
 * Maps one stored service result to the tb_ServiceResult table through the imported Table, Column
 * and PK annotations, with every column held as a String and serviceresultId marked as the key.
 * The key is read through getServiceresId and written through setServiceresultId, names that
 * differ from the pattern of the other accessor pairs.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_ServiceResult")
public class ServiceResult {

	@Column(name = "aopsId")
	private String aopsId;
	
	@PK
	@Column(name = "serviceresultId")
	private String serviceresultId;
	
	@Column(name = "querytime")
	private String querytime;
	
	@Column(name = "serviceID")
	private String serviceID;
	
	@Column(name = "serviceJason")
	private String serviceJason;

	public String getAopsId() {
		return aopsId;
	}

	public String getQuerytime() {
		return querytime;
	}

	public String getServiceID() {
		return serviceID;
	}

	public String getServiceJason() {
		return serviceJason;
	}

	public String getServiceresId() {
		return serviceresultId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setQuerytime(String querytime) {
		this.querytime = querytime;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public void setServiceJason(String serviceJason) {
		this.serviceJason = serviceJason;
	}

	public void setServiceresultId(String serviceresultid) {
		serviceresultId = serviceresultid;
	}
	
}
