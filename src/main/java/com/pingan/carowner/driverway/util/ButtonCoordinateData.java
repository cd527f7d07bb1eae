/*
 * Thread subclass whose run only delegates to Thread.run and adds no work of its own.
 */
package com.pingan.carowner.driverway.util;

public class ButtonCoordinateData extends Thread {

	@Override
	public void run() {
		super.run();

	}

}
