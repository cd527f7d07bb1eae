package com.pingan.carowner.lib.extra.http;

import com.loopj.android.http.RequestHandle;

/**
 * 一次发出中的请求的句柄：可取消，或停用（停用后应答不再交给回调）。
 */
public class PayPageConfig {
	private RequestHandle handle;
	private volatile boolean active = true;

	public PayPageConfig() {
	}

	public PayPageConfig(RequestHandle handle) {
		this.handle = handle;
	}

	public void setHandle(RequestHandle handle) {
		this.handle = handle;
	}

	/** 停用后应答被丢弃 */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** 取消请求；mayInterruptIfRunning 为 false 时已在进行的连接不被打断，但应答被丢弃 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		active = false;
		return handle != null && handle.cancel(mayInterruptIfRunning);
	}

	public boolean isFinished() {
		return handle == null || handle.isFinished();
	}

	public boolean isCancelled() {
		return handle != null && handle.isCancelled();
	}
}
