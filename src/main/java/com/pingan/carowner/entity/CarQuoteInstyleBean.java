/*
 * Holds a trim entry as four strings (id, key, serialId and trimName) with plain getters and
 * setters. It has no table mapping and does no validation.
 */
package com.pingan.carowner.entity;

public class CarQuoteInstyleBean {
	private String id;
	private String key;
	private String serialId;
	private String trimName;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getSerialId() {
		return serialId;
	}

	public String getTrimName() {
		return trimName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public void setTrimName(String trimName) {
		this.trimName = trimName;
	}
}
