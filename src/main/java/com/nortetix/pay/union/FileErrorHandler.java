package com.nortetix.pay.union;

import android.content.Context;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;

/**
 * 收银台页面文件校验失败时的处理：框架已改用安全模式重启页面，这里从服务器重新安装收银台，
 * 让下一次支付用到完好的文件.
 */
class FileErrorHandler {

	void handle(HybridAppInfo app, StartParams params) {
		Context context = params != null && params.mActivity != null ? params.mActivity : Console.lastContext;
		if (app == null || context == null) {
			return;
		}
		LOG.d("FileErrorHandler", "reinstall " + app.getAppId());
		Console.installApp(context, new ManifestInfo(app.getAppId(), app.getAppDescribe(), app.getAppName()));
	}
}
