/*
 * Named wrappers around android.util.Log, cached per name in a static table so each name maps to
 * one logger. Each logger has its own on/off flag, while the static logLevel threshold is shared
 * by all of them. The short methods d, i, v, w and e check the flag and forward to debug, info,
 * verbose, warn and error, which drop messages below logLevel and prefix the caller's thread, file
 * and line.
 */
package com.selnotro.baselib;

import android.util.Log;

import java.util.Hashtable;

public class MyLogger {

	/**
	 * Shared threshold using Log priority values: set to Log.INFO (4), debug (3) and verbose (2)
	 * return early while info, warn and error still print.
	 */
	public static int logLevel = Log.VERBOSE;
	private static MyLogger instance = null;
	/**
	 * Declared before the static block so the table already exists when that block calls
	 * getLogger.
	 */
	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();
	private String mProcessName;
	private boolean logFlag = true;

	static {
		instance = getLogger("Common");
	}

	private MyLogger(String processName) {
		mProcessName = processName;
	}

	/**
	 * Walks the current stack and returns the first frame that is not native, not in Thread
	 * (getStackTrace itself) and not in this logger, which is the caller, formatted like "[ main:
	 * Foo.java:42 ]"; null if no frame qualifies.
	 */
	private String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}
			return "[ " + Thread.currentThread().getName() + ": "
					+ st.getFileName() + ":" + st.getLineNumber() + " ]";
		}
		return null;
	}

	public static MyLogger getInstance() {
		if (instance == null) {
			instance = getLogger("Common");
		}
		return instance;
	}

	public static MyLogger getLogger(String processName) {
		MyLogger xlogger = sLoggerTable.get(processName);
		if (xlogger == null) {
			xlogger = new MyLogger(processName);
			sLoggerTable.put(processName, xlogger);
		}

		return xlogger;
	}

	/**
	 * isShowLog only applies when the logger is first created; an existing logger under that name
	 * is returned with its flag unchanged.
	 */
	public static MyLogger getLogger(String processName, boolean isShowLog) {
		MyLogger xlogger = sLoggerTable.get(processName);
		if (xlogger == null) {
			xlogger = new MyLogger(processName);
			xlogger.logFlag = isShowLog;
			sLoggerTable.put(processName, xlogger);
		}

		return xlogger;
	}

	private void writeLogToFile(Object aMsg) {
	}

	public void closeLogger() {
		this.logFlag = false;
	}

	public void d(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			debug(msg);
		}
	}

	public void debug(Object msg) {
		if (this.logFlag) {
			if (logLevel > Log.DEBUG) {
				return;
			}
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.d(mProcessName, functionName + " - " + msg);
			} else {
				Log.d(mProcessName, msg.toString());
			}
		}
	}

	public void e(Exception msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			error(msg);
		}
	}

	public void e(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			error(msg);
		}
	}

	/**
	 * Checks only the flag, not logLevel, and passes the throwable so Log.e appends its stack
	 * trace.
	 */
	public void e(String msg, Throwable throwable) {
		if (this.logFlag) {
			String functionName = getFunctionName();
			String log = "{Thread:" + Thread.currentThread().getName() + "}["
					+ mProcessName + functionName + ":] " + msg + "\n";
			Log.e(mProcessName, log, throwable);
			writeLogToFile(log + Log.getStackTraceString(throwable));
		}
	}

	public void error(Exception ex) {
		if (this.logFlag) {
			if (logLevel > Log.ERROR) {
				return;
			}
			// Unlike error(Object), no caller location is added; the fixed message "error" is
			// logged together with the exception.
			Log.e(mProcessName, "error", ex);
		}
	}

	public void error(Object msg) {
		if (this.logFlag) {
			if (logLevel > Log.ERROR) {
				return;
			}
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.e(mProcessName, functionName + " - " + msg);
			} else {
				Log.e(mProcessName, msg.toString());
			}
		}
	}

	public void i(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			info(msg);
		}
	}

	public void info(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			if (logLevel > Log.INFO) {
				return;
			}
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.i(mProcessName, functionName + " - " + msg);
			} else {
				Log.i(mProcessName, msg.toString());
			}
		}
	}

	public void openLogger() {
		this.logFlag = true;
	}

	public void v(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			verbose(msg);
		}
	}

	public void verbose(Object msg) {
		if (this.logFlag) {
			if (logLevel > Log.VERBOSE) {
				return;
			}
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.v(mProcessName, functionName + " - " + msg);
			} else {
				Log.v(mProcessName, msg.toString());
			}
		}
	}

	public void w(Object msg) {
		if (this.logFlag) {
			writeLogToFile(msg);
			warn(msg);
		}
	}

	public void warn(Object msg) {
		if (this.logFlag) {
			if (logLevel > Log.WARN) {
				return;
			}
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.w(mProcessName, functionName + " - " + msg);
			} else {
				Log.w(mProcessName, msg.toString());
			}
		}
	}
}
