/*
 * Holds a car brand record mapped to tb_carbrand. It has an auto-increment id, a name, a logo URL,
 * a key for the first letter and an int flag for first position. All fields are public and start
 * as 0 or an empty string, so a new entity holds no null string unless a setter stores null.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.selnotro.anotation.Table;

/**
 * 汽车品牌
 */
@Table(name="tb_carbrand")
public class CarBrandEntity {

	/**
	 * The auto-increment key; it stays 0 on an entity that has not been stored.
	 */
	@Column("carbrand_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public int carbrandId = 0;


	@Column("carbrand_name")
	public String carbrandName = "";

	@Column("logo_url")
	public String logoUrl = "";

	// 首字母
	@Column("carbrand_key")
	public String carbrandKey = "";

	// 是否为首位
	@Column("carbrand_first")
	public int carbrandFirst = 0;

	/**
	 * Leaves every field at its declared default.
	 */
	public CarBrandEntity() {

	}


	public int getCarbrandFirst() {
		return carbrandFirst;
	}


	public int getCarbrandId() {
		return carbrandId;
	}


	public String getCarbrandKey() {
		return carbrandKey;
	}


	public String getCarbrandName() {
		return carbrandName;
	}


	public String getLogoUrl() {
		return logoUrl;
	}


	public void setCarbrandFirst(int carbrandFirst) {
		this.carbrandFirst = carbrandFirst;
	}


	public void setCarbrandId(int carbrandId) {
		this.carbrandId = carbrandId;
	}


	public void setCarbrandKey(String carbrandKey) {
		this.carbrandKey = carbrandKey;
	}


	public void setCarbrandName(String carbrandName) {
		this.carbrandName = carbrandName;
	}


	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
