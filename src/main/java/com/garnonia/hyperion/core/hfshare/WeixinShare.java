/*
 * Shares a ShareEntity to WeChat through IWXAPI, either to a chat session or, when mIsFriendCircle
 * is set, to the timeline. shareContent dispatches by message type to shareText, shareImage or,
 * after checking title and URL, shareWebPage. Each of these builds a WXMediaMessage, wraps it in a
 * SendMessageToWX.Req with a time-based transaction and the chosen scene, and sends it.
 */
package com.garnonia.hyperion.core.hfshare;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfshare.model.ShareEntity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinShare implements ShareToOther {
	private final static String TAG = "WeixinShare";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private Context mContext;
	private IWXAPI mApi;
	public String mAppId;
	/**
	 * False by default, which targets chat sessions. The constructor only ever sets it to false,
	 * so it must be set to true from outside this class, such as in a subclass, to share to the
	 * timeline.
	 */
	protected boolean mIsFriendCircle;

	/**
	 * Keeps only the application context and registers the app id right after creating the API.
	 * Throws if the API could not be created.
	 */
	public WeixinShare(Context context, String appId) throws Exception {
		mContext = context.getApplicationContext();
		mAppId = appId;
		mApi = WXAPIFactory.createWXAPI(mContext, mAppId, false);
		if(mApi == null){
			throw new Exception("Failed to get IWXAPI api!");
		}
		mIsFriendCircle = false;
		mApi.registerApp(mAppId);
	}
	
	/**
	 * Appends the current time in milliseconds to the type, so a text share gets an id of "text"
	 * followed by those digits. A null type yields the bare timestamp.
	 */
	private String buildTransaction(final String type){
		return (type == null)? String.valueOf(System.currentTimeMillis()) : ( type + System.currentTimeMillis());
	}
	
	/**
	 * Session shares need the client installed and supporting the API. Timeline shares also need
	 * the supported API level to be at least TIMELINE_SUPPORTED_VERSION. Only shareWebPage runs
	 * this check.
	 */
	private boolean isCanShare(boolean isFriendCircle){
		return  (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI() && (!isFriendCircle || (mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)));
	}
	
	private boolean isValidUrlShare(ShareEntity entity){
		if(TextUtils.isEmpty(entity.mUrl) || TextUtils.isEmpty(entity.mTitle)){
			HFLogger.d(TAG, "No url or no title. Cannot share to WEIXIN");
			return false;
		}
		return true;
	}
	
	/**
	 * The text fills both the text object and the message description. The title is set only when
	 * non-empty.
	 */
	private void shareText(final String text, final String title){
		HFLogger.d(TAG, "text = " + text + ", title = " + title);
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		
		//用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        if(!TextUtils.isEmpty(title)){
        	msg.title = title;
        }
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mIsFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        // 调用api接口发送数据到微信
        mApi.sendReq(req);
	}
	
	private void shareImage(ShareEntity entity){
		HFLogger.d(TAG, "text = " + entity.mDescription + ", title = " + entity.mTitle);
        // Without image data nothing is sent, and the only trace is a log line.
        if(entity.mImageData == null){
        	HFLogger.d(TAG, "No image!");
        	return; 
        }
        
		//初始化一个WXImageObject对象, 填充数据
		WXImageObject imgObj = new WXImageObject(entity.mImageData);
		//用WXImageObject对象初始化一个WXMediaMessage对象
	    WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = imgObj;
	    // The thumbnail is copied even when null. The description and title are set only when
	    // non-empty.
	    msg.thumbData = entity.mThumbImageData;
	    
	    if(!TextUtils.isEmpty(entity.mDescription)){
            msg.description = entity.mDescription;
        }
        if(!TextUtils.isEmpty(entity.mTitle)){
        	msg.title = entity.mTitle;
        }

	    //构造一个Req
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("img");
	    req.message = msg;
	    req.scene = mIsFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    
	    //调用api接口发送数据到微信
	    mApi.sendReq(req);
	}
	
	private void shareWebPage(ShareEntity entity){
		// If the client cannot take this share for the current scene, nothing is sent and no
		// feedback is shown.
		if(!isCanShare(mIsFriendCircle)){
			return;
		}
		//初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = entity.mUrl;
		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if(TextUtils.isEmpty(entity.mTitle)){
			msg.title = null;
		}else{
			msg.title = entity.mTitle;
		}
		msg.description = entity.mDescription; 
		msg.thumbData = entity.mThumbImageData;
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mIsFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		//调用api接口发送数据到微信
		if(mApi.sendReq(req)){
		}
	}

	@Override
	public boolean isSupportAppShare() {
		return  (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI());
	}

	@Override
	public void shareContent(ShareEntity entity) {
		HFLogger.d(TAG, "share msg type = " + entity.mMsgType);
		switch(entity.mMsgType){
		case ShareEntity.SHARE_MSG_TYPE_TEXT:{
			shareText(entity.mDescription, entity.mTitle);
			break;
		}
		case ShareEntity.SHARE_MSG_TYPE_IMAGE:
		case ShareEntity.SHARE_MSG_TYPE_IMG_TXT:{
			shareImage(entity);
			break;
		}
		case ShareEntity.SHARE_MSG_TYPE_URL:{
			// URL shares need both a title and a URL; otherwise a toast tells the user that the
			// page cannot be shared.
			if(isValidUrlShare(entity)){
				shareWebPage(entity);
			}else{
				Toast.makeText(mContext, "此页面不能分享", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			// Unknown message types send nothing.
			break;
		}
	}

	@Override
	public void destroy() {
		// Every other method dereferences mApi, so after this call none of them can be used, and
		// destroy must come last.
		mApi.unregisterApp();
		mApi = null;
	}

}
