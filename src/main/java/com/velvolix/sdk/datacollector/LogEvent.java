package com.velvolix.sdk.datacollector;

import android.content.Context;

import com.velvolix.sdk.eum.Encrypt;
import com.velvolix.sdk.utils.DateUtils;
import com.velvolix.sdk.utils.FileUtils;
import com.velvolix.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
	private static LogEvent instance = null;

	private int logId = 0;

	private BasicProperty basic;
	private LogProperty logProperty;
	private SpecialProperty specialproperty;
	private JsonOperation lastJsonoper, customizejsonper;
	private AppInfo appInfo;
	private DeviceInfo deviceinfo;
	private ContentInfo contentinfo;
	private Context context;

	private static final int INITIATIVE_LOG_TYPE = 1, END_LOG_TYPE = 2,
			ENTER_PAGE_LOG_TYPE = 3, LEAVE_PAGE_LOG_TYPE = 4,
			CUSTOMIZE_LOG_TYPE = 5, CRASH_LOG_TYPE = 6;

	private LogEvent(Context context, BasicProperty basic) {
		this.context = context;
		this.basic = basic;
		initContent(context);
		initDeviceInfo();
		initAppinfo(context);
		initLogProperty();
		initSpecialProperty();

	}

	private void copyMap(HashMap<String, String> source, boolean isextra) { // 复制自定义参数
		if (source != null) {
			Iterator<Map.Entry<String, String>> customextra = source.entrySet()
					.iterator();
			if (!isextra) {
				while (customextra.hasNext()) {
					Map.Entry entry = (Map.Entry) customextra.next();
					specialproperty.getCustextra().put(entry.getKey().toString(), entry.getValue());
				}
			} else {
				while (customextra.hasNext()) {
					Map.Entry entry = (Map.Entry) customextra.next();
					specialproperty.getCustextra().put(
							"_" + entry.getKey().toString(), entry.getValue());
				}
			}
		}
	}

	private String createEnterPage() {
		JsonOperation jsonoper = new JsonOperation();
		jsonoper.addProperty("sv", basic.getVersion());
		jsonoper.addProperty("sid", basic.getSessionid());
		String eid = UUID.randomUUID().toString();
		specialproperty.setEnterid(eid);

		jsonoper.addProperty("lid", this.generateIncrementLogId());
		jsonoper.addProperty("t", ENTER_PAGE_LOG_TYPE);
		jsonoper.addProperty("lt", System.currentTimeMillis());
		jsonoper.addProperty("aid", basic.getAppid());
		jsonoper.addProperty("did", basic.getDeviceid());
		jsonoper.addProperty("mid", basic.getSpid());
		jsonoper.addProperty("uid", logProperty.getUserid());
		jsonoper.addProperty("av", appInfo.getVersion());
		jsonoper.addProperty("ac", basic.getChannel());
		jsonoper.addProperty("nt", contentinfo.getNetworkType());
		jsonoper.addProperty("ip", deviceinfo.getIp());
		jsonoper.addProperty("url", specialproperty.getUrl());
		jsonoper.addProperty("ref", specialproperty.getReferrer());
		jsonoper.addProperty("et", contentinfo.getEntry());// entertime
		Iterator<?> viewextra = specialproperty.getViewExtra().entrySet().iterator();
		while (viewextra.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) viewextra.next();
			jsonoper.addProperty("_" + entry.getKey(), entry.getValue());
		}
		return jsonoper.getObjectString().toString();
	}

	private String createLeavePage() { // 与创建链接进入一致
		JsonOperation jsonoper = new JsonOperation();
		jsonoper.addProperty("sv", basic.getVersion());
		jsonoper.addProperty("sid", basic.getSessionid());
		jsonoper.addProperty("lid", this.generateIncrementLogId());
		jsonoper.addProperty("t", LEAVE_PAGE_LOG_TYPE);
		jsonoper.addProperty("lt", System.currentTimeMillis());
		jsonoper.addProperty("aid", basic.getAppid());
		jsonoper.addProperty("did", basic.getDeviceid());
		jsonoper.addProperty("mid", basic.getSpid());
		jsonoper.addProperty("uid", logProperty.getUserid());
		jsonoper.addProperty("av", appInfo.getVersion());
		jsonoper.addProperty("ac", basic.getChannel());
		jsonoper.addProperty("nt", contentinfo.getNetworkType());
		jsonoper.addProperty("ip", deviceinfo.getIp());
		jsonoper.addProperty("url", specialproperty.getUrl());
		jsonoper.addProperty("eid", specialproperty.getEnterid());// enterid
		jsonoper.addProperty("ex", contentinfo.getExit());
		return jsonoper.getObjectString().toString();
	}

	private JSONObject extra2Json(String type) {
		JSONObject jsonobj = new JSONObject();
		Iterator<?> extra = null;
		if (type.equals("view")) {
			extra = specialproperty.getViewExtra().entrySet().iterator();
		} else if (type.equals("customize")) {
			extra = specialproperty.getCustextra().entrySet().iterator();
		}
		if (extra != null) {
			while (extra.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) extra.next();
				try {
					jsonobj.put(entry.getKey().toString(), entry.getValue()
							.toString());
				} catch (JSONException e) {
				}
			}
		}
		return jsonobj;
	}

	private String extra2String(String type) {
		StringBuilder strbu = new StringBuilder();
		Iterator<?> extra = null;
		if (type.equals("view")) {
			extra = specialproperty.getViewExtra().entrySet().iterator();
		} else if (type.equals("customize")) {
			extra = specialproperty.getCustextra().entrySet().iterator();
		}

		if (extra != null) {
			while (extra.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) extra.next();
				strbu.append(entry.getKey().toString());
				strbu.append("\u0002");
				strbu.append(entry.getValue().toString());
				strbu.append("\u0001");
			}
		}
		return strbu.toString();
	}
	
	private List<File> getCrashLogFiles() {
		List<File> logFiles = null;
		File crashlogDir = new File(FileUtils.getCrashFolder());
		if (crashlogDir.isDirectory()) {
			logFiles = new ArrayList<File>();
			File[] files = crashlogDir.listFiles();
			for (File file : files) {
				if (file.getName().startsWith("crash")) {
					logFiles.add(file);
				}
			}
		}
		return logFiles;
	}

	public static LogEvent getInstance() {// 单例
		if (instance == null) {
			throw new IllegalArgumentException("please call start() first");
		}
		return instance;
	}

	public static void init(Context context, BasicProperty basic) { // 首次初始化
		if (instance == null) {
			instance = new LogEvent(context, basic);
		}
	}

	private void initAppinfo(Context context) {
		appInfo = new AppInfo(context);
	}

	public void initDeviceInfo() {
		deviceinfo = new DeviceInfo(context);
	}

	private void initContent(Context context) {
		contentinfo = new ContentInfo(context);

	}

	private void initLogProperty() {
		logProperty = new LogProperty();// userid
	}

	private void initSpecialProperty() {
		specialproperty = new SpecialProperty();
	}

	private void savelog(String log) {
		DailyManager.getInstance().sendOption(Encrypt.Mode.DES, log, false);
		specialproperty.clearreferrer();
		specialproperty.setReferrer(specialproperty.getUrl());
		specialproperty.clearothers();
	}

	private void sendcustomize() { // 发送自定义事件
		DailyManager.getInstance().sendOption(Encrypt.Mode.DES,
				customizejsonper.getObjectString().toString(), false);
		specialproperty.clearcustextra();
	}
    
	public void checkReports() {
		List<File> files = getCrashLogFiles();
		if ( files == null || files.size() == 0) return;
		String logFilename, logData;
		int filesCount = files.size();
		Logger.logD("", "Will check crash files " + filesCount);
        ArrayList<String> dataList;
        JsonOperation jsonoper;
		File logFile, crashLogFile;
		for (int i = 0; i < filesCount; i++) {
			logFilename = files.get(i).getName();
			Logger.logD("", "Will check crash file " + logFilename);
			dataList = FileUtils.read(FileUtils.getLog(logFilename, false, false));
			if (dataList == null || dataList.size() == 0)  continue;
			logData = dataList.get(0);
			logData = logData.replace("\\u0006", "\u0006").replace("\\t", "\t");
			jsonoper = new JsonOperation();
			jsonoper.addProperty("sv", basic.getVersion());
			jsonoper.addProperty("t", CRASH_LOG_TYPE);
			jsonoper.addProperty("lt", System.currentTimeMillis());
			jsonoper.addProperty("aid", basic.getAppid());
			jsonoper.addProperty("did", basic.getDeviceid());
			jsonoper.addProperty("mid", basic.getSpid());
			jsonoper.addProperty("uid", logProperty.getUserid());
			jsonoper.addProperty("nt", contentinfo.getNetworkType());
			jsonoper.addProperty("ip", deviceinfo.getIp());

			jsonoper.addProperty("av", appInfo.getVersion());
			jsonoper.addProperty("ac", basic.getChannel());
			jsonoper.addProperty("st", logData);
			jsonoper.addProperty("m", deviceinfo.getModel());
			jsonoper.addProperty("sdk", deviceinfo.getSdk());
			jsonoper.addProperty("crk", deviceinfo.getCrack());
			jsonoper.addProperty("ac", basic.getChannel());
			jsonoper.addProperty("bn", appInfo.getPackageName());
			DailyManager.getInstance().sendOption(Encrypt.Mode.DES, jsonoper.getObjectString().toString(), false);
			Logger.logD("", "Will Rename files." );

			logFile = FileUtils.getLog(logFilename, false, false);	
			crashLogFile = FileUtils.getLog(logFilename, false, true);
			Logger.logD("", "Will Rename " + logFile.getPath() + " to " + crashLogFile.getPath() );
			logFile.renameTo(crashLogFile);
		}
	}

	public void customizelogEvent(String eventname, long eventattachlong,
			long eventattachint, HashMap<String, String> custextra) {
		buildCustomize(eventname, eventattachlong, eventattachint, custextra);
		sendcustomize();
	}

	private void buildCustomize(String eventname, long eventattachlong,
			long eventattachint, HashMap<String, String> custextra) {
		copyMap(custextra, true);
		customizejsonper = new JsonOperation();
		customizejsonper.addProperty("sid", basic.getSessionid());

		customizejsonper.addProperty("lid", this.generateIncrementLogId());
		customizejsonper.addProperty("t", CUSTOMIZE_LOG_TYPE);
		customizejsonper.addProperty("lt", System.currentTimeMillis());
		customizejsonper.addProperty("aid", basic.getAppid());
		customizejsonper.addProperty("sv", basic.getVersion());
		customizejsonper.addProperty("did", basic.getDeviceid());
		customizejsonper.addProperty("mid", basic.getSpid());
		customizejsonper.addProperty("uid", logProperty.getUserid());
		customizejsonper.addProperty("nt", contentinfo.getNetworkType());
		customizejsonper.addProperty("en", eventname);
		if (custextra != null) {
			for (Map.Entry<String, String> entry : custextra.entrySet()) {
				customizejsonper.addProperty(
						"_" + entry.getKey().toString(), entry.getValue());
			}
		}

		customizejsonper.addProperty("av", appInfo.getVersion());
		customizejsonper.addProperty("ac", basic.getChannel());
		customizejsonper.addProperty("ip", deviceinfo.getIp());
		customizejsonper.addProperty("et", eventattachlong);
		customizejsonper.addProperty("ex", eventattachint);
	}
	
	public void customizelogEvent(String eventname, long eventattachlong,
			long eventattachint, HashMap<String, String> custextra, String gpsinfo) {
		buildCustomize(eventname, eventattachlong, eventattachint, custextra);
		customizejsonper.addProperty("gp", gpsinfo);
		sendcustomize();
	}

	public void enterlogEvent(String url, HashMap<String, String> custextra) {
		if (!url.equals(specialproperty.getReferrer())) { // 同一个会话如果进入同一个url，不会被记录
			if (custextra != null) {
				for (Map.Entry<String, String> entry : custextra.entrySet()) {
					specialproperty.getViewExtra().put(entry.getKey().toString(),
							entry.getValue());
				}
			}
			specialproperty.setUrl(url);// url 页面进入url
			contentinfo.setEntry(System.currentTimeMillis());// entertime
			savelog(createEnterPage());
		}
	}

	public void firstTime() {
		JsonOperation jsonoper = new JsonOperation();
		jsonoper.addProperty("t", INITIATIVE_LOG_TYPE);
		jsonoper.addProperty("sid", basic.getSessionid());
		jsonoper.addProperty("lid", this.generateIncrementLogId());
		jsonoper.addProperty("lt", DateUtils.now());
		jsonoper.addProperty("aid", basic.getAppid());
		jsonoper.addProperty("sv", basic.getVersion());
		jsonoper.addProperty("did", basic.getDeviceid());
		jsonoper.addProperty("mid", basic.getSpid());
		jsonoper.addProperty("uid", this.logProperty.getUserid());
		jsonoper.addProperty("lg", deviceinfo.getLang());

		jsonoper.addProperty("mmc", deviceinfo.getMmc());
		jsonoper.addProperty("mnc", deviceinfo.getMnc());
		jsonoper.addProperty("lac", deviceinfo.getLac());
		jsonoper.addProperty("cid", deviceinfo.getCid());
		jsonoper.addProperty("loc", contentinfo.getLocation());
		jsonoper.addProperty("imsi", deviceinfo.getImsi());
		jsonoper.addProperty("imei", deviceinfo.getImei());
		jsonoper.addProperty("mac", deviceinfo.getMac());

		jsonoper.addProperty("srn", deviceinfo.getScreen());
		jsonoper.addProperty("maf", deviceinfo.getManufacture());
		jsonoper.addProperty("m", deviceinfo.getModel());
		jsonoper.addProperty("sdk", deviceinfo.getSdk());
		jsonoper.addProperty("ua", deviceinfo.getUa());
		jsonoper.addProperty("cpu", deviceinfo.getCpu());
		jsonoper.addProperty("mem", deviceinfo.getMemory());

		jsonoper.addProperty("crk", deviceinfo.getCrack());
		Logger.logE("", "                              "
				+ this.logProperty.getUserid());
		jsonoper.addProperty("ac", basic.getChannel());
		jsonoper.addProperty("av", appInfo.getVersion());
		jsonoper.addProperty("nt", contentinfo.getNetworkType());
		jsonoper.addProperty("ip", deviceinfo.getIp());
		DailyManager.getInstance().sendOption(Encrypt.Mode.DES,
				jsonoper.getObjectString().toString(), false);
	}

	public synchronized int generateIncrementLogId() { // 生成logid
		return logId++;
	}

	public BasicProperty getBasicProperty() {
		return basic;
	}

	public String getLocalIp() {
		return deviceinfo.getIp();
	}

	public String getUser() {
		return logProperty.getUserid();
	}

	public void lastaffair(int pc) {
		lastaffair(pc, System.currentTimeMillis());
	}

	public void lastaffair(int pc, long time) {
		lastJsonoper = new JsonOperation();
		lastJsonoper.addProperty("sid", basic.getSessionid());
		lastJsonoper.addProperty("lid", this.generateIncrementLogId());
		lastJsonoper.addProperty("t", END_LOG_TYPE);
		lastJsonoper.addProperty("lt", time);
		lastJsonoper.addProperty("aid", basic.getAppid());
		lastJsonoper.addProperty("did", basic.getDeviceid());
		lastJsonoper.addProperty("mid", basic.getSpid());
		lastJsonoper.addProperty("uid", logProperty.getUserid());
		lastJsonoper.addProperty("pc", pc);
		lastJsonoper.addProperty("sv", basic.getVersion());
		lastJsonoper.addProperty("nt", contentinfo.getNetworkType());
		lastJsonoper.addProperty("ip", deviceinfo.getIp());
		lastJsonoper.addProperty("av", appInfo.getVersion());
		lastJsonoper.addProperty("ac", basic.getChannel());

		DailyManager.getInstance().sendOption(Encrypt.Mode.DES,
				lastJsonoper.getObjectString().toString(), true);

	}

	public void leavelogEvent(String url) {
		if (url.equals(specialproperty.getReferrer())) {
			contentinfo.setExit(System.currentTimeMillis());// 离开页面时的时间
			specialproperty.setUrl(url);
			savelog(createLeavePage());
		}
	}

	public void pauseLogEvent() {
		DailyManager.getInstance().pauseAffair();
	}

	public void resumeLogEvent() {
	}

	public synchronized void resetLogId() { // 初始化logid
		logId = 0;
	}

	public void setBasicProperty(BasicProperty basic) {
		this.basic = basic;
	}

	public void setUser(String userid) {
		logProperty.setUserid(userid);
	}
}
