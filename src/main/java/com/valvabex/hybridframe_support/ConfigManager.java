/*
 * Reads the environment name from config.properties, then that environment's settings from
 * hybridframe.properties, both loaded as classpath resources. The first ConfigManager constructed
 * fills two static holders, so every later instance and getter shares the same parsed values for
 * the life of the process.
 */
package com.valvabex.hybridframe_support;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Description: 配置文件管理器 <br>
 * 
 */
public class ConfigManager {
	
	private static final boolean IS_DEBUG = false;

	/** 默认model */
	public static final String MODELDEF = "STG2";
	/** 环境配置文件 */
	public static final String CONFIG_MODELFILE = "config.properties";
	/** 信息配置文件 */
	public static final String CONFIG_INFOFILE = "hybridframe.properties";
	/** 环境key */
	public static final String KEY_MODEL = "hybridframemodel";

	/** 当前环境配置 */
	private static ModelConfig model;
	/** 当前model下的基础配置 */
	private static HybridframeConfig hybridframeConfig;

	public ConfigManager() {
		if (model == null) {
			model = new ModelConfig();
		}
		if (hybridframeConfig == null) {
			hybridframeConfig = new HybridframeConfig(model.model);
		}
	}

	/**
	 * Any failure is rethrown as this RuntimeException, so the constructor fails rather than
	 * running with empty settings. That includes a missing resource, whose null stream
	 * Properties.load rejects.
	 */
	private static Properties loadProperties(String resourceFile) {
		Properties props = new Properties();
		try {
			ClassLoader classLoader = OverController.class.getClassLoader();
			InputStream is = classLoader.getResourceAsStream(resourceFile);
			try {
				props.load(is);
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Exception exception) {

			throw new RuntimeException(
					"环境配错了哦,确认项目src目录下的config.properties中hybridframemodel是否正确;生成的apk包中是否包含两个配置文件!!!!\nError, Env is wrong!!!check hybridframemodel in src/config.properites and two config files exist in apk");
		}

		return props;
	}

	public Map<String, String> getAppIds() {

		// Returns the shared map itself, so a change made by one caller is seen through every
		// ConfigManager.
		return hybridframeConfig.appIds;
	}

	/**
	 * <br>
	 * 功能简述: 返回applist的url <br>
	 */
	public String getAppListUrl() {
		return hybridframeConfig.appList;
	}

	public String getAppModel() {
		return model.model;
	}

	/**
	 * <br>
	 * 功能简述: 返回url的base url <br>
	 */
	public String getUrlBase() {
		return hybridframeConfig.urlBase;
	}

	/**
	 * Description: 当前环境 <br>
	 * 
	 */
	class ModelConfig {
		String model;

		public ModelConfig() {
			Properties props = loadProperties(CONFIG_MODELFILE);
			// Falls back to "STG2" only when the key is absent. An empty value is kept and selects
			// the unsuffixed keys below.
			model = props.getProperty(KEY_MODEL, MODELDEF);
		}
	}

	/**
	 * Description: 基础配置 <br>
	 * 
	 */
	class HybridframeConfig {
		String urlBase;
		String appList;

		public static final String KEY_URLBASE = "urlbase";
		public static final String KEY_APPLISTURL = "applisturl";
		public static final String KEY_APPIDLIST = "appidlist";

		Map<String, String> appIds = new HashMap<String, String>();

		HybridframeConfig(String model) {
			Properties props = loadProperties(CONFIG_INFOFILE);

			String tempAppIdlist;

			// model为空时使用不带后缀的key
			if (TextUtils.isEmpty(model)) {
				urlBase = props.getProperty(KEY_URLBASE);
				appList = props.getProperty(KEY_APPLISTURL);
				tempAppIdlist = props.getProperty(KEY_APPIDLIST);
			} else {
				// Keys carry the model as a suffix, for example model "STG2" reads "urlbaseSTG2",
				// "applisturlSTG2" and "appidlistSTG2".
				urlBase = props.getProperty(KEY_URLBASE + model);
				appList = props.getProperty(KEY_APPLISTURL + model);
				tempAppIdlist = props.getProperty(KEY_APPIDLIST + model);
			}

			initAppIds(tempAppIdlist);
		}

		/**
		 * 解析"name:id,name:id"格式的列表
		 * 
		 * @param tempAppIdlist
		 */
		private void initAppIds(String tempAppIdlist) {
			if (!TextUtils.isEmpty(tempAppIdlist)) {
				String[] appids = tempAppIdlist.split(",");
				for (String appid : appids) {
					// "a:1,b:2" yields {a=1, b=2}, and a repeated name keeps its last id. Text
					// after a second colon is dropped. An entry with no colon throws
					// ArrayIndexOutOfBoundsException out of the constructor.
					appIds.put(appid.split(":")[0], appid.split(":")[1]);
				}
			}
		}
	}
}
