/*
 * Holds one stored offer record as a bean annotated for table tb_OfferResult, keyed by the @PK
 * offerId. The result itself is kept in offerJason as one String, next to aopsId, isuse and
 * querytime, all Strings with plain accessors.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 保费试算结果
 */
@Table(name = "tb_OfferResult")
public class OfferResult {
	
	@Column(name = "aopsId")
	private String aopsId;
	
	@Column(name = "isuse")
	private String isuse;
	
	@Column(name = "offerId")
	@PK
	private String offerId;
	
	/**
	 * offerJason keeps the result as a single text value; this class never parses it.
	 */
	@Column(name = "offerJason")
	private String offerJason;
	
	/**
	 * querytime is text, and nothing here compares or formats it.
	 */
	@Column(name = "querytime")
	private String querytime;
	
    public String getAopsId() {
        return aopsId;
    }
	
	public String getIsuse() {
        return isuse;
    }
	
	public String getOfferId() {
        return offerId;
    }
	
	public String getOfferJason() {
        return offerJason;
    }
	
	public String getQuerytime() {
        return querytime;
    }
	
	public void setAopsId(String aopsId) {
        this.aopsId = aopsId;
    }
	
	public void setIsuse(String isuse) {
        this.isuse = isuse;
    }
	
	public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
	
	public void setOfferJason(String offerJason) {
        this.offerJason = offerJason;
    }
	
	public void setQuerytime(String querytime) {
        this.querytime = querytime;
    }
    
	
}
