package com.garnonia.hyperion.core.hflog;

/**
 * 日志输出的一棵「树」：HFLogger 把每条日志交给所有种下的树.
 */
public interface IHFLoggerTree {

  void d(String message);

  void d(String message, int type);

  void d(String tag, String message);

  void d(String tag, String message, int type);

  void e(Exception e);

  void e(String message);

  void e(String message, int type);

  void e(String message, Exception e);

  void e(String tag, String message);

  void e(String tag, String message, int type);

  void e(String tag, String message, Exception e, int type);

  void i(String message);

  void i(String message, int type);

  void i(String tag, String message);

  void i(String tag, String message, int type);

  void json(String json);

  void json(String json, int type);

  void json(String tag, String json);

  void json(String tag, String json, int type);

  void v(String message);

  void v(String message, int type);

  void v(String tag, String message);

  void v(String tag, String message, int type);

  void w(String message);

  void w(String message, int type);

  void w(String tag, String message);

  void w(String tag, String message, int type);

  void wtf(String message);

  void wtf(String message, int type);

  void wtf(String tag, String message);

  void wtf(String tag, String message, int type);

  void xml(String xml);

  void xml(String xml, int type);

  void xml(String tag, String message);

  void xml(String tag, String message, int type);
}
