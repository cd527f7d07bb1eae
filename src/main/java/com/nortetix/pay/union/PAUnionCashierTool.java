/*
 * Holds one payment-tool entry: its id, name, logo id, description, priority and discount text.
 * Entries order by ascending priority through compareTo, so sorting a list puts lower priority
 * numbers first. toJsonObject writes all six fields under fixed keys.
 */
package com.nortetix.pay.union;

import org.json.JSONException;
import org.json.JSONObject;

public class PAUnionCashierTool implements Comparable<PAUnionCashierTool> {

	private String mPayToolId;
	private String mName;
	private String mLogoId;
	private String mPayToolDesc;
	//优先级
	private int mPriority;
	//折扣描述
	private String mDiscountDesc;

	
	public PAUnionCashierTool(String payToolId, String name, String logoId,
			String payToolDesc, int priority, String discountDesc) {
		super();
		mPayToolId = payToolId;
		mName = name;
		mLogoId = logoId;
		mPayToolDesc = payToolDesc;
		mPriority = priority;
		mDiscountDesc = discountDesc;
	}

	/**
	 * Orders by subtracting priorities: 1 against 3 gives -2, so priority 1 sorts first, and equal
	 * priorities give 0.
	 */
	@Override
	/**
	 * 小的在前面
	 */
public int compareTo(PAUnionCashierTool another) {

		return mPriority - another.mPriority;
	}

	public String getDiscountDesc() {
		return mDiscountDesc;
	}

	public String getLogoId() {
		return mLogoId;
	}

	public String getName() {
		return mName;
	}

	public String getPayToolDesc() {
		return mPayToolDesc;
	}

	public String getPayToolId() {
		return mPayToolId;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setDiscountDesc(String discountDesc) {
		mDiscountDesc = discountDesc;
	}

	public void setLogoId(String logoId) {
		mLogoId = logoId;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setPayToolDesc(String payToolDesc) {
		mPayToolDesc = payToolDesc;
	}

	public void setPayToolId(String payToolId) {
		mPayToolId = payToolId;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}
	
	/**
	 * A failing put is printed and the object built so far is returned. In org.json, putting a
	 * null value removes the key, so null string fields are left out of the output.
	 */
	public JSONObject toJsonObject(){
		JSONObject obj = new JSONObject() ;
		try {
			obj.put("payToolId", mPayToolId);
			obj.put("logoId", mLogoId);
			obj.put("name", mName);
			obj.put("discountDesc", mDiscountDesc);
			obj.put("payToolDesc", mPayToolDesc);
			obj.put("priority", mPriority);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj ;
	}
	
}
