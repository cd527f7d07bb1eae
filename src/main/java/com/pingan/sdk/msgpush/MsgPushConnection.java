package com.pingan.sdk.msgpush;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与推送服务器的长连接（HTTP 长轮询）：反复以 GET url + msgpush/poll.json?cname=用户名 等待消息，服务器有消息或等待超时时
 * 返回 {"messages":[{msgId, msgType, title, content, msgurl}]}；每条消息交给 ServiceNotifier。
 * 连接状态交给 ConnectionAdapter，出错后隔一段时间再连.
 */
public class MsgPushConnection {

  private static final String TAG = MsgPushConnection.class.getSimpleName();
  private static final int CONNECT_TIMEOUT = 15 * 1000;
  private static final int READ_TIMEOUT = 90 * 1000;
  static final long RETRY_DELAY = 30 * 1000;
  /** 长轮询的路径，接在推送服务器地址之后. */
  static final String POLL_PATH = "msgpush/poll.json";

  private static MsgPushConnection instance;

  private ConnectionParams params;
  private volatile boolean running;
  private volatile HttpURLConnection current;

  public static synchronized MsgPushConnection getInstance() {
    if (instance == null) {
      instance = new MsgPushConnection();
    }
    return instance;
  }

  public void setParams(ConnectionParams params) {
    this.params = params;
  }

  /** 在调用线程上保持连接，直到 stop. */
  public void connect() {
    ConnectionParams p = params;
    if (p == null || p.url == null) {
      return;
    }
    running = true;
    while (running && p == params) {
      try {
        JSONObject answer = poll(p);
        if (p.adapter != null) {
          p.adapter.onConnected();
        }
        JSONArray messages = answer.optJSONArray("messages");
        if (messages != null && p.notifier != null) {
          for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.optJSONObject(i);
            if (msg != null) {
              p.notifier.onMessage(msg);
            }
          }
        }
      } catch (Exception e) {
        Log.d(TAG, "msgpush: connection error " + e);
        if (!running) {
          break;
        }
        if (p.adapter != null) {
          p.adapter.onDisconnected(e);
        }
        try {
          Thread.sleep(RETRY_DELAY);
        } catch (InterruptedException ie) {
          break;
        }
      }
    }
  }

  private JSONObject poll(ConnectionParams p) throws Exception {
    String base = p.url.endsWith("/") ? p.url : p.url + "/";
    Uri.Builder builder = Uri.parse(base + POLL_PATH).buildUpon();
    if (p.cname != null) {
      builder.appendQueryParameter("cname", p.cname);
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
    current = conn;
    try {
      conn.setConnectTimeout(CONNECT_TIMEOUT);
      conn.setReadTimeout(READ_TIMEOUT);
      conn.setRequestMethod("GET");
      int code = conn.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new IOException("push server answered " + code);
      }
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len;
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
      in.close();
      String body = out.toString("UTF-8");
      return body.length() == 0 ? new JSONObject() : new JSONObject(body);
    } finally {
      current = null;
      conn.disconnect();
    }
  }

  /** 停止轮询. */
  public void stop() {
    running = false;
  }

  /** 断开当前请求. */
  public void close() {
    HttpURLConnection conn = current;
    if (conn != null) {
      conn.disconnect();
    }
  }

  public boolean isRunning() {
    return running;
  }
}
