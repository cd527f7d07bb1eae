package com.pingan.sdk.msgpush.callback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pingan.sdk.msgpush.LongConnectionService;
import com.pingan.sdk.msgpush.MsgPushConstants;

import org.json.JSONObject;

/**
 * 把推送消息显示到通知栏（点击发出 ACTION_MESSAGE_CLICK 广播），并告诉绑定的客户端有新消息.
 */
public class ServiceNotifier {

  private final LongConnectionService service;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public ServiceNotifier(LongConnectionService service) {
    this.service = service;
  }

  @SuppressWarnings("deprecation")
  public void onMessage(final JSONObject message) {
    Context context = service.getApplicationContext();
    Intent click = new Intent(MsgPushConstants.ACTION_MESSAGE_CLICK);
    click.setPackage(context.getPackageName());
    click.putExtra("msgurl", message.optString("msgurl"));
    click.putExtra("msgID", message.optString("msgId"));
    click.putExtra("msgType", message.optInt("msgType", 0));
    // 每条消息一个通知号（也是点击的请求号），两条消息不互相覆盖
    int id = message.optString("msgId").hashCode();
    PendingIntent pending = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
    String title = message.optString("title", "");
    if (title.length() == 0) {
      title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
    Notification notification = new Notification.Builder(context)
        .setSmallIcon(context.getApplicationInfo().icon)
        .setContentTitle(title)
        .setContentText(message.optString("content"))
        .setTicker(message.optString("content"))
        .setContentIntent(pending)
        .setAutoCancel(true)
        .getNotification();
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.notify(id, notification);
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        service.notifyClients();
      }
    });
  }
}
