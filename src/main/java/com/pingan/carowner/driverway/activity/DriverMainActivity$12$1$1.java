package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Response handler for the service-off switch sync. Both outcomes are ignored and change no state.
 */
class DriverMainActivity$12$1$1 extends ByteResponseHandler {
  final DriverMainActivity$12$1 dialogListener;

  DriverMainActivity$12$1$1(DriverMainActivity$12$1 dialogListener) {
    this.dialogListener = dialogListener;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {}
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] body) {}
}
