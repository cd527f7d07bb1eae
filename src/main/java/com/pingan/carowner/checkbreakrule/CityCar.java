/*
 * A mutable bean for one city's plate-letter entry inside a province. Every field is a string
 * except isSupport. CityToCarInfo groups these entries per province by letter.
 */
package com.pingan.carowner.checkbreakrule;

public class CityCar {

	private String provinceCode;
	private String provinceName;
	private String city;
	private String letter;
	private String isFrame;
	private String frameLength;
	private String isEngine;
	private String engineLength;
	/**
	 * Defaults to true, so a city counts as supported until setIsSupport(false) is called.
	 */
	private boolean isSupport = true; //是否支持
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public void setIsFrame(String isFrame) {
		this.isFrame = isFrame;
	}
	public void setFrameLength(String frameLength) {
		this.frameLength = frameLength;
	}
	public void setIsEngine(String isEngine) {
		this.isEngine = isEngine;
	}
	public void setEngineLength(String engineLength) {
		this.engineLength = engineLength;
	}
	public void setIsSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getProvinceCode(){
		return this.provinceCode;
	}
	public String getCity(){
		return this.city;
	}
	public String getLetter(){
		return this.letter;
	}
	public String getIsFrame(){
		return this.isFrame;
	}
	public String getFrameLength(){
		return this.frameLength;
	}
	public String getIsEngine(){
		return this.isEngine;
	}
	public String getEngineLength(){
		return this.engineLength;
	}
	/**
	 * The getter for isSupport is named getSupport, not isSupport.
	 */
	public boolean getSupport(){
		return this.isSupport;
	}
}
