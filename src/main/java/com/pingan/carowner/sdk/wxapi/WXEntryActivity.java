/*
 * Sends a WeChat share request built from launch extras and reports the result WeChat sends back.
 * onCreate reads the extras and creates the API object. When a type extra is present, it sends a
 * text message if there is no image resource and a webpage message if there is one; either path
 * calls finish right after sendReq. The result comes in through handleIntent, called from onCreate
 * and onNewIntent, which calls onResp; onResp toasts, sets AppConfig.wxShareResult, notifies the
 * static shareListener and finishes. The static shareType carries the channel from the sending
 * instance to the one receiving the result.
 */
package com.pingan.carowner.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private static final String TAG = WXEntryActivity.class.getSimpleName();
	/**
	 * Static so it outlives the instance that sent the share; onCreate overwrites it only when a
	 * type extra is present, so an instance launched with the result keeps the earlier value. In
	 * onResp, "weixin" selects the friend channel and anything else the timeline channel.
	 */
	public static String shareType = "";
    private Intent intent;
	public static ShareListener2 shareListener = null;
	private String appId = "YOUR_WX_APP_ID";
	private String defaultAppId = "YOUR_WX_APP_ID";
	private String imagePath;
	/**
	 * Set from the "qbf" extra; when true, shareWebpage uses shareUrl as the default link and
	 * showText as the title on every channel.
	 */
	boolean qbfMode = false;
	String shareUrl = "";
	/**
	 * Builds the transaction id: shareText passes "text", giving "text" followed by the current
	 * millisecond count, while a null id yields the count alone.
	 */
	private String appendTimestamp(String id) {
		if (id == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return id + System.currentTimeMillis();
	}
	
	public static void setShareListener(ShareListener2 listener) {
		shareListener = listener;
	}

	/**
	 * Crops the top-left square whose side is the shorter edge and scales it into a 150×150 JPEG
	 * at quality 100. For a 400×300 bitmap the height is not larger, so the side is 300, and
	 * (0,0,300,300) is drawn into (0,0,150,150), dropping the right 100 columns. The source is
	 * recycled only when needrecycle is true; the temporary thumbnail always is.
	 */
	private static byte[] compressThumbnail(Bitmap bitmapOrg, boolean needrecycle) {
		int THUMB_SIZE = 150;
		Bitmap bitmapThumbnail = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapThumbnail);
		int srcWidth;
		int srcHeight;
		if (bitmapOrg.getHeight() > bitmapOrg.getWidth()) {
			srcWidth = bitmapOrg.getWidth();
			srcHeight = bitmapOrg.getWidth();
		} else {
			srcWidth = bitmapOrg.getHeight();
			srcHeight = bitmapOrg.getHeight();
		}
		Rect src = new Rect(0, 0, srcWidth, srcHeight);
		Rect dst = new Rect(0, 0, THUMB_SIZE, THUMB_SIZE);
        
		canvas.drawBitmap(bitmapOrg, src, dst, null);
		
		if (needrecycle) {
			bitmapOrg.recycle();
		}
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmapThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, output);
		bitmapThumbnail.recycle();
        
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			;
		}

		return result;
	}
	
	/**
	 * 使用网页形式分享
	 *  
	 * @param showTitle 分享的描述; 非微信好友且非qbf模式时也作为标题
	 * @param imgResId 分享时显示的缩略图资源, 不需要时传0
	 * @param showText 分享到微信好友或qbf模式时显示的标题
	 * @param channel "weixin"分享给好友, 其它值分享到朋友圈
	 */
	public void shareWebpage(String showTitle, int imgResId, final String showText, String channel) {
		// In qbf mode the default is shareUrl, otherwise a fixed download page; the next check
		// lets any non-empty shareUrl replace either one.
		String url = qbfMode ? shareUrl : "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1";
		if (shareUrl != null && !shareUrl.isEmpty()) {
			url = shareUrl;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Friend shares and qbf mode use showText as the title; otherwise showTitle serves as both
		// title and description.
		if (channel!=null&&channel.equals("weixin"))
		{
			msg.title = showText;
		} else {
			if(qbfMode){
				msg.title = showText;
			}else{
				msg.title = showTitle;
			}
        }
		msg.description = showTitle;
		Bitmap bmp = null;
		// No thumbnail is attached when the resource id is 0 or decoding returns null; the decoded
		// bitmap is kept, since needrecycle is false.
		if (imgResId != 0) {
			bmp = BitmapFactory.decodeResource(getResources(), imgResId);
			if (bmp != null) {
				msg.thumbData = compressThumbnail(bmp, false);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "" + System.currentTimeMillis();
		req.message = msg;
		LogUtil.d("MyPaWXEntryActivity", "localWXWebpageObject.webpageUrl：  " + webpage.webpageUrl);
		if (channel.equals("weixin")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
        
		LogUtil.log(TAG, "share:" + req.toString());
		wxApi.sendReq(req);
		
		finish();
	}

	public void shareText(String showText, final String showTitle, String channel) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = showText;
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = textObject;
		mediaMessage.description = showText;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.appendTimestamp("text");
		req.message = mediaMessage;
		if (channel.equals("weixin")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wxApi.sendReq(req);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String type;
		int imgResId;
		super.onCreate(savedInstanceState);
		intent = getIntent();
		qbfMode = intent.getBooleanExtra("qbf", false);
		shareUrl = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		if (type != null) {
			shareType = type;
		}
		imgResId = intent.getIntExtra("img", 0);
		String showTitle = intent.getStringExtra("title");
		String showText = intent.getStringExtra("text");
		imagePath = intent.getStringExtra("imgpath");
		// Any version name without "Alpha" switches to defaultAppId; Alpha builds keep the appId
		// field value.
		if (ActivityNavigator.getVersionName(this).indexOf("Alpha") < 0) {
			appId = defaultAppId;
		}
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		
		if (!wxApi.isWXAppInstalled()) {
			MyToast.show(this, "未安装微信,请安装后再分享");
			finish();
		} else {
			if (type != null) {
				// Only the "wxfriend" type is checked against the minimum supported API level;
				// below it a toast is shown and nothing is sent.
				if(type.equals("wxfriend") && wxApi.getWXAppSupportAPI() < 0x21020001){
				Toast.makeText(this,"版本过低,不支持分享到朋友圈。微信4.2以上支持",Toast.LENGTH_SHORT).show();
				}else{
					// A zero img extra selects plain text; for webpages the text extra is passed
					// as shareWebpage's showTitle and the title extra as its showText.
					if (imgResId == 0) {
						shareText(showText, showTitle, type);
					} else {
						shareWebpage(showText, imgResId, showTitle, type);
					}
				}
			}
		}
		// These run even when finish was already called; handleIntent calls onResp when the
		// launching intent carries a WeChat response.
		wxApi.registerApp(appId);
		wxApi.handleIntent(intent, this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d("MyPaWXEntryActivity", "type= --->  " + shareType);
		int result = 0;
		// The resource id only separates success from everything else: every other code, including
		// denied and unknown, takes the cancel branch, which sets wxShareResult to 0 and calls
		// onShareFail.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		if (result == R.string.errcode_success) {
			AppConfig.wxShareResult=1;
			if (shareType.equals("weixin")) {
				Toast.makeText(WXEntryActivity.this, "微信分享成功", Toast.LENGTH_LONG).show();
				if (shareListener != null) {
					shareListener.onShareSuccess(ShareListener2.ShareChannel.WEIXIN_SHARE_FRIEND);
				}
				finish();
			} else {
				if (shareListener != null) {
					shareListener.onShareSuccess(ShareListener2.ShareChannel.WEIXIN_SHARE_INLINE);
				}
				Toast.makeText(WXEntryActivity.this, "微信分享成功", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			AppConfig.wxShareResult=0;
			if (shareType.equals("weixin")) {
				Toast.makeText(WXEntryActivity.this, "微信分享取消", Toast.LENGTH_LONG).show();
				if (shareListener != null) {
					shareListener.onShareFail(ShareListener2.ShareChannel.WEIXIN_SHARE_FRIEND);
				}
				finish();
			} else {
				if (shareListener != null) {
					shareListener.onShareFail(ShareListener2.ShareChannel.WEIXIN_SHARE_INLINE);
				}
				Toast.makeText(WXEntryActivity.this, "微信分享取消", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
}
