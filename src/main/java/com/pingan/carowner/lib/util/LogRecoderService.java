/*
 * Background service that copies this app's error-level logcat output into one text file per day.
 * Each non-null start intent can replace the target directory from its "PathOfLog" extra and then
 * starts a new thread running recordLog, so repeated start commands run several readers at once.
 * recordLog launches a logcat process, keeps only lines containing this process id, and appends
 * each with a millisecond timestamp. Every launched process goes into a synchronized list, and
 * onDestroy destroys all of them. The static formatter and the reused Date are shared by all
 * threads, so both are only touched under one lock.
 */
package com.pingan.carowner.lib.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogRecoderService extends Service {

	public static final String TAG = LogRecoderService.class.getSimpleName();

	/**
	 * Static and shared across every recording thread; formatTimestamp locks on it, which also
	 * guards the reused date field.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss.SSS");
	private Date date = new Date();
	/**
	 * Default directory, used until loadLogPath replaces it. A later intent without the extra
	 * keeps whatever path was set last.
	 */
	private String logDir = AppConfig.dataDir + "log/";
	private final List<Process> logcatProcesses = Collections
			.synchronizedList(new ArrayList<Process>());

	private void startLogcatThread() {
		new Thread() {
			public void run() {
				recordLog();
			};
		}.start();
	}

	/**
	 * A missing or empty "PathOfLog" extra leaves logDir unchanged, so the directory is never
	 * reset to an empty path.
	 */
	private void loadLogPath(Intent intent) {
		String pathOfLoad = intent.getStringExtra("PathOfLog");
		if (pathOfLoad != null && pathOfLoad.length() != 0)
			logDir = pathOfLoad;
	}

	/**
	 * Produces a line such as "13:05:07.042  <logcat line>" followed by a newline; the separator
	 * is two spaces.
	 */
	private void writeLine(BufferedWriter writer, String log) throws IOException {

		writer.write(formatTimestamp());
		writer.write("  ");
		writer.write(log);
		writer.write("\n");
	}

	/**
	 * mkdirs also creates missing parents. Its result is ignored, so a directory that cannot be
	 * made only shows up later, when the log file is opened.
	 */
	public static void ensureDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
	}

	final void recordLog() {
		BufferedReader logcatReader = null;
		BufferedWriter logWriter = null;
		String cmd = null;
		LogUtil.log(TAG, "recordLog start");
		// Runtime.exec runs no shell; the pid filter is applied to each line read.
		String pid = String.valueOf(android.os.Process.myPid());
		// "*:E" gives every tag a minimum priority of error, so only error and fatal lines reach
		// the reader.
		cmd = "logcat *:E";
		try {

			try {
				Process process = Runtime.getRuntime().exec(cmd);
				// Registered before the read loop starts, so onDestroy can destroy a process whose
				// thread is still blocked in readLine.
				logcatProcesses.add(process);
				logcatReader = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				ensureDirectory(logDir);
				// Opened in append mode, so a second start on the same day adds to the existing
				// file rather than replacing it.
				logWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(getLogFile(), true)));

				String recordedLine;
				while ((recordedLine = logcatReader.readLine()) != null) {
					// The pid is matched as text anywhere in the line, not as a parsed field.
					if (!recordedLine.contains(pid))
						continue;
					writeLine(logWriter, recordedLine);
					// Flushing after each line means everything read so far is in the file even if
					// the thread is stopped abruptly.
					logWriter.flush();
				}
				LogUtil.log(TAG, "recordLog finish");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (logWriter != null)
					logWriter.close();
				if (logcatReader != null)
					logcatReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The Date instance is reused, so two threads formatting at once could overwrite each other's
	 * time without this lock.
	 */
	private String formatTimestamp() {
		synchronized (timeFormat) {
			date.setTime(System.currentTimeMillis());
			return timeFormat.format(date);
		}
	}

	/**
	 * The file name is the current day in yyyy-MM-dd form. It is chosen once, when recordLog opens
	 * its writer, so a thread still running after midnight keeps appending to the previous day's
	 * file.
	 */
	private File getLogFile() throws IOException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		File logFile = new File(logDir, dateFormat.format(new Date()));
		if (!logFile.exists()) {
			logFile.createNewFile();
		}
		return logFile;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log(TAG, "create");
	}

	@Override
	public void onDestroy() {
		LogUtil.log(TAG, "on destory");
		// Iterating a synchronizedList still needs a manual lock on the list, or a thread adding a
		// process concurrently could break the loop.
		synchronized (logcatProcesses) {
			for (Process p : logcatProcesses)
				p.destroy();
			logcatProcesses.clear();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log(TAG, "on start command");

		// A null intent starts no recording thread and leaves logDir as it was.
		if (intent != null) {
			loadLogPath(intent);
			startLogcatThread();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
