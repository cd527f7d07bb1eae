package com.pingan.sdk.msgpush;

import com.pingan.sdk.msgpush.callback.ConnectionAdapter;
import com.pingan.sdk.msgpush.callback.ServiceNotifier;

/**
 * 一次长连接的参数：推送服务器地址、用户名，以及连接状态与消息的接收者.
 */
public class ConnectionParams {

  public String url;
  public String cname;
  public ConnectionAdapter adapter;
  public ServiceNotifier notifier;
}
