package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvolix.sdk.configuration.Config;
import com.velvolix.sdk.eum.Encrypt;
import com.velvolix.sdk.utils.FileUtils;
import com.velvolix.sdk.utils.Logger;
import com.velvolix.sdk.utils.StringUtils;
import com.velvolix.sdk.utils.common.SDKUtils;
import com.velvolix.sdk.utils.http.SendDataUtil;
import com.velvolix.sdk.utils.http.interfaced.SendDataResultInface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that appends encrypted logs to a "saving" file named after a millisecond timestamp.
 * Finished files are queued in waiting and sent one at a time on the "DataSend" handler thread.
 */
public class DailyManager {
	
	/**
	 * 86,400,000 ms = 24 h. Times DAY_NUM gives 30 × 86,400,000 = 2,592,000,000 ms, which needs
	 * long arithmetic.
	 */
	private static final long ONE_DAY_MILLISECONDS = 86400000;
	private static final int DAY_NUM = 30;

	ArrayList<String> waiting;
	private String saving;
	String sending;
	private SendDataUtil senddatautil;
	DataOperation dataoperation;
	private int count = 0;

	private Context context;

	private static DailyManager instance = null;

	private Handler mHandler = null;
	private HandlerThread mThread = null;
	/**
	 * Each post first removes pending messages of the same kind, so repeated triggers collapse
	 * into one.
	 */
	private static final int MSG_TRIGGER_SEND = 100;
	private static final int MSG_MOVE_SENDING = 101;

	private DailyManager(Context context) {
		this.context = context;
		mThread = new HandlerThread("DataSend");
		mThread.start();
		// The handler must exist before initializeSend below, which posts to it.
		mHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_TRIGGER_SEND) {
					internalsend();
				} else if (msg.what == MSG_MOVE_SENDING) {
					pushSavingToSendQueueAndGenerateNewSaving();
					triggerSend();
				}
			}
		};
		waiting = new ArrayList<String>();
		dataoperation = new DataOperation(context);
		senddatautil = new SendDataUtil();

		getSavingProperty();
		Logger.logD("", "init saving file " + saving);

		initializeSend();
	}

	/**
	 * Throws until init has created the instance.
	 */
	public static DailyManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("please call start() first");
		}
		return instance;
	}

	/**
	 * Reuses the saving file name stored by DataOperation, so logs written after a restart go to
	 * the same file. Without one, a new timestamp name is created.
	 */
	private void getSavingProperty() {
		saving = dataoperation.getSavingName();
		if (StringUtils.isEmpty(saving)) {
			saving = String.valueOf(System.currentTimeMillis());
		}
		count = dataoperation.getSavingCount(saving);
		dataoperation.manageAffairs(saving, count, null);
	}

	/**
	 * Later calls keep the first instance and ignore their context.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DailyManager(context);
		}
	}

	private void initializeSend() {
		// delete expired data
		Map<String, String> allbrief = dataoperation.getAllbrief();
		// Brief keys are timestamp file names. A file older than 30 days loses its brief only if
		// the file itself was deleted.
		for (Map.Entry<String, String> entry : allbrief.entrySet()) {
			if (Long.valueOf(System.currentTimeMillis())
					- Long.valueOf(entry.getKey()) > DAY_NUM
					* ONE_DAY_MILLISECONDS) {
				if (FileUtils.delete(entry.getKey())) {
					dataoperation.deletebrief(entry.getKey());
				}
			}
		}
		// init files.
		File rootFile = new File(FileUtils.getCacheFolder());
		// Every file in the cache folder except the current saving file is queued for sending.
		String[] filenames = rootFile.list();
		for (String filename : filenames) {
			Logger.logD("", "init got files " + filename);
			if (!filename.equals(saving)) {
				waiting.add(filename);
			}
		}
		triggerSend();
	}

	/**
	 * Runs on the handler thread. It waits in 10 s sleeps until a network is connected (Wi-Fi only
	 * when Config requires it). Other messages on this thread wait meanwhile.
	 */
	final void internalsend() {
		synchronized (waiting) {
			if (waiting.size() == 0) {
				Logger.logD("", "No content sending. ignore.");
				return;
			}
		}
		Logger.logD("", "internalsend");
		boolean send_flag = false;
		while (!send_flag) {
			ConnectivityManager ccm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = ccm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if (activeNetwork.isConnected()) {
					Logger.logD("", "has network");
					send_flag = true;
				}
			} else {
				Logger.logD("", "no network");
				send_flag = false;
			}
			if (send_flag) {
				if (Config.isSendWhenWifi()) {
					if (SDKUtils.isWifi(context)) {
						send_flag = true;

					} else {
						Logger.logD("", "has network but not wifi");
						send_flag = false;
						SystemClock.sleep(SEND_DELAY);
					}
				} else {
					send_flag = true;
				}
			} else {
				SystemClock.sleep(SEND_DELAY);
			}
		}
		synchronized (waiting) {
			if (waiting.size() > 0) {
				// Only the head of the queue is sent. It is removed on success or when empty. On
				// failure it stays at the head and is retried after 10 s.
				sending = waiting.get(0);
				dataoperation.manageAffairs(null, 0, sending);
				byte[] sending_content = FileUtils.readbytes(sending);
				if (sending_content == null || sending_content.length == 0) {
					Logger.logD("", "sendData no content " + sending
							+ " ignore and prepare next");
					if (FileUtils.delete(sending)) {
						dataoperation.deletebrief(sending);
					}
					waiting.remove(0);
					triggerSend();
				} else {
					sendlog(sending_content, new SendDataResultInface() {

						@Override
						public void sendDataFailure(List<String> log) {
							Logger.logD("", "sendDataFailure" + sending);
							triggerSend(10000);
						}

						@Override
						public void sendDataSuccess() {
							Logger.logD("", "sendDataSuccess " + sending);
							if (FileUtils.delete(sending)) {
								dataoperation.deletebrief(sending);
							}
							waiting.remove(0);
							triggerSend();
						}
					});
				}
			}
		}
	}

	/**
	 * Pause between connectivity checks while waiting for a usable network.
	 */
	private static final int SEND_DELAY = 10000;

	/**
	 * Ignores empty names and names already queued, so a file is never queued twice.
	 */
	private void moveSaveingToWaiting(String saving) {
		if (!TextUtils.isEmpty(saving)) {
			synchronized (waiting) {
				for (String s : waiting) {
					if (s.equals(saving)) {
						return;
					}
				}
				waiting.add(saving);
			}
		}
	}

	private void netJudgement(int trigger_num) {
		if (Config.isSendWhenWifi()) {
			if (SDKUtils.isWifi(context)) {
				savingToWaiting(true, trigger_num);
				triggerSend();
			}
		} else {
			savingToWaiting(true, trigger_num);
			triggerSend();
		}
	}

	/**
	 * An empty saving file stays current, so empty files are never queued. Otherwise the file is
	 * queued and a new timestamp name takes over, with count carried over unchanged.
	 */
	final synchronized void pushSavingToSendQueueAndGenerateNewSaving() {
		if (FileUtils.fileSize(saving) > 0) {
		} else {
			Logger.logD("",
					"pushSavingToSendQueueAndGenerateNewSaving ignore " + saving);
			return;
		}
		moveSaveingToWaiting(saving);
		Logger.logD("", "pushSavingToSendQueueAndGenerateNewSaving waiting " + saving);
		saving = newSavingName();
		dataoperation.manageAffairs(saving, count, null);
		Logger.logD("", "pushSavingToSendQueueAndGenerateNewSaving new " + saving);
	}

	private String newSavingName() {
		long t = System.currentTimeMillis();
		synchronized (waiting) {
			while (String.valueOf(t).equals(saving) || String.valueOf(t).equals(sending)
					|| waiting.contains(String.valueOf(t))) {
				t++;
			}
		}
		return String.valueOf(t);
	}

	private void savingToWaiting(boolean zero_or_maxvalue, int trigger_num) {
		if (zero_or_maxvalue) {
			waiting.add(saving);
		} else {
			if (count >= trigger_num) {
				waiting.add(saving);
			}
		}
	}

	private void sendlog(byte[] log, SendDataResultInface senddataresultinface) {
		if (log != null && log.length > 0) {
			senddatautil.sendDataResult(log, senddataresultinface);
		} else {
			if (senddataresultinface != null) {
				senddataresultinface.sendDataFailure(null);
			}
		}
	}

	/**
	 * Size is checked before writing, so a file can exceed maxsize by one log. Example: maxsize
	 * 1000, file at 990, 50-byte log: the file grows to 1040. The next log sees 1040 > 1000,
	 * rotates, and recurses to write into the new file.
	 */
	private synchronized void storeLogByMaxSize(byte[] logbuff, int maxsize) {
		// trigger 2: collect into the saving file until it exceeds maxsize
		if (Config.getTrigger() == 2) {
			long size = FileUtils.fileSize(saving);
			Logger.logD("", "Size now " + size);
			count++;
			if (size <= maxsize) {
				FileUtils.write(saving, logbuff);
				dataoperation.manageAffairs(saving, count, null);
			} else {
				Logger.logD("", "Size exceed " + size);
				pushSavingToSendQueueAndGenerateNewSaving();
				storeLogByMaxSize(logbuff, maxsize);
				triggerSend();
			}
		// trigger 0: send every log right away
		} else if (Config.getTrigger() == 0) {
			Logger.logD("", "Immediate save and send");
			pushSavingToSendQueueAndGenerateNewSaving();
			FileUtils.write(saving, logbuff);
			pushSavingToSendQueueAndGenerateNewSaving();
			triggerSend();
		}

	}

	/**
	 * Rotation happens on the handler thread, followed by a send.
	 */
	public void moveSendAndTriggerSend() {
		mHandler.removeMessages(MSG_MOVE_SENDING);
		mHandler.sendEmptyMessage(MSG_MOVE_SENDING);
	}

	public void pauseAffair() {
		triggerSend();
	}

	/**
	 * Encrypts and stores on the caller's thread, following the Config trigger mode.
	 */
	public void sendOption(Encrypt.Mode mode, String log, boolean move) {
		storeLogByMaxSize(Encrypt.toEncrypt(mode, log), Config.getLogMax());
	}

	public void triggerSend() {
		mHandler.removeMessages(MSG_TRIGGER_SEND);
		mHandler.sendEmptyMessage(MSG_TRIGGER_SEND);
	}

	/**
	 * Replaces any pending trigger, including an immediate one, with this delayed one.
	 */
	public void triggerSend(long delay) {
		mHandler.removeMessages(MSG_TRIGGER_SEND);
		mHandler.sendEmptyMessageDelayed(MSG_TRIGGER_SEND, delay);
	}

}
