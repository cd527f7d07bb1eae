/*
 * Holds a car series record mapped to tb_carserial. It has its own auto-increment id and name,
 * plus the brand's id, name and first-position flag stored as plain columns. Changing a brand row
 * elsewhere does not update these copies. Fields default to 0 or an empty string.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.selnotro.anotation.Table;

/**
 * 车系
 */
@Table(name="tb_carserial")
public class CarSerialEntity {

	@Column("carmark_id")
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	public int carmarkId = 0;

	@Column("carmark_name")
	public String carmarkName = "";

	/**
	 * A plain int column; nothing here checks that a brand with this id exists.
	 */
	@Column("carbrand_id")
	public int carbrandId = 0;

	@Column("carbrand_name")
	public String carbrandName = "";

	@Column("carbrand_first")
	public int carbrandFirst = 0;

	/**
	 * Leaves every field at its declared default.
	 */
	public CarSerialEntity() {

	}


	public int getCarbrandFirst() {
		return carbrandFirst;
	}


	public int getCarbrandId() {
		return carbrandId;
	}


	public String getCarbrandName() {
		return carbrandName;
	}


	public int getCarmarkId() {
		return carmarkId;
	}


	public String getCarmarkName() {
		return carmarkName;
	}


	public void setCarbrandFirst(int carbrandFirst) {
		this.carbrandFirst = carbrandFirst;
	}


	public void setCarbrandId(int carbrandId) {
		this.carbrandId = carbrandId;
	}


	public void setCarbrandName(String carbrandName) {
		this.carbrandName = carbrandName;
	}


	public void setCarmarkId(int carmarkId) {
		this.carmarkId = carmarkId;
	}


	public void setCarmarkName(String carmarkName) {
		this.carmarkName = carmarkName;
	}

}
