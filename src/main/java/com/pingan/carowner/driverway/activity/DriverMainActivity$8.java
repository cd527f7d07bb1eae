package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Both callbacks are empty, so the request's response body and any failure are discarded.
 */
class DriverMainActivity$8 extends ByteResponseHandler {
	
	final DriverMainActivity activity;

	DriverMainActivity$8(DriverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int i, Header[] aheader, byte[] abyte0,
			Throwable throwable) {
	}

	@Override
	public void onSuccess(int i, Header[] aheader, byte[] abyte0) {
	}
}
