/*
 * Base activity that refreshes the home page's header and ad content each time a screen resumes,
 * and runs one-time start-up work when the app comes back to the foreground. onResume asks
 * UpdateManager for version flags; onUpdateSuccess starts only the downloads whose flag needs
 * updating, and onFailed starts both downloads. The ad reply is parsed by onDownloadMainPage and
 * the dynamic-content reply by onGetMainPageDynamicInfo. Each parser replaces its stored rows,
 * sends a broadcast and marks its flag as updated. The static ActivityNavigator.initialized flag
 * is shared by all subclasses: onResume sets it and onStop clears it once the app is no longer in
 * the foreground.
 */
package com.pingan.carowner.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.DynamicItem;
import com.pingan.carowner.entity.MainPage;
import com.pingan.carowner.entity.UpdateFlag;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.CacheCleaner;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.LoginStateManager;
import com.pingan.carowner.lib.util.RequestHelper;
import com.pingan.carowner.lib.util.UpdateManager;
import com.pingan.carowner.lib.util.UpdateManager.UpdateListener;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.track.PageTracker;
import com.pingan.carowner.request.DynamicRequest;
import com.pingan.carowner.request.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Description:Base Activity 基类
 * <p>
 * 
 * @see UpdateListener
 */
public class BaseFragmentActivity extends FragmentActivity implements
		UpdateListener {
	
	private static final String TAG = BaseFragmentActivity.class.getSimpleName();
	/**
	 * Keys passed to UpdateManager.getFlag in onUpdateSuccess to find the version flag of each
	 * home-page feed.
	 */
	private static final String DYNAMIC_NAME="homePageVersion";//主页头部内容接口对应的版本号
	private static final String AD_NAME="homeAdvertVersion";//主页广告内容接口对应的版本号
	
	/**
	 * Set by onUpdateSuccess and passed to markUpdated after a successful parse. Both stay null if
	 * the update check went through onFailed.
	 */
	UpdateFlag flagAd=null;
	UpdateFlag flagDynamic=null;

	/**
	 * Returns true only when a running process has the app's package name and foreground
	 * importance. A null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * <p>
	 * Description: 应用切到后台时回调，子类可重写
	 */
	protected void onBackgroud() {
	}

	/**
	 * A null or empty reply is skipped, so any JSON already saved in the session is kept.
	 */
	public void onBackJson(String json) {//获取到服务器返回的json值并保存
		LogUtil2.log(TAG, "BaseFragmentActivity onBackJson jsonStr:"+json);
		if (null != json) {
			if (!"".equals(json)) {
				UserSession us = UserSession.getInstance(getApplicationContext());
				us.saveJson(json);
			}
		}
	}

	protected boolean isAwake() {
		return true;
	}

	protected void dismissProgress() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the framework's onCreate, so the helper is applied before any super-class
		// setup.
		ActivityHelper.setup(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug(TAG, "onResumt isAwake():"+isAwake());
			// Runs on every resume, so the back button and title icon are wired up on each
			// subclass layout.
			initViews();
			// The flag is shared across activities, so this block runs once per foreground
			// session: it is set here and cleared in onStop only when the whole app has left the
			// foreground.
			if (!ActivityNavigator.initialized) {
				PageTracker.track(this);
				ActivityNavigator.initialized = true;
				boolean once = BitmapLoader.isFirstLaunch(this);
				if(once){
					BitmapLoader.init(MainApplication.getInstance());
				}

				String aopsId = UserSession.getInstance(this).getAopsId();
				// A null or blank id skips both the request and the login check.
				if (aopsId != null && !aopsId.trim().equals("")) {
					RequestParams2 params = new RequestParams2();
					params.add("aopsID", aopsId);
					RequestHelper.getInstance().request(this,
							AppConfig.aopsUrl, params, 2);
					boolean needLogin = BitmapLoader.isLoginRequired(this);
					if (needLogin) {
						LoginStateManager.getInstance(this).checkLogin(this,
								true);
					}
				}
			}
			// Runs on every resume, whether or not the one-time block above ran.
			doUpdateHomePage();//更新主页头部显示内容
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Switching between the app's own activities leaves it in the foreground, so the session
		// flag stays set and onBackgroud is not called.
		if (!isAppOnForeground()) {
			ActivityNavigator.initialized = false;
			onBackgroud();
		}
	}

	/**
	 * 
	 * <p>
	 * Description:初始化界面
	 */
	private void initViews() {
		View back = findViewById(R.id.back);
		ImageView title_icon_img = (ImageView) findViewById(R.id.title_icon_img);
		if (null != title_icon_img) {
			title_icon_img.setImageBitmap(BitmapLoader.loadBitmap(this,
					R.drawable.title_icon));
		}
		// Layouts without these views are allowed; each lookup is null-checked.
		if (null != back) {
			back.setOnClickListener(new BackClickListener3(this));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		System.gc();
	}

	/**
	 * <p>
	 * Description:下载主页广告数据
	 * <p>
	 * 
	 * @see BaseFragmentActivity#onDownloadMainPage(java.lang.String)
	 */
	private void downLoadAdImages() {
		RequestParams2 params = new RequestParams2();
		params.put("versionNo",
				ActivityNavigator.getVersionName(BaseFragmentActivity.this));
		params.put("phoneType", "2");
		params.put("deviceType", "android_new");
		// The city falls back to the default when none is stored. One trailing city suffix is
		// removed, e.g. "上海市" is sent as "上海".
		String cityName=UserSession.getString(getApplicationContext(), AppConfig.cityKey, "北京");
		if (cityName.endsWith("市")) {
			cityName=cityName.substring(0,cityName.length()-1);
		}
		params.put("cityName", cityName);// 添加城市信息
		LogUtil2.log(TAG, "BaseFragmentActivity downLoadAdImages params:"+params);
		HttpRequest req = new AdImageRequest(BaseFragmentActivity.this,
				BaseFragmentActivity.this);
		req.setParams(params);
		RequestManager.getInstance().request(BaseFragmentActivity.this, req);
	}
	
	/**
	 * <p>
	 * Description:广告图片联网回调
	 * <p>
	 */
	final void onDownloadMainPage(String jsonObjectArray) {
		LogUtil.debug(TAG, "onDownloadMainPageListener:"
				+ jsonObjectArray);
		LogUtil2.log(TAG, "BaseFragmentActivity onDownloadMainPageListener result:"+jsonObjectArray);

		try {
			JSONObject jsonObject = new JSONObject(jsonObjectArray);
			// A missing "onImg" key gives an empty string, which JSONArray cannot parse, so the
			// method goes to the catch block.
			JSONArray jsonArray = new JSONArray(jsonObject.optString("onImg"));
			DatabaseManager.getInstance().delete(MainPage.class);
			for (int i = 0; i < jsonArray.length(); i++) {
				final MainPage MainPage = new MainPage();
				final String serializId = jsonArray.optJSONObject(i).optString("serializId");
				final String offDate = jsonArray.optJSONObject(i).optString("offDate");
				final String imgId = jsonArray.optJSONObject(i).optString("imgId");
				final String imgName = jsonArray.optJSONObject(i).optString("imgName");
				final String imgUrl = jsonArray.optJSONObject(i).optString("imgUrl");
				LogUtil.debug(TAG, "onDownloadMainPageListener imgUrl:"
						+ imgUrl);
				final String currIndex = jsonArray.optJSONObject(i).optString("currIndex");
				final String linkUrl = jsonArray.optJSONObject(i).optString("linkUrl");
				final String linkParams = jsonArray.optJSONObject(i).optString("linkParams");
				final String alternationTime = jsonArray.optJSONObject(i).optString("alternationTime");
				final String isLogin = jsonArray.optJSONObject(i).optString("isLogin");
				final String versionNo = jsonArray.optJSONObject(i).optString("versionNo");
				final String outflag = jsonArray.optJSONObject(i).optString("outflag");
				final String img = jsonArray.optJSONObject(i).optString("img");
				MainPage.setImgId(imgId);
				MainPage.setSerializId(serializId);
				MainPage.setOffDate(offDate);
				MainPage.setImgName(imgName);
				MainPage.setImgUrl(imgUrl);
				MainPage.setCurrIndex(currIndex);
				MainPage.setLinkUrl(linkUrl);
				MainPage.setLinkParams(linkParams);
				MainPage.setIsLogin(isLogin);
				MainPage.setVersionNo(versionNo);
				MainPage.setOutFlag(outflag);
				MainPage.setImg(img);
				MainPage.setAlternationTime(alternationTime);
				UserSession users = UserSession.getInstance(this);
				// Called once for each item, so the session ends the loop having been given the
				// last item's currIndex.
				users.saveCurrIndex(currIndex);
				DatabaseManager.getInstance().insert(MainPage,
						MainPage.class);
				LogUtil.debug("aaa", 
						"  sizefdfsdf=  "
								+ DatabaseManager.getInstance()
										.query(MainPage.class).size());
			}
			Intent intent = new Intent();
			intent.setAction(AppConfig.mainPageAction);
			// 发送广播
			sendBroadcast(intent);
			
			// The flag is marked only after every item has been stored.
			UpdateManager.getInstance().markUpdated(flagAd);
		} catch (Exception e) {
			LogUtil.debug(TAG, "onDownloadMainPageListener 异常:"+e.getMessage());
			// Rows inserted before the failure are removed, and the broadcast still goes out, so
			// listeners see an empty ad list. flagAd is left unmarked.
			DatabaseManager.getInstance().delete(MainPage.class);
			Intent intent = new Intent();
			intent.setAction(AppConfig.mainPageAction);
			// 发送广播
			sendBroadcast(intent);
		}
	}

	@Override
	public void onFailed(ErrorListener.ErrorInfo error) {
		LogUtil.debug(TAG, "onFailed error:"+error);
		LogUtil2.log(TAG, "BaseFragmentActivity onFailed error:"+error);
		downLoadAdImages();
		queryDynamicContent();
	}

	
	/**
	 * <p>
	 * Description:根据模块判断是否更新主页头部内容
	 * <p>
	 * @see BaseFragmentActivity#onUpdateSuccess
	 * @see BaseFragmentActivity#doRefreshHomePage
	 */
	private void doUpdateHomePage() {
		LogUtil.debug(TAG, "doRegetMainPageInfo");
		LogUtil2.log(TAG, "BaseFragmentActivity doRegetMainPageInfo");
		// This activity is passed as the listener, so the result comes back in onUpdateSuccess or
		// onFailed.
		UpdateManager.getInstance().update(this, this);
	}
	
	/**
	 * <p>
	 * Description:刷新主页头部内容
	 * <p>
	 * @see BaseFragmentActivity#onUpdateSuccess
	 * @see BaseFragmentActivity#onResume
	 */	
	protected void doRefreshHomePage(){
		UpdateManager.getInstance().checkUpdate();
		downLoadAdImages();
		queryDynamicContent();
	}

	/**
	 * <p>
	 * Description:更新主页数据
	 * </p>
	 * 
	 * @param updateflags
	 */
	@Override
	public void onUpdateSuccess(List<UpdateFlag> updateflags) {
		LogUtil.debug(TAG, "onUpdateSuccess updateflags:"+updateflags);
		LogUtil2.log(TAG, "BaseFragmentActivity onUpdateSuccess updateflags:"+updateflags);
		// Each feed is checked separately, so one feed can be downloaded while the other is
		// skipped.
		flagAd= UpdateManager.getInstance().getFlag(AD_NAME);
		//广告内容的状态要更新时，更新广告内容
		if(flagAd.isNeedUpdate()){
			downLoadAdImages();
		}
		flagDynamic= UpdateManager.getInstance().getFlag(DYNAMIC_NAME);
		//动态内容的状态要更新时，更新动态内容
		if(flagDynamic.isNeedUpdate()){
			queryDynamicContent();
		}
		// Runs after the downloads are started, whatever the two flags said.
		CacheCleaner.clear();
	}
	
	/**
	 * <p>
	 * Description:动态内容数据回调
	 * <p>
	 * 
	 * @param result
	 */
	final void onGetMainPageDynamicInfo(String result) {

			LogUtil.debug(TAG, "onGetMainPageDynamicInfoListener:"+result);
			LogUtil2.log(TAG, "BaseFragmentActivity onGetMainPageDynamicInfoListener result:"+result);

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray itemArray = jsonObject.optJSONArray("result");
			int num = itemArray == null ? 0 : itemArray.length();
			JSONObject jsonDynamics[] = new JSONObject[num];
			DynamicItem items[] = new DynamicItem[num];
			for (int i = 0; i < num; i++) {
				// getJSONObject throws if an element is not an object. The catch block then leaves
				// the stored items untouched.
				jsonDynamics[i] = itemArray.getJSONObject(i);
				
				items[i] = new DynamicItem(i, jsonDynamics[i]
						.optString("icon"), jsonDynamics[i]
						.optString("imageMaxName"), jsonDynamics[i]
						.optString("minImgName"), jsonDynamics[i]
						.optString("imageLinkUrl"), jsonDynamics[i]
						.optString("maxFontColor"), jsonDynamics[i]
						.optString("minFontColor"));
				
			}
			// Old items are deleted only once the whole reply has parsed, so a bad reply keeps them.
			deleteAllDynamicItems();
			// A reply without a "result" array still clears the stored items. It sends no
			// broadcast and leaves flagDynamic unmarked.
			if (itemArray == null) {
				LogUtil.debug(TAG, "onGetMainPageDynamicInfoListener itemArray is null");
				return;
			}
			for (DynamicItem item : items) {
				DbManager.getInstance().insert(item);
			}
			// 发送广播
			Intent intent = new Intent();
			intent.setAction(AppConfig.dynamicAction);
			sendBroadcast(intent);
			// Marks the dynamic flag only after all items are inserted and listeners have been
			// told.
			UpdateManager.getInstance().markUpdated(flagDynamic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 查询主界面头部动态内容
	 */
	private void queryDynamicContent(){
		// The city is trimmed the same way as in downLoadAdImages, so both feeds are asked for the
		// same city name.
		String cityName=UserSession.getString(getApplicationContext(), AppConfig.cityKey, "北京");
		if (cityName.endsWith("市")) {//如果以“市”字符结尾，去除掉
			cityName=cityName.substring(0,cityName.length()-1);
		}
		RequestParams2 params = new RequestParams2();
		params.put("osType", "2");
		params.put("length", "140");
		params.put("width", "140");
		params.put("cityName",cityName);
		LogUtil2.log(TAG, "BaseFragmentActivity queryDynamicContent params:"+params);
		
		DynamicRequest req=new DynamicContentRequest(BaseFragmentActivity.this, BaseFragmentActivity.this);
		req.setParams(params);
		RequestManager.getInstance().request(BaseFragmentActivity.this, req);
	}
	
	/**
	 *删除数据库中所有的DynamicItem对象
	 */
	private void deleteAllDynamicItems() {
		LogUtil2.log(TAG, "BaseFragmentActivity deleteAllDynamicItems");
		// A failed delete is only printed. The caller still inserts the new items on top of any
		// rows that remain.
		try {
			DbManager.getInstance().deleteAll(
					DynamicItem.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
