/*
 * Declares one callback, setCentType, which takes an int type.
 */
package com.pingan.carowner.http.action;

public interface GetCentTypeListenr {
	public void setCentType(int type);
}
