package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

class DriverMainActivity$25 extends ByteResponseHandler {
  final DriverMainActivity activity;

  DriverMainActivity$25(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
     // A failed sync is only logged; syncSwitchSuccess runs only on success.
     error.printStackTrace();
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] body) {
    activity.syncSwitchSuccess();
  }
}
