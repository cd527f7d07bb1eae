/*
 * Holds the per-page state that LogEvent reads while building page and custom logs: the current
 * URL, the enter id shared by an enter record and its leave record, the previous page as referrer,
 * and two maps of extra parameters. After each page log, LogEvent moves the URL into the referrer,
 * then calls clearothers.
 */
package com.velvolix.sdk.datacollector;

import java.util.HashMap;

public class SpecialProperty {

	private HashMap<String, Object> viewextra;
	private HashMap<String, Object> custextra;
	private String url;

	private String enterid;
	private String referrer;

	public SpecialProperty() {
		viewextra = new HashMap<String, Object>();
		custextra = new HashMap<String, Object>();
	}
	
	//custextra 只在customize事件结束时清理
	public void clearcustextra(){
		if(custextra != null){
			custextra.clear();
		}
	}
	
	/**
	 * The enter id is kept here so a later leave record can still carry it.
	 */
	public void clearothers(){
		if(url != null){
			url =null;
		}
		if(viewextra != null){
			viewextra.clear();
		}
	}
	
	public void clearreferrer(){
		if(referrer != null){
			referrer= null;
		}
	}

	public HashMap<String, Object> getCustextra() {
		return custextra;
	}

	public String getEnterid() {
		return enterid;
	}

	public String getReferrer() {
		// Null becomes "" and is stored, so LogEvent's referrer comparison and the "ref" field see
		// "" before any page is logged.
		if(referrer == null){
			referrer = "";
		}
		return referrer;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, Object> getViewExtra() {
		return viewextra;
	}

	public void setCustextra(HashMap<String, Object> custextra) {
		this.custextra = custextra;
	}

	public void setEnterid(String enterid) {
		this.enterid = enterid;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setViewExtra(HashMap<String, Object> viewextra) {
		this.viewextra = viewextra;
	}
}
