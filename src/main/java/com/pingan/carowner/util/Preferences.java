/*
 * Wraps the single private SharedPreferences file "Settings" in a lazily created singleton,
 * exposing typed getters with defaults and setters that write through one shared Editor and commit
 * immediately. The token and uid are also mirrored in two in-memory Cache objects that the
 * constructor fills and setToken/setUid update; their getters answer from the cache and fall back
 * to the file only when the cache is empty. Car number, send-points and real-name keys are
 * prefixed with the current uid, so they are per-user and follow whatever setUid last stored.
 * Static helpers build request headers from the uid and token, and the getPref/setPref helpers
 * open the same file directly without touching the caches.
 */
package com.pingan.carowner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.paframe.util.http.Request;
import com.pingan.paframe.util.log.PALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 保存简单的事务：用户信息，配置信息
public class Preferences {
	/**
	 * volatile is what lets the double-checked test in getInstance see a fully built instance from
	 * another thread without taking the lock.
	 */
	private static volatile Preferences mPreferences = null;
	/**
	 * One lock serves three purposes: it guards singleton creation, it guards the token/uid
	 * writes, and it guards every read and write of mSettings.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Both the instance and the static getPref/setPref helpers open this name, so they all read
	 * and write one and the same file.
	 */
	public static final String STORE_NAME = "Settings";

	private String TAG = "Preferences";
	// 保存token,uid值
	private Cache tokenCache = new Cache();
	/**
	 * Both caches start as "" until the constructor loads the persisted values; "" means "not
	 * cached" to getToken and getUid.
	 */
	private Cache uidCache = new Cache();

	/**
	 * Holds the Context from the first getInstance call; setSendPoints, getSendPoints,
	 * setUserVanify and getUserVanify use it to reach the singleton again.
	 */
	public Context context;
	// SharedPreferences.Editor 是SharedPreferences 的内部接口
	private SharedPreferences.Editor mEditor;

	// SharedPreferences 主要用于Android 系统提供的轻量级存储方式。
	private SharedPreferences mSettings;

	/**
	 * Order matters here: mSettings must be set before edit() and before getToken/getUid, because
	 * all of them read it through getSettings().
	 */
	private Preferences(Context context) {
		this.context = context;
		// MODE_PRIVATE:表示只有本应用可以对该文件进行读操作和写操作。
		setSettings(context.getSharedPreferences(STORE_NAME,
				Context.MODE_PRIVATE));
		// Editor.putString()就是保存字符串到SharedPreferences中,
		mEditor = getSettings().edit();
		// The cache is still "" at this point, so getToken reads the file and returns the stored
		// token, or "" when none is stored.
		tokenCache.setCache(getToken());
		// getUid strips the value through removeChar before it is cached, so the cached uid is
		// already in its cleaned form.
		uidCache.setCache(getUid());
	}

	/**取所有浏览记录的key**/
	private List<String> getLookHistoryKeyList(){
		// Scans every entry in the file; any key with the "webview_" prefix counts as a browsing
		// record, whoever wrote it.
		Set<String> sets = getSettings().getAll().keySet();
		List<String> keyList = new ArrayList<String>();
		Iterator<String> it = sets.iterator();
		while(it.hasNext()){
			String key =  it.next();
			if(key.startsWith(Preferences.Constants.LOOK_HISTORY)){
				PALog.e(TAG, key);
				keyList.add(key);
			}
		}
		return keyList;
	}
	/**清除浏览记录**/
	public void clearLookHistory(){
		List<String> keyList = getLookHistoryKeyList();
		// The list is never null; when it is empty nothing is removed and nothing is committed.
		if(keyList!=null&&keyList.size()>0){
			for(int i=0;i<keyList.size();i++){
				mEditor.remove(keyList.get(i));
			}
			// A single commit after all removals, so the whole set of removals is persisted
			// together.
			mEditor.commit();
			
		}
	}
	/**
	 * These strings are the literal keys stored in the file, so renaming one hides any value
	 * already saved under the old key.
	 */
	public interface Constants {
		// 登录的标示 key字段
		String IS_LOGIN = "isLogin";
		// 首次启动的标示 key字段
		String IS_FIRST_LAUNCH = "isFirstLaunch";
		// 有没有信息被推送消息
		String IS_MSG_WARN = "isMsgWarn";
		// 当前皮肤ID
		String CURRENT_SKIN_ID = "cuurentSkinId";
		// 是否有浏览资产的权限
		String CanRead_Asset = "CanRead_Asset";
		// token字段
		String USER_TOKEN = "access_token";
		// 上一次更新策略的时间
		String CAR_UPDATE = "car_update";
		// 当前页面索引
		String CURRINDEX = "currIndex";
		// 用户uid标识
		String USER_ID = "uid";
		// 用户名标识
		String USER_NICKNAME = "nickname";
		// 用户车牌号
		String USER_CARNO = "carNumber";
		// 版本更新
		String VERSION_FOR_HELPER = "versionForHelper";
		// 决策引擎询价时间
		String BIZQUOTE_DATE = "bizQuote";
		// 交强险询价时间
		String FORCEQUOTE_DATE = "forceQuote";
		// app首次安装启动日期
				String FIRST_LAUNCH_DATE = "firstLaunch";
		// 浏览备案
		String LOOK_HISTORY = "webview_";
		// 是否显示高清图片
		String IS_SHOW_HDPICTURE = "isShowHDPicture";
		//session_id
		String SESSION_ID = "session_id";
	}

	/**
	 * Only the Context passed on the very first call is kept; the contexts passed on later calls
	 * are ignored.
	 */
	public static Preferences getInstance(Context context) {
		if (mPreferences == null) {
			synchronized (LOCK) {
				if (mPreferences == null) {
					mPreferences = new Preferences(context);
				}
			}
		}
		return mPreferences;
	}

	/**
	 * 判断消息推送是否开启
	 * 
	 * @return
	 */
	public boolean isMessageWarn() {
		// Defaults to true, so push stays on until setMessageWarn(false) has been stored.
		return getSettings()
				.getBoolean(
						Constants.IS_MSG_WARN,
						true);
	}

	/**
	 * 消息推送开关
	 * 
	 * @param isMessageWarn
	 */
	public void setMessageWarn(boolean isMessageWarn) {
		mEditor.putBoolean(
				Constants.IS_MSG_WARN,
				isMessageWarn);
		mEditor.commit();
	}

	/**
	 * 判断是否显示高清图片
	 * 
	 * @return
	 */
	public boolean isShowHDPicture() {
		return getSettings()
				.getBoolean(
						Constants.IS_SHOW_HDPICTURE,
						false);
	}
	/**
	 * 浏览备案
	 * 
	 * @param
	 */
	public void setLookHistory(String fromUrl,String toUrl) {
		//保证key不为null
		if(fromUrl!=null){
			// The key is the prefix plus the URL, e.g. fromUrl "a.html" gives the key
			// "webview_a.html". A null fromUrl writes nothing, and on Android a null toUrl removes
			// the key.
			mEditor.putString(
					Constants.LOOK_HISTORY +fromUrl,
					toUrl);
			mEditor.commit();
		}
		
	}
	/**
	 * 浏览备案
	 * 
	 * @param
	 */
	public String getLookHistory(String fromUrl) {
		//保证key不为null
		if(fromUrl!=null){
			// Returns "" both for a null fromUrl and for a URL that has no record.
			return getSettings().getString(Constants.LOOK_HISTORY +fromUrl, "");
		}else{
			return "";
		}
		
	}

	/**
	 * 是否开启高清图片
	 * 
	 * @param isShowHD
	 */
	public void setShowHDPicture(boolean isShowHD) {
		mEditor.putBoolean(
				Constants.IS_SHOW_HDPICTURE,
				isShowHD);
		mEditor.commit();
	}

	/*----------版本更新---------*/
	/***
	 * 判断 版本更新策略 是否为空，决策引擎
	 */
	public int getVersionForHelper() {
		// Returns 0 until setVersionForHelper has stored a value.
		return getSettings().getInt(
				Constants.VERSION_FOR_HELPER, 0);

	}

	/***
	 * 判断 版本更新策略 传入策略版本，决策引擎
	 */
	public void setVersionForHelper(int version) {
		mEditor.putInt(Constants.VERSION_FOR_HELPER, version);
		mEditor.commit();
	}

	/*---------询价记录判断----------*/
	/**
	 * 获取商业询价记录时间（当前日期）
	 */
	public String getBizQuoteDate() {
		return getSettings()
				.getString(Constants.BIZQUOTE_DATE, "");

	}

	/**
	 * 传入商业询价记录时间（当前日期）
	 * 
	 * @param bizQuoteDate
	 */
	public void setBizQuoteDate(String bizQuoteDate) {
		mEditor.putString(Constants.BIZQUOTE_DATE,
				bizQuoteDate);
		mEditor.commit();
	}

	/**
	 * 获取交强险询价记录时间（当前日期）
	 */
	public String getForceQuoteDate() {
		return getSettings()
				.getString(Constants.FORCEQUOTE_DATE, "");
	}

	/**
	 * 设置交强险时间
	 * 
	 * @param forceQuoteDate
	 */
	public void setForceQuoteDate(String forceQuoteDate) {
		mEditor.putString(Constants.FORCEQUOTE_DATE,
				forceQuoteDate);
		mEditor.commit();
	}
	/**
	 * 获取appu首次安装时日期
	 */
	public String getFirstLaunchDate() {
		return getSettings()
				.getString(Constants.FIRST_LAUNCH_DATE, "");
	}
	/**
	 * 设置appu首次安装时日期
	 * 
	 * @param firstLaunchDate
	 */
	public void setFirstLaunchDate(String firstLaunchDate) {
		mEditor.putString(Constants.FIRST_LAUNCH_DATE,
				firstLaunchDate);
		mEditor.commit();
	}
	/*---------皮肤----------*/
	/**
	 * 获取设置皮肤ID
	 */
	public int getCurrentSkinId() {
		return getSettings().getInt(Constants.CURRENT_SKIN_ID, 0);
	}

	/**
	 * 设置皮肤ID
	 * 
	 * @param skinId
	 */
	public void setCurrentSkinId(int skinId) {
		mEditor.putInt(Constants.CURRENT_SKIN_ID, skinId);
		mEditor.commit();
	}

	/*--------登录标志-----------*/
	/**
	 * 设置登录标志
	 * 
	 * @param isLogin
	 */
	public void setLogin(boolean isLogin) {
		mEditor.putBoolean(Constants.IS_LOGIN, isLogin);
		mEditor.commit();
	}

	/**
	 * 获取登录标志
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Defaults to false, so a fresh install reads as logged out.
		return getSettings().getBoolean(Constants.IS_LOGIN, false);
	}

	/*--------资产权限-----------*/
	/**
	 * 读资产权限标记
	 * 
	 * @param 
	 */
	public void setReadAsset(boolean CanRead) {
		mEditor.putBoolean(Constants.CanRead_Asset, CanRead);
		mEditor.commit();
	}

	/**
	 * 设置资产读标志
	 * 
	 * @return
	 */
	public boolean CandReadAsset() {
		return getSettings().getBoolean(Constants.CanRead_Asset, false);
	}

	/*----------获得token值,并存入----------*/
	/**
	 * 设置token值
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		LogUtil.i(TAG, "setToken");
		// The cache and the file are updated inside one LOCK section. Passing null or "" empties
		// the cache, so the next getToken falls back to the file.
		synchronized (LOCK) {
			tokenCache.setCache(token);
			mEditor.putString(Constants.USER_TOKEN, token);
			mEditor.commit();
		}
	}

	/**
	 * 获取token值
	 * 
	 * @return
	 */
	public String getToken() {
		// A non-empty cached token is returned without reading the file. A value read from the
		// file is not written back into the cache.
		String token = tokenCache.getCache();
		if (!stringIsNullOrEmpty(token)) {
			LogUtil.i(TAG, "getToken");
		} else {
			synchronized (LOCK) {
				token = getSettings().getString(Constants.USER_TOKEN, "");
			}
			LogUtil.i(TAG, "getToken");
			if (token == null) {
				return "";
			}
		}
		return token;
	}

	/*----------存储用户的昵称名字-----------*/
	/**
	 * 设置用户昵称
	 * 
	 * @param nickname
	 */
	public void setNickName(String nickname) {
		mEditor.putString(
				Constants.USER_NICKNAME, nickname);
		mEditor.commit();
	}

	/**
	 * 用户昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		
		// A whitespace-only nickname returns "". Any other value is returned untrimmed, e.g. " Tom
		// " comes back as " Tom ".
		if (getSettings().getString(
				Constants.USER_NICKNAME, "") == null
				|| getSettings().getString(
						Constants.USER_NICKNAME,
						"").trim().equals("")) {
			return "";
		} else {
			return getSettings().getString(
					Constants.USER_NICKNAME, "");
		}
	}

	/*----车牌号----*/
	/**
	 * 保存 用户车牌号
	 */
	public void setCarNumber(Context mContext, String carNumber) {
		// The key is uid + "_carNumber", e.g. uid "123" gives "123_carNumber"; with no uid stored
		// the key becomes "_carNumber". mContext is used only to reach the singleton.
		String uidString = getInstance(mContext).getUid();
		mEditor.putString(uidString + "_" + Constants.USER_CARNO, carNumber);
		mEditor.commit();
	}

	/**
	 * 获取车牌号
	 * 
	 * @return
	 */
	public String getCarNumber() {
		// Uses the same uid-prefixed key as setCarNumber, so after the uid changes, a number saved
		// under the previous uid is no longer returned.
		String uidString = getUid();
		if (getSettings().getString(uidString + "_" + Constants.USER_CARNO, "") == null
				|| getSettings().getString(
						uidString + "_" + Constants.USER_CARNO, "").trim()
						.equals("")) {
			return "";
		} else {
			return getSettings().getString(
					uidString + "_" + Constants.USER_CARNO, "");
		}
	}

	/*---------保存uid值-----------*/
	/**
	 * 向preferences里面设置uid值
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		LogUtil.i(TAG, "setUid uid:" + uid);
		synchronized (LOCK) {
			uidCache.setCache(uid);
			mEditor.putString(Constants.USER_ID, uid);
			mEditor.commit();
		}
	}

	/**
	 * 获取uid值
	 * 
	 * @return
	 */
	public String getUid() {
		// Both branches pass the value through removeChar. A value read from the file is not
		// cached here; only setUid and the constructor fill uidCache.
		String uid = uidCache.getCache();
		if(!stringIsNullOrEmpty(uid)){
			uid = removeChar(uid);
		}else{
			synchronized (LOCK) {
				uid = getSettings().getString(Constants.USER_ID, "");
			}
			if (uid == null) {
				return "";
			}else{
				LogUtil.i(TAG, "getUid uid:" + uid);
				uid = removeChar(uid);
			}
		}
		return uid;
	}

	/**
	 * Strips ASCII and full-width square brackets and then keeps the text before the first comma,
	 * e.g. "[123,456]" becomes "123,456" and then "123", and ",5" becomes "".
	 */
	private String removeChar(String uid) {
		uid = uid.replace("[", "").replace("]", "").replace("【", "")
				.replace("】", "");
		if (uid.contains(",")) {
			String[] split = uid.split(",");
			return split[0];
		}
		return uid;
	}

	/*-----------添加头标题信息-----------*/
	/**
	 * 添加头标题信息：uid,access_token
	 * 
	 * @param context
	 * @param request
	 */
	public static void setHeaderInfo(Context context, Request request) {
		// Replaces request.requestHeader with a new map. Unlike setRequetwithHeader, it sends uid
		// and access_token even when they are "".
		HashMap<String, String> hashmap = new HashMap<String, String>();
		String uid = getInstance(context).getUid();

		String access_token=getInstance(context).getToken();
		hashmap.put("uid", uid);
		hashmap.put("access_token", access_token);
		request.requestHeader = hashmap;
	}

	/*----------request时添加头标题信息，uid,access_token---------*/
	/**
	 * Request时添加头标题信息
	 * 
	 * @param uid
	 * @param access_token
	 * @param url
	 * @return request
	 */
	public static Request setRequetwithHeader(String uid, String access_token,
			String url, int requestId, boolean isCache) {
		Request request = new Request();
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// Null or blank values are left out of the header map instead of being sent empty.
		if (uid != null && !uid.trim().equals("")) {
			hashmap.put("uid", uid);
		}
		if (access_token != null && !access_token.trim().equals("")) {
			hashmap.put("access_token", access_token);
		}
		request.requestHeader = hashmap;
		request.url = url;
		request.connectionId = requestId;
		request.isCache = isCache;
		return request;
	}

	/*---------设置untoken信息----------*/
	/**
	 * 设置untoken
	 * 
	 * @param untoken
	 */
	public void setUntoken(String tokenName, String untoken) {
		// tokenName is used as the raw key, so it can overwrite any other key in the file,
		// including the Constants keys.
		LogUtil.i(TAG, "setUntoken tokenName:" + tokenName);
		synchronized (LOCK) {
			mEditor.putString(tokenName, untoken);
			mEditor.commit();
		}
	}

	/**
	 * 获取untoken
	 * 
	 * @return
	 */
	public String getUntoken(String tokenName) {
		String untoken;
		synchronized (LOCK) {
			untoken = getSettings().getString(tokenName, "");
		}
		if (untoken == null) {
			return "";
		} else {
			LogUtil.i(TAG, "getUntoken tokenName:" + tokenName);
		}
		return untoken;
	}

	/**
	 * 保存时间
	 */
	public void setTimeout(String timeName, String timeout) {
		// As with setUntoken, the caller's name is the raw key in the shared file.
		mEditor.putString(timeName, timeout);
		mEditor.commit();
	}

	/**
	 * 获取时间
	 */
	public String getTimeout(String timeName) {
		if (getSettings().getString(timeName, "") == null) {
			return "";
		}

		return getSettings().getString(timeName, "");
	}

	/**
	 * 保存保险公司图标地址
	 */
	public void setImgUrl(String headUrlName, String imgurl) {
		mEditor.putString(headUrlName, imgurl);
		mEditor.commit();
	}

	/**
	 * 获取保险公司的图标地址
	 */
	public String getImgUrl(String headUrlName) {
		if (getSettings().getString(headUrlName, "") == null) {
			return "";
		}
		return getSettings().getString(headUrlName, "");

	}

	/*---------更新策略时长----------*/
	/**
	 * 存储更新策略时长
	 * 
	 */
	public void setUpdateTime(long updatetime) {
		mEditor.putLong(Constants.CAR_UPDATE, updatetime);
		mEditor.commit();
	}

	/**
	 * 获取更新策略时长
	 * 
	 * @return
	 */
	public long getUpdateTime() {
		// Returns 0 until setUpdateTime has stored a value.
		if (getSettings().getLong(Constants.CAR_UPDATE, 0) == 0) {
			return 0;
		} else {
			return getSettings().getLong(Constants.CAR_UPDATE, 0);
		}
	}

	/*--------第一次安装告诉服务器---------*/
	/**
	 * 保存是否第一次安装
	 */
	public void setSendPoints(String isSend) {
		// Without a context nothing is written; the key is uid + "_send".
		if (context == null) {
			return;
		}
		String uidString = getInstance(context).getUid();
		mEditor.putString(uidString + "_send", isSend);
		mEditor.commit();
	}

	/**
	 * 是否第一次安装
	 * 
	 * @return
	 */
	public String getSendPoints() {
		String uidString = getInstance(context).getUid();
		// A missing or empty value is reported as "N".
		if (getSettings().getString(uidString + "_send", "") == null
				|| getSettings().getString(uidString + "_send", "")
						.equals("")) {
			return "N";// 没有告诉过服务器，第一次安装
		}
		return getSettings().getString(uidString + "_send", "N");
	}

	/*--------判断用户是否实名制---------*/
	/**
	 * 保存用户信息 是否实名制，N-未实名，Y-实名
	 */
	public void setUserVanify(String isvanify) {
		if (context == null) {
			return;
		}
		String uidString = getInstance(context).getUid();
		// The key is uid + "_vanify", so the flag is per-user, like the car number.
		mEditor.putString(uidString + "_vanify", isvanify);
		mEditor.commit();
	}

	/**
	 * 获取用户信息，是否实名 N-未实名，Y-实名
	 * 
	 * @return
	 */
	public String getUserVanify() {
		String uidString = getInstance(context).getUid();
		if (getSettings().getString(uidString + "_vanify", "") == null
				|| getSettings().getString(uidString + "_vanify", "")
						.equals("")) {
			// A missing or empty value is reported as "N".
			return "N";//默认是未实名制
		}
		return getSettings().getString(uidString + "_vanify", "N");
	}

	/*----------以下为和时间等无关的部分----------*/
	public static void setPrefString(Context context, String key, String value) {
		// Each call opens the file through the given Context and commits its own editor. Writing
		// "uid" or "access_token" here leaves uidCache and tokenCache untouched, so
		// getUid/getToken keep returning the cached value while the cache is non-empty.
		SharedPreferences mSettings = context.getSharedPreferences(
				STORE_NAME, Context.MODE_PRIVATE);
		mSettings.edit().putString(key, value).commit();
	}

	/**
	 * Retrieve a preference value
	 */
	public static String getPrefString(Context context, String key,
			String defaultValue) {
		SharedPreferences mSettings = context.getSharedPreferences(
				STORE_NAME, Context.MODE_PRIVATE);
		return mSettings.getString(key, defaultValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		SharedPreferences mSettings = context.getSharedPreferences(
				STORE_NAME, Context.MODE_PRIVATE);
		mSettings.edit().putInt(key, value).commit();
	}

	/**
	 * Retrieve a preference value
	 */
	public static int getPrefInt(Context context, String key, int defaultValue) {
		SharedPreferences mSettings = context.getSharedPreferences(
				STORE_NAME, Context.MODE_PRIVATE);
		return mSettings.getInt(key, defaultValue);
	}
	
	//Session_Id
	public void setSessionId(String sessionId){
		
		mEditor.putString(Constants.SESSION_ID, sessionId);
		mEditor.commit();
		
	}
	
	public String getSessionId(){
		if (getSettings().getString(Constants.SESSION_ID, "") == null) {
			return "";
		}
		return getSettings().getString(Constants.SESSION_ID, "");
	}
	/**
	 * 保存跳转页面
	 * 
	 * @param currIndex
	 */
	public void setCurrIndex(String currIndex) {
		mEditor.putString(Constants.CURRINDEX, currIndex);
		mEditor.commit();
	}

	/**
	 * 获取页面
	 * 
	 * @return
	 */
	public String getCurrIndex() {
		// Returns "0" only when the key is absent; otherwise it returns the stored string.
		if (getSettings().getString(Constants.CURRINDEX, "") == null) {
			return "0";// 默认车况页面
		}
		return getSettings().getString(Constants.CURRINDEX, "0");
	}

	/**
	 * Only null and "" count as empty; whitespace such as " " does not.
	 */
	public static boolean stringIsNullOrEmpty(String s) {
		return (s == null) || ("".equals(s));
	}

	public SharedPreferences getSettings() {
		synchronized (LOCK) {
			return mSettings;
		}
	}

	public void setSettings(SharedPreferences settings) {
		synchronized (LOCK) {
			this.mSettings = settings;
		}
	}

	/**
	 * A non-static inner class; each instance synchronizes on itself, so the token and uid caches
	 * never block each other.
	 */
	class Cache {
		String cache = "";

		public String getCache() {
			synchronized (this) {
				return cache;
			}
		}

		public void setCache(String token) {
			synchronized (this) {
				cache = token;
			}
		}
	}
}
