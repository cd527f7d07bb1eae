/*
 * Lazy singleton that holds one VoiceRegisterCallback. It stays null until set, and each set
 * replaces the previous one.
 */
package com.pingan.anydoor.module.voice;

/**
 * 语音指令接口
 */
public class PAAnydoorVoice {
	
	private static final String TAG = "PAAnydoorVoice";
	
	private VoiceRegisterCallback mVoiceRegisterCallback;

	private PAAnydoorVoice() {
		
	}
	
	static final class VoiceInstanceHolder {
		private static final PAAnydoorVoice instance = new PAAnydoorVoice();

		private VoiceInstanceHolder() {

		}
	}

	public final static PAAnydoorVoice getInstance() {
		return VoiceInstanceHolder.instance;
	}
	
	/**
	 * 获取语音指令回调实例
	 */
	public VoiceRegisterCallback getVoiceRegisterCallback() {
		return mVoiceRegisterCallback;
	}

	/**
	 * 设置语音指令回调
	 */
	public void setVoiceRegisterCallback(VoiceRegisterCallback mVoiceRegisterCallback) {
		this.mVoiceRegisterCallback = mVoiceRegisterCallback;
	}

}
