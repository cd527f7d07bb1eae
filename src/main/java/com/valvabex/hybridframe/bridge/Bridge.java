/*
 * Exposes native features to page JavaScript as a Cordova plugin by matching the action name a
 * page sends and calling the matching handler. Each handler reads positional arguments from a
 * JSONArray, usually with defaults, and passes them to the hosting PafHybridframeActivity, to
 * Console, or to the local-storage helpers. Three actions (throughRealTime, getFrameworkInfo,
 * setNewAutoRunJs) are answered at once with a string from executeForData. The other actions go
 * through execLightCordovaActivity. It drops an identical call that repeats within 500 ms, then
 * dispatches. initialize must run first, because it sets the context, the web view and both
 * storage helpers that the handlers rely on.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;
import android.text.format.Time;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.nortetix.pay.union.utils.PAResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bridge extends CordovaPlugin
{

    /**
     * Storage helper fetched per app id in initialize; localStoargeRealTime uses it for the method
     * names ending in "_db".
     */
    private PafLocalStorage localStorageDBHelper;
    /**
     * Temp storage owned by the hosting activity; localStoargeRealTime uses it for the method
     * names without the "_db" suffix.
     */
    private PafTempLocalStorage localStorageMemoryHelper;

    /**
     * 程序员专属调试标识
     */
    public final static String TAG = "Bridge";

    /**
     * Hosting activity, set in initialize; handlers cast it to PafHybridframeActivity, and execute
     * checks it against LightCordovaActivity before dispatching.
     */
    private Context context;

    private CordovaWebView webView;

    /**
     * One received command, used by execLightCordovaActivity to spot a repeated call. Equality
     * ignores the timestamp, so List.indexOf finds an earlier call with the same name and
     * arguments no matter when it arrived.
     */
    class Action
    {
        public String mAction;

        public JSONArray mData;

        /**
         * Wall-clock time in milliseconds, captured when the object is built and compared against
         * the matching entry's time to measure the repeat window.
         */
        public long mTime;

        public Action(String action, JSONArray data)
        {
            mAction = action;
            mData = data;
            mTime = System.currentTimeMillis();
        }

        @Override
        public boolean equals(Object o)
        {
            if(o instanceof Action)
            {
                // Arguments are compared as JSON text, so order matters: ["a","b"] and ["b","a"]
                // count as different calls, while two separately built arrays with the same
                // content count as equal.
                return ((Action)o).mAction.equals(mAction) && ((Action)o).mData.toString().equals(mData.toString());
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * 优化，防重复点击
     */
    List<Action> mActions = new ArrayList<Action>();

    /**
     * 继承自 CordovaPlugin , 从html 获取指令
     *
     * @param action        指令
     * @param args
     * @param callbackContext 回调句柄，异步处理有用
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        // Cordova 只有异步调用：同步取数据的指令在这里取到数据后交回页面
        if (ACTION_THROUGH_REALTIME.equals(action) || ACTION_GETFRAMEWORKINFO.equals(action)
                || ACTION_SETNEWAUTORUNJS.equals(action))
        {
            // For setNewAutoRunJs, executeForData returns its initial empty string, so the page
            // still gets a success callback carrying "".
            callbackContext.success(executeForData(action, args, callbackContext));
            return true;
        }
        // If the activity is not a LightCordovaActivity, every other action returns true without
        // any callback, so the page's success and error handlers never fire.
        if (context instanceof LightCordovaActivity)
        {
            return execLightCordovaActivity(action, args, callbackContext);
        }else{
            return true;
        }
    }
    
    /**
     * 从html 同步获取信息。
     * @param action       指令
     * @param args
     * @param callbackContext 回调句柄，异步处理有用
     * @return 数据
     */
    public String executeForData(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stays empty for setNewAutoRunJs and for any unmatched action, and that empty string
        // becomes the returned data.
        String data="";
        if ("throughRealTime".equals(action)){
            data= throughRealTime( action,  args,  callbackContext);
        }else if ("localStoarge".equals(action)){
            // execute does not send localStoarge here; its asynchronous path goes through
            // localStoarge(), which calls the same localStoargeRealTime.
            data= localStoargeRealTime( args,  callbackContext);
        }else if ("getFrameworkInfo".equals(action)){
            data=  Console.getFrameworkInfo();
        }else if ("setNewAutoRunJs".equals(action)){
            setNewAutoRunJs(args,callbackContext);
        }

        return data;
    }

    /**
     * 继承自 CordovaPlugin 初始化
     *
     * @param cordovaInterface
     * @param webView
     */
    @Override
    public void initialize(CordovaInterface cordovaInterface, CordovaWebView webView)
    {
        // Must come before the next line, because super.initialize is what sets the inherited
        // cordova field used to reach the activity.
        super.initialize(cordovaInterface, webView);
        this.context = cordova.getActivity();
        this.webView = webView;
        // Both storage lookups cast the activity to PafHybridframeActivity, so a host of any other
        // type fails here with ClassCastException. The DB helper is keyed by that activity's app
        // id.
        localStorageDBHelper = PafLocalStorage.getInstance(((PafHybridframeActivity)context).getAppId(), context);
        localStorageMemoryHelper = (((PafHybridframeActivity) cordova.getActivity()).getPafTempLocalStorage());
    }
	/*
	 * 指令
	 */

    public static final String ACTION_OPEN = "open";
    /**
     * Action names as pages send them; each is matched with case-sensitive equals in execute,
     * executeForData or execLightCordovaActivity, and the spellings must stay exactly as written
     * for existing pages to keep working.
     */
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_RELOAD = "reload";
    public static final String ACTION_REPLACEANDOPEN = "replaceAndOpen";
    public static final String ACTION_GETWEBVIEWINFOS = ("getWebViewInfos");
    public static final String ACTION_HIDE = ("hide");
    public static final String ACTION_GETWEBVIEWINFO = ("getWebViewInfo");
    public static final String ACTION_GETWEBVIEWINFOLEN = ("getWebViewInfoLen");
    public static final String ACTION_REFRESH = ("refresh");
    public static final String ACTION_PAGELOADFINISH = ("pageLoadFinish");
    public static final String ACTION_LOCALSTOARGE = "localStoarge";
    public static final String ACTION_DEVICEREADY="deviceReady";
    public static final String ACTION_THROUGH="through";
    public static final String ACTION_THROUGH_REALTIME="throughRealTime";
    public static final String ACTION_STARTPAGE="startPage";
    public static final String ACTION_STARTCELLAPP="startCellApp";
    public static final String ACTION_INSTALLAPP_NET="installApp_Net";
    public static final String ACTION_INSTALLAPP_OFFLINE="installApp_OffLine";
    public static final String ACTION_STARTAPPBYAPPID = "startAppByAppId";
    public static final String ACTION_GETNATIVEAPPSINFO = "getNativeAppsInfo";
    public static final String ACTION_GETFRAMEWORKINFO = "getFrameworkInfo";
    public static final String ACTION_SETNEWAUTORUNJS = "setNewAutoRunJs";
    public static final String ACTION_GETALLAPPSINFO = "getAllAppsInfo";
    public static final String ACTION_CHECKUPDATE = "checkUpdate";
    /**
     * No branch in execLightCordovaActivity matches registModule, so it falls through and returns
     * true without replying.
     */
    public static final String ACTION_REGISTMODULE = "registModule";
    public static final String ACTION_UPDATEMODULESTATE = "updateModuleState";
    public static final String ACTION_GETMODULEINFO = "getModuleInfo";
    public static final String ACTION_CONSOLELOG = "consoleLog";


     /* 指令代码 end */

    /*
     * 指令参数位置 类
     */
    // 刷新参数
    public static final int FLAG_NOREFRES = 0;
    /**
     * Refresh flag for open: isRefres becomes true only when the argument equals 1, so a missing
     * argument means no refresh.
     */
    public static final int FLAG_REFRES = 1;
    // 是否加载动画
    public static final int FLAG_LOADING = 1;
    /**
     * Loading flag for open: isLoading becomes true only for 1, so a missing argument means no
     * loading animation.
     */
    public static final int FLAG_NOLOADING = 0;
    // 父窗口还是子窗口打开
    public static final int FLAG_PARENT = 1;
    /**
     * isChild is true when the argument equals FLAG_CHILD (0), so a missing parent/child argument
     * opens a child window.
     */
    public static final int FLAG_CHILD = 0;
    // 预加载参数
    public static final int FLAG_PRELOAD = 1;
    /**
     * isShow is true when the preload argument equals FLAG_NOTPRELOAD (0), so a missing argument
     * shows the page right away.
     */
    public static final int FLAG_NOTPRELOAD = 0;
    // 关闭动画
    public static final int FLAG_AUTOCLOSEANIM = 0;
    /**
     * isCloseAnim is true when the argument equals FLAG_AUTOCLOSEANIM (0), which is also the
     * default when the argument is missing.
     */
    public static final int FLAG_CLOSEANIM = 1;


    // 安装app参数列表
    public static final int INSTALLAPP_MANIFESTNAME = 0;
    /**
     * installAppOffLine reads these two positions with literal 0 and 1, which match these
     * constants.
     */
    public static final int INSTALLAPP_ZIPNAME = 1;


    // 设置新的onloiadplugui脚本
    public static final int SETNEWAUTORUNJS_JSSTRING = 0;
    /**
     * setNewAutoRunJs reads its arguments through these three positions.
     */
    public static final int SETNEWAUTORUNJS_EVENTID = 1;
    public static final int SETNEWAUTORUNJS_URLARR = 2;

    //startpage 参数列表
    public static final int STARTPAGE_APPID = 0;
    /**
     * startPage reads target app id, page url and js at literal positions 0, 1 and 2, matching
     * these constants.
     */
    public static final int STARTPAGE_PAGEURL = 1;
    public static final int STARTPAGE_JS = 2;
    // 打开小型app 参数列表
    public static final int STARTSMALLAPP_PAGEURL = 0;
    /**
     * startCellApp reads page url, js and config at literal 0, 1 and 2, matching these constants.
     */
    public static final int STARTSMALLAPP_JS = 1;
    public static final int STARTSMALLAPP_CONFIG = 2;

    /**
     * 打开 viewid 参数位置
     */
    public static final int OPEN_VIEWID_NUMBER = 0;
    /**
     * 打开 transitiontype 参数位置
     * 只可以取值 TRANSITIONTYPE_LEFT TRANSITIONTYPE_RIGHT TRANSITIONTYPE_DOWN TRANSITIONTYPE_UP
     */
    public static final int OPEN_TRANSITIONTYPE_NUMBER = 1;
    /**
     * 打开 width 参数位置
     */
    public static final int OPEN_WIDTH_NUMBER = 2;
    /**
     * 打开 height 参数位置
     */
    public static final int OPEN_HEIGHT_NUMBER = 3;
    /**
     * 打开 父/子窗口 参数位置
     * 只可以取值 FLAG_PARENT, FLAG_CHILD,
     */
    public static final int OPEN_PARENTORCHILD_NUMBER = 4;
    /**
     * 打开 url 参数位置
     */
    public static final int OPEN_URL_NUMBER = 5;
    /**
     * 打开 预加载 参数位置
     * 只可以取值 FLAG_PRELOAD, FLAG_NOTPRELOAD；为 FLAG_NOTPRELOAD 时直接显示 webview
     */
    public static final int OPEN_ISPRELOAD = 6;

    /**
     * 打开
     * 只可以取值 FLAG_REFRES, FLAG_NOREFRES,
     */
    public static final int OPEN_ISREFRESH = 7;

    /**
     * 打开
     * 只可以取值 FLAG_AUTOCLOSEANIM,  FLAG_CLOSEANIM,
     */
    public static final int OPEN_ISCLOSEANIM = 8;
    
    /**
     * 打开 是否有加载动画
     */
    public static final int OPEN_ISLOADING = 9;


    /**
     * 取代 viewid 参数位置
     */
    public static final int REPLACE_VIEWID_NUMBER = 0;

    /**
     * 取代 transitiontype 参数位置
     * 只可以取值 TRANSITIONTYPE_LEFT TRANSITIONTYPE_RIGHT TRANSITIONTYPE_DOWN TRANSITIONTYPE_UP
     */
    public static final int REPLACE_TRANSITIONTYPE_NUMBER = 1;
    /**
     * 取代 width 参数位置
     */
    public static final int REPLACE_WIDTH_NUMBER = 2;
    /**
     * 取代 height 参数位置
     */
    public static final int REPLACE_HEIGHT_NUMBER = 3;
    /**
     * 取代 父/子窗口 参数位置
     * 只可以取值 FLAG_PARENT, FLAG_CHILD,
     */
    public static final int REPLACE_PARENTORCHILD_NUMBER = 4;

    /**
     * 取代 url 参数位置
     */
    public static final int REPLACE_URL_NUMBER = 5;
    /**
     * 取代 预加载 参数位置
     * 只可以取值 FLAG_PRELOAD, FLAG_NOTPRELOAD；为 FLAG_NOTPRELOAD 时直接显示 webview
     */
    public static final int REPLACE_ISPRELOAD = 6;

    /**
     * 取代
     * 只可以取值 FLAG_AUTOCLOSEANIM,  FLAG_CLOSEANIM,
     */
    public static final int REPLACE_ISCLOSEANIM = 7;

    /**
     * 关闭 viewid 参数位置
     */
    private static final int CLOSE_VIEWID_NUMBER = 0;
    /**
     * 关闭 transitiontype 参数位置
     * 只可以取值 TRANSITIONTYPE_LEFT TRANSITIONTYPE_RIGHT TRANSITIONTYPE_DOWN TRANSITIONTYPE_UP
     */
    private static final int CLOSE_TRANSITIONTYPE_NUMBER = 1;

    /**
     * js 传回数据的默认位置
     */
    public static final int SINGLEDATA_DEFALUT = 0;

    /**
     * 过渡类型=打开的页面在左侧
     */
    public static final int TRANSITIONTYPE_LEFT = 1;
    /**
     * 过渡类型=打开的页面在右侧
     */
    public static final int TRANSITIONTYPE_RIGHT = 0;
    /**
     * 过渡类型=打开的页面在顶部
     */
    public static final int TRANSITIONTYPE_UP = 2;
    /**
     * 过渡类型=打开的页面在底部
     */
    public static final int TRANSITIONTYPE_DOWN = 3;
    /**
     * 事件id=加载显示事件
     */
    public static final int EVENTID_SHOW = 0;
    /**
     * 事件id=打开事件
     */
    public static final int EVENTID_OPEN = 1;
    /**
     * 事件id=改变事件
     */
    public static final int EVENTID_MODIFY = 2;
    /**
     * 事件id=实时返回数据事件
     */
    public static final int EVENTID_REALTIME = 3;

    int testNum=0;

    /**
     * 分发来自 LightCordovaActivity 的指令，500ms 内重复的同一指令直接返回
     *
     * @param action
     * @param data
     * @param callbackContext
     * @return
     * @throws JSONException
     */
    public boolean execLightCordovaActivity(String action, JSONArray data, CallbackContext callbackContext) throws JSONException
    {
    	// Every dispatched command is logged with its arguments before the repeat check runs.
    	LOG.d(TAG, "execLightCordovaActivity, action : "+action+","+data);
    	// The lookup, compare and update must happen as one step, so two calls arriving together
    	// cannot both miss or both match the same entry.
    	synchronized (mActions) {
    		Action newAction = new Action(action, data);
        	// The list holds one entry per distinct name-plus-arguments pair, ordered by when each
        	// was last dispatched, so it grows with each new distinct pair.
        	int indexOf = mActions.indexOf(newAction);
        	if(indexOf==-1){
        		mActions.add(newAction);
        	}else{
        		Action previousAction = mActions.get(indexOf);
        		long abs = Math.abs(newAction.mTime - previousAction.mTime);
        		// Suppressed only when the same call is also the most recent one dispatched.
        		// Example: open(X) at t=1000, then open(X) at 1300 gives abs 300, which is within
        		// the window and last, so it is dropped. With close at 1100 in between, open(X) is
        		// no longer last and runs. A call at 1600 gives 600 and runs.
        		if(abs <= 500 && indexOf == mActions.size()-1){
        			LOG.d(TAG, "repeat action, return....");
        			// A dropped repeat still gets an empty success, so the page's callback fires
        			// without the native action running twice.
        			callbackContext.success();
        			return true;
        		}else{
        			// Moving the entry to the end with the new time keeps the "last" check and the
        			// window measured from the latest dispatched call. A dropped repeat does not
        			// refresh the time, so calls at 0, 400 and 800 run at 0 and 800.
        			mActions.remove(indexOf);
        			mActions.add(newAction);
        		}
        	}
		}
    	
		// Unmatched actions fall through to return true. Several handlers below never call the
		// callback (reload, hide, deviceReady, updateModuleState, consoleLog and others), so the
		// page gets no reply for them.
		if (ACTION_OPEN.equals(action))
        {
            open(data, callbackContext);
        }
        else if (ACTION_CLOSE.equals(action))
        {
            close(data, callbackContext);
        }
        else if (ACTION_RELOAD.equals(action))
        {
            reload(data, callbackContext);
        }
        else if (ACTION_REPLACEANDOPEN.equals(action))
        {
            replaceAndOpen(data, callbackContext);
        }

        else if (ACTION_GETWEBVIEWINFOS.equals(action))
        {
            getWebviewInfos(data, callbackContext);
        }

        else if (ACTION_HIDE.equals(action))
        {
            hide(data, callbackContext);
        }

        else if (ACTION_GETWEBVIEWINFO.equals(action))
        {
            getWebviewInfo(data, callbackContext);
        }

        else if (ACTION_GETWEBVIEWINFOLEN.equals(action))
        {
            getWebViewLen(data, callbackContext);
        }

        else if (ACTION_REFRESH.equals(action))
        {
            refresh(data, callbackContext);
        }

        else if (ACTION_PAGELOADFINISH.equals(action))
        {
            pageLoadFinish(data, callbackContext);
        }
        else if (ACTION_LOCALSTOARGE.equals(action))
        {
            localStoarge( data,  callbackContext);
        }else if (ACTION_DEVICEREADY.equals(action))
        {
            deviceReady();
        }else if (ACTION_THROUGH.equals(action))
        {
            // The boolean result from the activity's through is discarded; the method returns true
            // regardless.
            through( action,  data,  callbackContext);
        }else if (ACTION_INSTALLAPP_OFFLINE.equals(action))
        {
            installAppOffLine( action,  data,  callbackContext);
        }else if (ACTION_STARTAPPBYAPPID.equals(action))
        {
            stallAppById( action,  data,  callbackContext);
        }else if (ACTION_STARTCELLAPP.equals(action))
        {
            startCellApp( action,  data,  callbackContext);
        }
        else if (ACTION_STARTPAGE.equals(action))
        {
            startPage( action,  data,  callbackContext);
        }else if (ACTION_CHECKUPDATE.equals(action))
        {
            ckeckUpdate( action,  data,  callbackContext);
        }else if (ACTION_GETNATIVEAPPSINFO.equals(action))
        {
            getNativeAppsInfo( action,  data,  callbackContext);
        }else if (ACTION_GETALLAPPSINFO.equals(action))
        {
            getAllAppsInfo( action,  data,  callbackContext);
        }else if (ACTION_INSTALLAPP_NET.equals(action))
        {
            installAppNet( action,  data,  callbackContext);
        } else if(ACTION_UPDATEMODULESTATE.equals(action)){
        	updateModuleState(action,  data,  callbackContext);
        } else if(ACTION_GETMODULEINFO.equals(action)){
        	getModuleInfo(action, data, callbackContext);
        } else if(ACTION_CONSOLELOG.equals(action)){
        	consoleLog(action, data, callbackContext);
        }
        
        return true;
    }

	private void consoleLog(String action, JSONArray data,
			CallbackContext callbackContext) {
		// Time is set to now and formatted as an eight-digit year-month-day string, so each app id
		// and version gets one log file per day.
		Time time = new Time();
		time.setToNow();
		String appId = ((PafHybridframeActivity)context).mHybirdAppInfo.getAppId();
		String versionNow = ((PafHybridframeActivity)context).mHybirdAppInfo.getVersionsNow();
		String format = time.format("%Y%m%d");
		// The file name is the plain concatenation of app id, version and date with no separator.
		// For example, appId "demo" and version "1.0" give "demo1.0" followed by the date digits.
		String filename = appId + versionNow + format;
		File file = new File(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.LOG), filename);
		BufferedWriter out;
		try {
			// The second argument true opens the file in append mode, so entries from the same day
			// gather in one file.
			out = new BufferedWriter(new OutputStreamWriter(
			        new FileOutputStream(file, true)));
			// The newline is written before the content, so each entry sits on its own line and
			// the file starts with an empty line.
			out.newLine();
			// A missing argument gives optString's empty string, which writes a blank entry.
			String logcontent = data.optString(0);
			out.write(logcontent);
			out.flush();
			out.close();
		} catch (IOException e) {
			// On I/O failure the trace is printed and nothing is sent back to the page.
			e.printStackTrace();
		}
	}

	private void getModuleInfo(String action, JSONArray data,
			CallbackContext callbackContext) {
		LightCordovaActivity lightCordovaActivity = (LightCordovaActivity) cordova.getActivity();
		// A missing url falls back to "", which is still passed to the activity's module lookup.
		String url = data.optString(0, "");
		LightCordovaActivity.HFModule moduleInfo = lightCordovaActivity.getModuleInfo(url);
		// Replies with the module serialized through its toJsong() result converted to a string.
		callbackContext.success(moduleInfo.toJsong().toString());
	}

	private void updateModuleState(String action, JSONArray data,
			CallbackContext callbackContext) {
		// Builds the module from the JSON object at position 0 and hands it to the activity; no
		// reply is sent.
		LightCordovaActivity.HFModule module = new LightCordovaActivity.HFModule(data.optJSONObject(0));
		LightCordovaActivity lightCordovaActivity = (LightCordovaActivity) cordova.getActivity();
		lightCordovaActivity.updateModuleState(module);
	}

   

	/**
     * js through调用
     *
     * @param action
     * @param data
     * @param callbackContext
     * @return
     */
    private boolean through(String action, JSONArray data, CallbackContext callbackContext) {
        return ((PafHybridframeActivity)context).through(action,data,callbackContext);
    }
    /**
     * js throughRealTime调用
     *
     * @param action
     * @param data
     * @param callbackContext
     * @return
     */
    private String throughRealTime(String action, JSONArray data, CallbackContext callbackContext) {
        return ((PafHybridframeActivity)context).throughRealTime(action,data,callbackContext);
    }


    /**
     * js installApp_OffLine调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void installAppOffLine( String action, JSONArray data, CallbackContext callbackContext) {
        String manifestName="";
        String zipName="";
        try {
            // getString throws when an index is missing, so both names must be present, or the
            // handler prints the trace and returns before installing.
            manifestName=data.getString(0);
            zipName=data.getString(1);
        } catch (JSONException e) {
           e.printStackTrace();
           return;
        }

        // The zip is located as a raw resource whose name is zipName, and the resolved id is
        // passed to Console.initApp with the manifest name.
        Console.initApp(context, PAResource.getIdByName(context,"raw",zipName),manifestName);

    }
    /**
     * js installApp_Net调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void installAppNet( String action, JSONArray data, CallbackContext callbackContext) {
    	// isNull is true both for a missing index and for JSON null, so the install is skipped in
    	// either case without a reply.
    	if(!data.isNull(0)){
    		ManifestController.ManifestInfo manifestInfo = new ManifestController.ManifestInfo(data.optJSONObject(0));
        	Console.installApp(context, manifestInfo);
    	}
    	
    }
/**
     * js startAppById调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void stallAppById( String action, JSONArray data, CallbackContext callbackContext) {
        String appId="";
        try {
            appId=data.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Console.startApp( appId, context);
    }
/**
     * startCellApp
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void startCellApp( String action, JSONArray data, CallbackContext callbackContext) {
        // The app id comes from the current activity, not from the page, so the cell app opens
        // under the caller's own app.
        String appId=((PafHybridframeActivity)cordova.getActivity()).getAppId();
        String pageUrl;
        String js;
        String config;
        // All three strings are required; if any is missing the handler returns and nothing opens.
        try {
            pageUrl=data.getString(0);
            js=data.getString(1);
            config=data.getString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Console.startCellApp(appId, context, pageUrl,js,config);

    }
/**
     * js startPage调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void startPage( String action, JSONArray data, CallbackContext callbackContext) {
        String targetAppId;
        String pageUrl;
        String js;
        try {
            // Unlike startCellApp, the target app id is taken from the page at position 0.
            targetAppId=data.getString(0);
            pageUrl=data.getString(1);
            js=data.getString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Console.startPage(targetAppId, context,pageUrl,js);

    }
    /**
     * js deviceReady调用
     */
    private void deviceReady() {
        ((PafHybridframeActivity)context).deviceReady();
    }

    /**
     * js localStoarge调用
     *
     * @param data
     * @param callbackContext
     */
    private void localStoarge(JSONArray data, CallbackContext callbackContext) {
        // Sends the storage result as a success string; for example, a setItem call replies
        // "true".
        callbackContext.success(localStoargeRealTime( data,  callbackContext));
    }


    private String localStoargeRealTime(JSONArray data, CallbackContext callbackContext) {
        // Method name at position 0 picks both the storage and the operation: names ending in
        // "_db" use localStorageDBHelper and bare names use localStorageMemoryHelper. Key and
        // value sit at positions 1 and 2.
        String localStorageMethod = data.optString(0);

        if("getItem_db".equals(localStorageMethod))
        {
            return localStorageDBHelper.getItem(data.optString(1));
        }
        else if("setItem_db".equals(localStorageMethod))
        {
            // A missing value defaults to "" through optString, so setItem_db with only a key
            // stores an empty string under it.
            localStorageDBHelper.setItem(data.optString(1), data.optString(2));

            // Every write, remove or clear replies the literal string "true", which does not
            // depend on what the helper did.
            return "true";
        }
        else if("removeItem_db".equals(localStorageMethod))
        {
            localStorageDBHelper.removeItem(data.optString(1));

            return "true";
        }
        else if("clear_db".equals(localStorageMethod))
        {
            localStorageDBHelper.clear();

            return "true";
        }
        else if("key_db".equals(localStorageMethod))
        {
            return localStorageDBHelper.key(data.optString(1));
        }
        else if("getItem".equals(localStorageMethod))
        {
            return localStorageMemoryHelper.getItem(data.optString(1));
        }
        else if("setItem".equals(localStorageMethod))
        {
        	localStorageMemoryHelper.setItem(data.optString(1), data.optString(2));
            return "true";
        }
        else if("removeItem".equals(localStorageMethod))
        {
            localStorageMemoryHelper.removeItem(data.optString(1));
            return "true";
        }
        else if("clear".equals(localStorageMethod))
        {
            localStorageMemoryHelper.clear();
            return "true";
        }
        else if("key".equals(localStorageMethod))
        {
            return localStorageMemoryHelper.key(data.optString(1));
        }
        else
        {
            // An unknown method name replies with an empty string rather than an error.
            return "";
        }
    }

    /**
     * js checkUpdate调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void ckeckUpdate(String action, JSONArray data, CallbackContext callbackContext) {
        // Stays null when position 0 is missing; the trace is printed and the null check below
        // then skips the update check.
        String hybridAppId=null;
    	try {
			hybridAppId=data.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 if(hybridAppId!=null){
	            // Looks up the stored info for that app id and hands it to Console.checkUpdate; no
	            // reply is sent to the page.
	            ManifestController.HybridAppInfo appInfo = Console.getAppInfo(hybridAppId, context);
	            Console.checkUpdate(context, appInfo);
	        }
    }

    /**
     * js getNativeAppsInfo调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void getNativeAppsInfo(String action, JSONArray data, CallbackContext callbackContext) {
        // Each native app's info is turned into JSON in list order; an empty list replies with an
        // empty JSON array.
        ArrayList<ManifestController.HybridAppInfo> nativeAppsInfo = Console.getNativeAppsInfo(context);
        JSONArray jsonArray = new JSONArray();
        for (ManifestController.HybridAppInfo tempinfo:nativeAppsInfo) {
            JSONObject json = tempinfo.getJson();
            jsonArray.put(json);
        }
        callbackContext.success(jsonArray);
    }

    /**
     * js getAllAppsInfo调用
     *
     * @param action
     * @param data
     * @param callbackContext
     */
    private void getAllAppsInfo(String action, JSONArray data, CallbackContext callbackContext) {
        // Same conversion as getNativeAppsInfo, but over every app's manifest info from
        // Console.getAppinfos.
        ArrayList<ManifestController.ManifestInfo> nativeAppsInfo = Console.getAppinfos(context);
        JSONArray jsonArray = new JSONArray();
        for (ManifestController.ManifestInfo tempinfo:nativeAppsInfo) {
            JSONObject json = tempinfo.getJson();
            jsonArray.put(json);
        }
        callbackContext.success(jsonArray);
    }

    /**
     * js open调用
     *
     * @param data
     * @param callbackContext
     * @throws JSONException
     */

    private void open(JSONArray data, CallbackContext callbackContext) throws JSONException
    {
        // Missing numeric arguments default to 0, and missing strings default to null. Example:
        // ["v1",0,320,480,1,"a.html",1,1,1,0] gives viewId v1, transition 0 (right), isChild
        // false, isShow false, isCloseAnim false, isRefres true and isLoading false.
        LightCordovaActivityFunctionBeans.OpenBean openBean = new LightCordovaActivityFunctionBeans.OpenBean();
        openBean.height = data.optInt(OPEN_HEIGHT_NUMBER,0);
        openBean.isChild = FLAG_CHILD == data.optInt(OPEN_PARENTORCHILD_NUMBER,0);
        openBean.url = data.optString(OPEN_URL_NUMBER,null);
        openBean.transitiontype = data.optInt(OPEN_TRANSITIONTYPE_NUMBER,0);
        openBean.viewId = data.optString(OPEN_VIEWID_NUMBER,null);
        openBean.width = data.optInt(OPEN_WIDTH_NUMBER,0);

        // A page opened with FLAG_PRELOAD is created without being shown.
        openBean.isShow = (FLAG_NOTPRELOAD == data.optInt(OPEN_ISPRELOAD, 0));
        openBean.isCloseAnim = FLAG_AUTOCLOSEANIM == data.optInt(OPEN_ISCLOSEANIM, 0);
        openBean.isRefres = FLAG_REFRES == data.optInt(OPEN_ISREFRESH, 0);
        openBean.isLoading = FLAG_LOADING == data.optInt(OPEN_ISLOADING, 0);
        
        ((PafHybridframeActivity) this.context).openUrlCheck(openBean, callbackContext);
    }

    /**
     * js close调用
     *
     * @param data
     * @param callbackContext
     */
    private void close(JSONArray data, CallbackContext callbackContext)
    {
        // A missing transition defaults to 0, which is TRANSITIONTYPE_RIGHT.
        LightCordovaActivityFunctionBeans.RemoveBean removeBean = new LightCordovaActivityFunctionBeans.RemoveBean();
        removeBean.viewId = data.optString(CLOSE_VIEWID_NUMBER,null);
        removeBean.transitiontype = data.optInt(CLOSE_TRANSITIONTYPE_NUMBER,0);
        ((PafHybridframeActivity) this.context).removeWebview(removeBean);
        // Success is sent right after removeWebview returns, whatever that call did.
        callbackContext.success();
    }

    /**
     * js reload调用
     *
     * @param data
     *            {id(string)}
     * @param callbackContext
     */
    private void reload(JSONArray data, CallbackContext callbackContext)
    {
        String viewId = null;
        viewId = data.optString(0,null);

        // Looks up the view's stored info by id and reloads the url saved under FLAG_URL; an
        // unknown or missing id does nothing, and no reply is sent.
        JSONObject info = viewId == null ? null : ((PafHybridframeActivity) this.context).getWebviewInfo(viewId);
        if(info != null)
        {
            ((PafHybridframeActivity) this.context).reloadUrl(info.optString(LightCordovaActivity.WebViewHolder.FLAG_URL));
        }

    }

    /**
     * js replace调用
     *
     * @param data
     *            {viewid(string),transitiontype(int),width(int),height(int),
     *            isChild(int),url(string),isPreload(int),isCloseAnim(int)}
     * @param callbackContext
     */
    private void replaceAndOpen(JSONArray data, CallbackContext callbackContext)
    {
        // Reads the same positions as open for 0 to 6, but the close-animation flag sits at 7
        // here, and there are no refresh or loading arguments. The defaults follow the same 0/null
        // rules as open.
        LightCordovaActivityFunctionBeans.ReplaceBean replaceBean = new LightCordovaActivityFunctionBeans.ReplaceBean();
        replaceBean.height = data.optInt(REPLACE_HEIGHT_NUMBER,0);
        replaceBean.isChild = FLAG_CHILD == data.optInt(REPLACE_PARENTORCHILD_NUMBER,0);
        replaceBean.transitiontype = data.optInt(REPLACE_TRANSITIONTYPE_NUMBER,0);
        replaceBean.url = data.optString(REPLACE_URL_NUMBER,null);
        replaceBean.width = data.optInt(REPLACE_WIDTH_NUMBER,0);
        replaceBean.viewId = data.optString(REPLACE_VIEWID_NUMBER,null);
        replaceBean.isShow = FLAG_NOTPRELOAD == data.optInt(REPLACE_ISPRELOAD, 0);
        replaceBean.isCloseAnim = FLAG_AUTOCLOSEANIM == data.optInt(REPLACE_ISCLOSEANIM, 0);

        ((PafHybridframeActivity) this.context).replaceWebview(replaceBean, callbackContext);
    }

    /**
     * js setNewAutoRunJs调用
     *
     * @param data
     *            {jsString(string),eventId(int),urlArr(array)}
     * @param callbackContext
     */
    private void setNewAutoRunJs(JSONArray data, CallbackContext callbackContext)
    {
        // The script and the url array are both required; if either is missing the call is
        // ignored. A missing event id defaults to 0, which is EVENTID_SHOW.
        String jsString = data.optString(SETNEWAUTORUNJS_JSSTRING,null);
        int eventId=data.optInt(SETNEWAUTORUNJS_EVENTID,0);
        JSONArray urlArrJs = data.optJSONArray(SETNEWAUTORUNJS_URLARR);
        ArrayList<String> urlarr= new ArrayList<String>();
        if (jsString != null && urlArrJs != null) {
        	for (int i=0; i<urlArrJs.length(); i++) {
                // Url entries that cannot be read become "" so that list positions stay aligned
                // with the array.
                urlarr.add(urlArrJs.optString(i, ""));
            }
            ((PafHybridframeActivity) this.context).setNewAutoRunJs(jsString, eventId, urlarr);
        }
    }

    /**
     * js getWebviewInfos调用
     *
     * @param data
     *            无
     * @param callbackContext
     */
    private void getWebviewInfos(JSONArray data, CallbackContext callbackContext)
    {
        // Replies with whatever the activity returns for all web views, without reading the
        // arguments.
        callbackContext.success(((PafHybridframeActivity) this.context).getWebviewInfos());
        return;
    }

    /**
     * js hide调用
     *
     * @param data
     *            {transitiontype(int)}
     * @param callbackContext
     */
    private void hide(JSONArray data, CallbackContext callbackContext)
    {
        // A missing type defaults to 0 (TRANSITIONTYPE_RIGHT); the view is hidden with no reply to
        // the page.
        int type = data.optInt(SINGLEDATA_DEFALUT, 0);
        ((PafHybridframeActivity) this.context).hideWebView(type);
        return;
    }

    /**
     * js getWebviewInfo调用
     *
     * @param data
     *            {id(String)}
     * @param callbackContext
     */
    private void getWebviewInfo(JSONArray data, CallbackContext callbackContext)
    {
        String id = data.optString(SINGLEDATA_DEFALUT,null);
        if(id==null){
        	// A missing id and an unknown id both reply with an error whose message is an empty
        	// string, so the page cannot tell the two cases apart.
        	callbackContext.error("");
        }else{
        	JSONObject webviewInfo = ((PafHybridframeActivity) this.context).getWebviewInfo(id);
        	if(webviewInfo==null){
        		callbackContext.error("");
        	}else{
        		callbackContext.success(webviewInfo);
        	}
        }
        return;
    }

    /**
     * js getWebViewLen调用
     *
     * @param data
     *            无
     * @param callbackContext
     */
    private void getWebViewLen(JSONArray data, CallbackContext callbackContext)
    {

        // Replies with the activity's count of web view infos.
        callbackContext.success(((PafHybridframeActivity) this.context).getWebviewInfoLength());
        return;
    }

    /**
     * js refresh调用
     *
     * @param data
     *            url 列表
     * @param callbackContext
     */
    private void refresh(JSONArray data, CallbackContext callbackContext)
    {
        ArrayList<String> urlList=new ArrayList<String>();
        // Reading from the last index down reverses the order: ["a","b","c"] is passed on as [c,
        // b, a]. Entries that cannot be read become "".
        for(int i=data.length()-1;i>=0;i--){
            urlList.add(data.optString(i,""));
        }

        ((PafHybridframeActivity)this.context).refreshUrls(urlList);
        callbackContext.success();
    }

    /**
     * js pageLoadFinish调用
     *
     * @param data
     *            第 5 位为 url
     * @param callbackContext
     */
    private void pageLoadFinish(JSONArray data, CallbackContext callbackContext)
    {
        // Position 5 is also where open carries its url (OPEN_URL_NUMBER). Without it, nothing is
        // forwarded and no reply is sent.
        String url = data.optString(5,null);
        if(url != null)
        {
            ((PafHybridframeActivity) this.context).pageLoadFinish(url);
        }
    }


}
