/*
 * Holds three strings (rsnf, scnf and trimId) with plain getters and setters, with no table
 * mapping and no checks.
 */
package com.pingan.carowner.entity;

public class CarquotedYearListBean {
	private String rsnf;
	private String scnf;
	private String trimId;

	public String getRsnf() {
		return rsnf;
	}

	public String getScnf() {
		return scnf;
	}

	public String getTrimId() {
		return trimId;
	}

	public void setRsnf(String rsnf) {
		this.rsnf = rsnf;
	}

	public void setScnf(String scnf) {
		this.scnf = scnf;
	}

	public void setTrimId(String trimId) {
		this.trimId = trimId;
	}
}
