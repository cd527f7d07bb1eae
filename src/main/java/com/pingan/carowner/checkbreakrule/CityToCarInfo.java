/*
 * Groups the CityCar entries of one province and holds an expand flag that starts as false.
 */
package com.pingan.carowner.checkbreakrule;

import java.util.ArrayList;
import java.util.List;

public class CityToCarInfo {

	private String provinceCode;

	private String provinceName;

	private boolean isSpread = false;

	private List<CityCar> mList;

	public CityToCarInfo() {
		this.mList = new ArrayList<CityCar>();
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * Appends rather than replaces. A CityCar whose letter equals one already stored is ignored,
	 * so the first entry for each letter wins.
	 */
	public void setList(CityCar c) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getLetter().equals(c.getLetter())) {
				return;
			}
		}
		mList.add(c);
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	public String getProvineCode() {
		return this.provinceCode;
	}

	public String getProvinceName() {
		return this.provinceName;
	}

	/**
	 * Returns the list itself, so changes the caller makes also change this object.
	 */
	public List<CityCar> getList() {
		return this.mList;
	}

	public boolean getSpread() {
		return this.isSpread;
	}
}
