/*
 * Shares a ShareEntity to Weibo through the Weibo share SDK. shareContent reads any stored access
 * token and then picks a request format by the client's supported API level. An installed client
 * below the threshold gets a single-media request from getSingleMessage. Otherwise a multi-part
 * request from getMultiMessage is sent with auth info and a listener that stores any new token.
 * The private get*Object helpers map entity fields onto the SDK's text, image and web-page
 * objects.
 */
package com.garnonia.hyperion.core.hfshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfshare.model.ShareEntity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import android.os.Bundle;

public class SinaWeiboShare implements ShareToOther {
	private final static String TAG = "SinaWeiboShare";
	/**
	 * API levels below this value take the single-message path. For example, level 10350 gets a
	 * single message, while 10351 or above gets a multi message.
	 */
	private static final int SUPPORT_MULTIMESSAGE_WEIBO_VERSION = 10351;
	
	private static final String SCOPE = "all";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";	
	
	Context mContext;
	private Activity mActivity;
	private String mAppId;
	private IWeiboShareAPI mApi;

	/**
	 * Throws if the SDK returns no API object. The app is registered only when the client is
	 * installed and supports the API, so construction still succeeds without the client.
	 */
	public SinaWeiboShare(Activity activity, String appId) throws Exception {
		mContext = activity.getApplicationContext();
		mActivity = activity;
		mAppId = appId;
		HFLogger.d(TAG, "appId = " + mAppId);
		
		mApi = WeiboShareSDK.createWeiboAPI(mContext, mAppId);
		if(mApi == null){
			throw new Exception("Failed to get IWeiboShareAPI!");
		}
		
		if(isSupportAppShare()){
			mApi.registerApp();
		}
	}
	
	/**
	 * Returns null rather than an empty object when there is no image data. getSingleMessage uses
	 * that null to abort the share.
	 */
	private ImageObject getImageObject(ShareEntity entity){
		ImageObject imageObject = new ImageObject();
		if(entity.mImageData != null){
			HFLogger.d(TAG, "mImageData length = " + entity.mImageData.length);
			imageObject.imageData = entity.mImageData;
		}else{
			imageObject = null;
		}
		return imageObject;
	}
	
	private TextObject getTextObject(ShareEntity entity){
		TextObject textObject = new TextObject();
		textObject.text = entity.mDescription;
		return textObject;
	}
	
	
	/**
	 * Each call gets a fresh GUID as identify. The description is used both as description and
	 * default text, and the thumbnail is set only when present.
	 */
	private WebpageObject getWebpageObject(ShareEntity entity){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		HFLogger.d(TAG, "mediaObject.identify = " + mediaObject.identify);
		mediaObject.title = entity.mTitle;
		HFLogger.d(TAG, "mediaObject.title = " + mediaObject.title);
		mediaObject.description = entity.mDescription;
		HFLogger.d(TAG, "mediaObject.description = " + mediaObject.description);
		if(entity.mThumbImageData != null){
			mediaObject.thumbData = entity.mThumbImageData;
		}
		mediaObject.actionUrl = entity.mUrl;
		HFLogger.d(TAG, "mediaObject.actionUrl = " + mediaObject.actionUrl);
		mediaObject.defaultText = entity.mDescription;
		
		return mediaObject;
	}	
	
	/**
	 * Builds a request with one media object chosen by message type. An image type without image
	 * data returns null, and shareContent then sends nothing.
	 */
	private BaseRequest getSingleMessage(ShareEntity entity){
		WeiboMessage weiboMessage = new WeiboMessage();
		HFLogger.d(TAG, "getSingleMessage(), share msg type = " + entity.mMsgType);
		// An unknown type still sends a request with no media object.
		switch(entity.mMsgType){
		case ShareEntity.SHARE_MSG_TYPE_TEXT:
			weiboMessage.mediaObject = getTextObject(entity);
			break;
		case ShareEntity.SHARE_MSG_TYPE_IMAGE:
		case ShareEntity.SHARE_MSG_TYPE_IMG_TXT:{
			ImageObject imageObject = getImageObject(entity);
			if(imageObject == null){
				return null;
			}
			weiboMessage.mediaObject = imageObject;
			break;
		}
		case ShareEntity.SHARE_MSG_TYPE_URL:
			weiboMessage.mediaObject = getWebpageObject(entity);
			break;
		default:
			break;
		}
		
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		return request;
	}
	
	/**
	 * Adds each part only when its source field is present: text for a non-empty description, an
	 * image for non-null image data, and a web page for a non-empty URL. An entity with none of
	 * these still yields a request, with an empty multi message.
	 */
	private BaseRequest getMultiMessage(ShareEntity entity){
		HFLogger.d(TAG, "getMultiMessage()");
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		if(!TextUtils.isEmpty(entity.mDescription)){
			HFLogger.d(TAG, "getMultiMessage(), set textObject");
			weiboMessage.textObject = getTextObject(entity);
		}
		if(entity.mImageData != null){
			HFLogger.d(TAG, "getMultiMessage(), set imageObject");
			weiboMessage.imageObject = getImageObject(entity);
		}
		if(!TextUtils.isEmpty(entity.mUrl)){
			HFLogger.d(TAG, "getMultiMessage(), set mediaObject");
			weiboMessage.mediaObject = getWebpageObject(entity);
		}
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		return request;
	}	


	@Override
	public boolean isSupportAppShare() {
		// The two client checks run again for the return value, so each call queries the client
		// twice.
		HFLogger.d(TAG, "isWeiboAppInstalled = " + mApi.isWeiboAppInstalled());
		HFLogger.d(TAG, "isWeiboAppSupportAPI = " + mApi.isWeiboAppSupportAPI());
		return (mApi.isWeiboAppInstalled() && mApi.isWeiboAppSupportAPI());
	}

	@Override
	public void shareContent(ShareEntity entity) {
		AuthInfo authInfo = new AuthInfo(mContext, mAppId, REDIRECT_URL, SCOPE);
		// When no token is stored, token stays the empty string and that is what gets passed.
		Oauth2AccessToken accessToken = SinaWeiboAccessTokenKeeper.readAccessToken(mContext);
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		// Older Weibo clients only accept a single message; otherwise send a multi message
		if(isSupportAppShare() && mApi.getWeiboAppSupportAPI() < SUPPORT_MULTIMESSAGE_WEIBO_VERSION){
			BaseRequest baseRequest = getSingleMessage(entity);
			if(baseRequest != null){
				mApi.sendRequest(mActivity, baseRequest);
			}
		}else{
			// This branch is also taken when the client is missing or lacks API support, because
			// the version comparison only runs after isSupportAppShare returns true.
			BaseRequest baseRequest = getMultiMessage(entity);
			if(baseRequest != null){
				mApi.sendRequest(mActivity, baseRequest, authInfo, token, new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException e) {
						HFLogger.d(TAG, "WeiboAuthListener.onWeiboException()");
					}
					
					@Override
					public void onComplete(Bundle values) {
						// A completed authorization overwrites the stored token, and the next
						// shareContent call reads that new token.
						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
						SinaWeiboAccessTokenKeeper.writeAccessToken(mContext, newToken);
						HFLogger.d(TAG, "WeiboAuthListener.onComplete()");
					}
					
					@Override
					public void onCancel() {
						HFLogger.d(TAG, "WeiboAuthListener.onCancel()");
					}
					});
			}
		}
	}

	@Override
	public void destroy() {
		
	}
}
