/*
 * Facade over the voice feature. init loads the command list and prepares the command store. clear
 * stops the voice session and releases the session, view and store. openPlugin either opens a
 * plugin directly or parks it pending login. showVoiceView shows the voice UI and attaches a JS
 * callback to the session.
 */
package com.pingan.anydoor.module.voice;

import android.app.Activity;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.JsCallbackHolder;
import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.nativeui.voice.VoiceViewManager;

public class ADVoiceManager {
	private static final String TAG = "ADVoiceManager";
	private volatile static ADVoiceManager mInstance;
	
	private ADVoiceManager() {
		
	}
	
	/**
	 * Double-checked locking on a volatile field. The lock is taken only while the instance is
	 * still null.
	 */
	public static ADVoiceManager getInstance(){
		if(mInstance == null){
			synchronized (ADVoiceManager.class) {
				if(mInstance == null){
					mInstance = new ADVoiceManager();
				}
			}
		}
		
		return mInstance;
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		VoiceCommandLoader.getInstance().loadCommands();
		VoiceCommandStore.getInstance();
		VoiceCommandStore.prepare();
	}
	
	/**
	 * 释放
	 */
	public void clear(){
		// The session is stopped before its callback is cleared, then the session, the view and
		// the store are released in turn.
		VoiceSession.getInstance().stop();
		VoiceSession.getInstance().setCallback(null);
		VoiceSession.getInstance().clear();
		VoiceViewManager.getInstance().clear();
		VoiceCommandStore.getInstance().release();
	}
	
	/**
	 * 打开子应用
	 */
	public void openPlugin(PluginInfo info){
		// A null info or a null needLogin is treated as "", which takes the direct openPlugin
		// branch with info passed through as is.
		String needLogin = "";
		if(info != null && info.needLogin != null){
			needLogin = info.needLogin;
		}
		// Only exactly "Y" needs login. The plugin is stored as pending in PluginLauncher and bus
		// event 49 is posted with no payload.
		if(needLogin.equals("Y")){
			PluginLauncher.getInstance().setPendingPlugin(info);
			EventBus.getDefault().post(new BusEvent(49,null));
		}else{
			PluginLauncher.getInstance().openPlugin(info);
		}
	}
	
	/**
	 * 显示语音交互界面
	 */
	public void showVoiceView(Activity activity, HFJsCallbackParam callback, String callbackFunc){
	
		// The view is shown first, and the session callback is then replaced by one wrapping the
		// given JS callback parameter.
		VoiceViewManager.getInstance().show(activity, callbackFunc);
		VoiceSession.getInstance().setCallback(new JsCallbackHolder(callback));
		
	}
	
	
}
