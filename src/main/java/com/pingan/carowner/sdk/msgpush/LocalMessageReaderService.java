/*
 * Started service that links the app's login state to the push SDK's message services. Each start
 * binds the remote message reader service if it is not yet bound, then logs in through
 * LoginStateManager with the account name when there is one, or with the device id otherwise. When
 * login succeeds, it sends the name and url to the long-connection service over a Messenger. If
 * that service is not bound yet, it binds it and retries about one second later with a one-shot
 * timer. The bound flags and messengers are package-private, and the connection objects are built
 * with this service.
 */
package com.pingan.carowner.sdk.msgpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.sdk.msgpush.LongConnectionService;
import com.pingan.sdk.msgpush.RemoteMessageReaderService;
import com.pingan.sdk.msgpush.common.UserIdentity;

import java.util.Timer;

public class LocalMessageReaderService extends Service implements LoginStateManager.LoginStateListener {

	static final String LOG_TAG = LocalMessageReaderService.class.getSimpleName();

	/**
	 * Messenger for communicating with the long connection service.
	 */
	Messenger longConnectionMessenger = null;

	/**
	 * Flag indicating whether or not we have bound to long connection service.
	 */
	boolean longConnectionBound;
	/**
	 * Messenger for communicating with the remote message reader service.
	 */
	Messenger remoteMessenger = null;

	/**
	 * Flag indicating whether or not we have bound to remote message reader service.
	 */
	boolean remoteBound;

	/**
	 * Target we publish for clients to send messages to MessageHandler.
	 */
	final Messenger replyMessenger = new Messenger(new MessageHandler());
	
	/**
	 * Builds the start intent; the service reads the two extras back in onStartCommand.
	 */
	public static Intent createIntent(Context context, String cname, String deviceId) {
		Intent intent = new Intent(context, LocalMessageReaderService.class);
		intent.putExtra("cname", cname);
		intent.putExtra("deviceId", deviceId);
		return intent;
	}

	/**
	 * Only message code 1000 is acted on; it tells MsgPushManager a message arrived, and every
	 * other code is ignored.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				MsgPushManager.getInstance().onMessageReceived();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Class for interacting with the main interface of the long connection
	 * service.
	 */
	private ServiceConnection longConnection = new LongConnectionServiceConnection(this);
	private ServiceConnection remoteConnection = new RemoteServiceConnection(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it only runs when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log(LOG_TAG, "msgpush: LocalMessageReaderService onStartCommand");
		// Keeps repeated start commands from binding the remote service again once the flag is
		// set.
		if (!remoteBound) {
			bindRemoteMessageReaderService();
		}
		// START_REDELIVER_INTENT makes the system restart the service with the last intent, so the
		// cname and deviceId extras are delivered again after the process is killed.
		initUserSession(intent.getStringExtra("cname"), intent.getStringExtra("deviceId"));
		return START_REDELIVER_INTENT;
	}

	private void bindRemoteMessageReaderService() {
		LogUtil.log(LOG_TAG, "msgpush: LocalMessageReaderService _bindRemoteMessageReaderService");
		final Context context = MainApplication.getContext();
		context.bindService(new Intent(context, RemoteMessageReaderService.class), this.remoteConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void initUserSession(String cname, String deviceId) {
		// The listener is registered before the login call, so a success reported during the call
		// is still received; onLoginSuccess removes it again.
		LoginStateManager.addListener(this);
		// A null or empty cname falls back to device-id login.
		if (!TextUtils.isEmpty(cname)) {
			LoginStateManager.loginByCname(cname, deviceId);
		}else{
			LoginStateManager.loginByDeviceId(deviceId);
		}
	}
	
	private void bindLongConnectionService() {
		LogUtil.log(LOG_TAG, "msgpush: LocalMessageReaderService _bindLongConnectionService");
		final Context context = MainApplication.getContext();
		context.bindService(new Intent(context, LongConnectionService.class), this.longConnection, Context.BIND_AUTO_CREATE);
	}

	final void updateCnameAndUrl(String cname, String url) {
		LogUtil.log(LOG_TAG, "msgpush: _updateCnameAndUrlToLongConnectionService cname: " + cname + " ,url: " + url);
		if (longConnectionBound) {
			// Message code 1 carries the identity as a parcelable under the key "user".
			final UserIdentity user = new UserIdentity(cname, url);
			final Message msg = Message.obtain(null, 1);
			msg.getData().putParcelable("user", user);
			try {
				longConnectionMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// The bind completes asynchronously, so the identity cannot be sent right away.
			bindLongConnectionService();
			// retry once the long connection service has had time to bind
			final Timer timer = new Timer();
			// UpdateCnameTask is handed this service, cname and url and runs once after 1000 ms.
			// The override cancels the timer first, so its background thread ends after this
			// single run.
			timer.schedule(new UpdateCnameTask(this, cname, url) {
				@Override
				public void run() {
					timer.cancel();
					super.run();
				}
			}, 1 * 1000);
		}
	}
	
	@Override
	public void onLoginSuccess(String cname, String url) {
		LogUtil.log(LOG_TAG, "msgpush: LocalMessageReaderService onLoginSuccess");
		// Unregistering first means a later login event does not send the identity a second time.
		LoginStateManager.removeListener(this);
		updateCnameAndUrl(cname, url);
	}

}
