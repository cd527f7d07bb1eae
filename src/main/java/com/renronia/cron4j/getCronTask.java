package com.renronia.cron4j;

import android.content.Context;

import com.pingan.paframe.util.http.HttpDataHandler;
import com.pingan.paframe.util.log.PALog;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.SchedulingPattern;

import java.util.List;

import org.json.JSONObject;

/**
 * 读取拉取配置（本地 assets/pns_config.txt，没有时向服务器取），为每个应用安排拉取任务：
 * cron 为 cron4j 表达式时交给 Scheduler，为分钟数时按间隔循环拉取.
 */
public class getCronTask implements HttpDataHandler {

	private static final String tag = getCronTask.class.getSimpleName();
	private final Context mContext;
	private final Scheduler scheduler;

	public getCronTask(Context context, Scheduler scheduler) {
		this.mContext = context;
		this.scheduler = scheduler;
		List<AppInfo> list = Cron4jUtils.getLocalConfig(context);
		if (list != null && list.size() > 0) {
			schedule(list);
		} else {
			new FetchAction(context, this).getAndroidNotifictionParams();
		}
	}

	@Override
	public void response(int state, Object obj, int urlId, int conId) {
		if (conId != FetchAction.getAndroidNotifictionParams) {
			return;
		}
		if (state == 0 && obj instanceof JSONObject) {
			schedule(Cron4jUtils.getCronList(mContext, (JSONObject) obj));
		} else {
			PALog.e(tag, "get config failed: " + state);
		}
	}

	private void schedule(List<AppInfo> list) {
		if (list == null || scheduler == null) {
			return;
		}
		boolean scheduled = false;
		for (AppInfo info : list) {
			FetchMsgTask task = new FetchMsgTask(info, mContext);
			String cron = info.getCron();
			if (cron != null && SchedulingPattern.validate(cron)) {
				scheduler.schedule(cron, (it.sauronsoftware.cron4j.Task) task);
				scheduled = true;
			} else if (cron != null && cron.trim().matches("\\d+")) {
				new Thread(task).start();
			} else {
				PALog.e(tag, "bad cron for " + info.getAppID() + ": " + cron);
			}
		}
		if (scheduled && !scheduler.isStarted()) {
			scheduler.start();
		}
	}
}
