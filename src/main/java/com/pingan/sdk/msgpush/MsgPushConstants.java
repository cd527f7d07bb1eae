package com.pingan.sdk.msgpush;

/**
 * 长连接推送的常量.
 */
public class MsgPushConstants {

  /** 点击推送通知时发出的广播（extras：msgurl、msgID、msgType）. */
  public static final String ACTION_MESSAGE_CLICK = "com.pingan.sdk.msgpush.action.MESSAGE_CLICK";

  /** 推送到达时发给绑定客户端的消息号. */
  public static final int MSG_MESSAGE_ARRIVED = 1000;
}
