/*
 * Reads a share request from intent extras, builds a WeChat message and sends it through the SDK,
 * then finishes. onCreate picks the app ID, creates the API and checks that WeChat is installed.
 * For timeline shares it also checks the supported API level. It then calls shareText when no
 * image id is given and shareTextWithImg otherwise. Both share methods send one request and finish
 * the activity. Intents from onCreate and onNewIntent go to handleIntent, which calls back onResp.
 * onResp turns the result code into Constants.share_status and a toast, then finishes.
 */
package com.pingan.carowner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.widget.MyToast;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// 支持朋友圈的最低微信API版本
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	/**
	 * onCreate may replace this with APP_ID_BETA before it is used both to create the API and to
	 * register it.
	 */
	private String APP_ID = "WX_APP_ID_PLACEHOLDER"; // 原始的app_id
	private String APP_ID_BETA = "WX_APP_ID_BETA_PLACEHOLDER"; // 内测版的app_id
	private IWXAPI api;
	private Bitmap bmp;
	private WXMediaMessage wxmsg;
	/**
	 * "weixin" sends to a chat session, and any other non-null value sends to the timeline. A null
	 * value skips sending.
	 */
	String type = "";
	private Intent data;
	/**
	 * When true, shareTextWithImg uses url as the page link and title as the timeline title.
	 */
	boolean qbf = false;// 是否被分享
	String url = "";// 分享的链接
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = getIntent();
		// Missing string extras come back as null, so url and type may be null.
		qbf = data.getBooleanExtra("qbf", false);
		url = data.getStringExtra("url");
		type = data.getStringExtra("type");// 只能是 weixin微信朋友 和 wxfriend微信朋友圈
		data.getStringExtra("imgPath");
		// 0, which is also the value when the extra is absent, selects text-only sharing.
		int imgId = data.getIntExtra("img", 0);
		String title = data.getStringExtra("title");
		String content = data.getStringExtra("content");
		data.getStringExtra("meetingId");

		String versionName = DeviceInfoUtil.getVersionName(WXEntryActivity.this);
		// 根据app版本选择weixin_api_id
		if (versionName.indexOf("Alpha") < 0) {
			APP_ID = APP_ID_BETA;
		}
		
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// finish() does not return early, so registerApp and handleIntent below still run on this
		// path.
		if (!api.isWXAppInstalled()) {
			MyToast.show(WXEntryActivity.this, "未安装微信,请安装后再分享");
			finish();
		} else if(type != null){
			if (type.equals("wxfriend")) {
				/**
				 * 检测微信版本是否支持朋友圈
				 */
				int wxSdkVersion = api.getWXAppSupportAPI();
				// Below the minimum level only a toast appears; nothing is sent and this branch
				// does not finish the activity.
				if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
					Toast.makeText(this, "版本过低,不支持分享到朋友圈。微信4.2以上支持", Toast.LENGTH_SHORT).show();
				} else {
					if (imgId == 0) {
						shareText(content, title, type);
					} else
						shareTextWithImg(content, imgId, title, type);
				}
			} else {
				if (imgId == 0) {
					shareText(content, title, type);
				} else
					shareTextWithImg(content, imgId, title, type);
			}
		}
		
		// Runs on every path, after any sendReq made in the branches above.
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	 /**
	  * Sends content as a plain text message. The transaction is "text" plus the current millis,
	  * and type must be non-null, as onCreate ensures.
	  */
	 public void shareText(String content, String title,String type) {
			WXTextObject textObj = new WXTextObject();
	        textObj.text = content;

	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = textObj;
	        msg.description = content;
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			if(type.equals("weixin"))
				req.scene = SendMessageToWX.Req.WXSceneSession;
			else
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				
			boolean sent = api.sendReq(req);
			System.out.println("send succeed=" + sent);
			// Finishes whether or not sendReq reported success.
			finish();
		}
	
	
	
	
	/** 发送文本带图片
	 * @param text 文本
	 * @param id 图片的资源id
	 */
	public void shareTextWithImg(String text, int id, String title,String type) {
		// The default link is replaced by url only when qbf is set, and url may be null if the
		// extra was absent.
		String s_url = "http://app.example/coDownload.html?from=singlemessage&isappinstalled=1";
		if(qbf){
			s_url = url;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = s_url;
		
		
		WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
		
		// A session share always uses title. A timeline share uses title only when qbf is set, so
		// with qbf false the content becomes both title and description.
		if(type != null && type.equals("weixin")){
			mediaMessage.title = title;
		}else{
			if(qbf){
				mediaMessage.title = title;
			}else
				mediaMessage.title = text;
		}
		mediaMessage.description = text;
		Bitmap bmp = null;
		// A failed decode returns null and leaves the message without a thumbnail.
		if(id != 0){
			bmp = BitmapFactory.decodeResource(getResources(), id);
			if (bmp != null)
				mediaMessage.thumbData = getBitmapBytes(bmp, false);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Just the current millis, with no prefix as buildTransaction would add.
		req.transaction = System.currentTimeMillis() + "";
		req.message = mediaMessage;
		LogUtil.v("aaa", "type= --->  " + type);
		if(type.equals("weixin"))
			req.scene = SendMessageToWX.Req.WXSceneSession;
		else
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		boolean sent = api.sendReq(req);
		System.out.println("send succeed=" + sent);
		finish();
	}
	
	
	
	
	
	
	
	

	/**
	 * Draws the top-left square of the source, sized to its shorter side, onto a 150x150 bitmap
	 * and encodes it as JPEG at quality 100. For example, a 300x200 source uses rect
	 * (0,0,200,200). When recycleSource is true, the source bitmap is recycled.
	 */
	private static byte[] getBitmapBytes(Bitmap bitmap, boolean recycleSource) {
		Bitmap thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		int cropWidth;
		int cropHeight;
		// cropWidth and cropHeight are both set to the shorter side, so the crop stays square and the scaled image
		// is not distorted.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			cropWidth = bitmap.getWidth();
			cropHeight = bitmap.getWidth();
		} else {
			cropWidth = bitmap.getHeight();
			cropHeight = bitmap.getHeight();
		}
		while (true) {
			canvas.drawBitmap(bitmap, new Rect(0, 0, cropWidth, cropHeight), new Rect(0, 0, 150, 150), null);
			// shareTextWithImg passes false, so the decoded bitmap is not recycled here.
			if (recycleSource)
				bitmap.recycle();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// The JPEG bytes are already in out, so recycling the thumbnail here loses nothing.
			thumb.recycle();
			byte[] bytes = out.toByteArray();
			try {
				out.close();
				return bytes;
			} catch (Exception e) {
				cropWidth = bitmap.getHeight();
				cropHeight = bitmap.getHeight();
			}
		}
	}

	/**
	 * Appends the current millis to the prefix: "text" at 1000 ms gives "text1000", and a null
	 * type gives only "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, and handleIntent routes it
		// to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.v("aaa", "type= --->  " + type);
		int result;
		// Only ERR_OK counts as success. Cancel, denial and any other code all lead to status 0
		// and the cancel toast, so those resource ids serve only in the comparison below.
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

		if(result == R.string.errcode_success){
			// Stored in a static field: 1 after a successful share, 0 otherwise.
			Constants.share_status = 1;
			Toast.makeText(this, "微信分享成功", Toast.LENGTH_LONG).show();
		}else{
			Constants.share_status = 0;
			Toast.makeText(this, "微信分享取消", Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the start to NBSApplicationStateMonitor, and onStop reports the matching stop.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
