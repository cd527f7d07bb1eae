package com.pingan.driverway.service;

/**
 * AnaylseService 的轮询任务：在后台线程做一次行程分析，之后每隔 10 分钟再次执行，直到服务停止。
 */
public class PollRunnable implements Runnable {

	static final long INTERVAL_MS = 10 * 60 * 1000;

	private final AnaylseService service;

	public PollRunnable(AnaylseService service) {
		this.service = service;
		service.intervalMs = INTERVAL_MS;
	}

	@Override
	public void run() {
		if (!service.running) {
			return;
		}
		service.lastTimeMs = System.currentTimeMillis();
		service.pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				service.worker.work();
			}
		});
		service.pollThread.start();
		service.handler.postDelayed(this, service.intervalMs);
	}
}
