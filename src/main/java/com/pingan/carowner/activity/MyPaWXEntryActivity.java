/*
 * Sends one share request to WeChat through its SDK and reports the result. onCreate reads the
 * share settings from the launching intent and checks that WeChat is installed and recent enough.
 * It then calls shareWebpage when an image resource id is given and shareText otherwise. Each
 * sends one SendMessageToWX request, to a chat or to the timeline depending on type, and then
 * finishes. onCreate also registers the app id and passes its intent to handleIntent, so WeChat's
 * reply reaches onResp. onResp sets AppConfig.shareStatus to 1 on success or 0 otherwise.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.AppConfig;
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

public class MyPaWXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = MyPaWXEntryActivity.class.getSimpleName();

	private String imagePath;
	private IWXAPI wxApi;
	private Intent intent;
	private String appId = "YOUR_WECHAT_APP_ID";
	private String defaultAppId = "YOUR_WECHAT_APP_ID";
	String type = "";
	// 由 intent 的 qbf 参数决定
	boolean fromqbf = false;
	String url = "";

	/**
	 * Prefixes the current time in milliseconds with type. For example, type "text" at time 123
	 * gives "text123", and a null type gives just "123".
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());

	}

	/**
	 * Draws the top-left square of the image, with side equal to the shorter edge, scaled into a
	 * 150x150 bitmap, then returns it as JPEG bytes at quality 100. For a 300x200 image, the
	 * region (0,0)-(200,200) is scaled down to 150x150. The thumb bitmap is recycled here; the
	 * source image is recycled only when recycle is true.
	 */
	private static byte[] compressThumbnail(Bitmap image, boolean recycle) {
		Bitmap thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		int w = (image.getHeight() > image.getWidth()) ? image.getWidth() : image.getHeight();
		int h = (image.getHeight() > image.getWidth()) ? image.getWidth() : image.getHeight();
		while (true) {
			canvas.drawBitmap(image
					, new Rect(0, 0, w, h)
					, new Rect(0, 0, 150, 150)
					, null);
			if (recycle) {
				image.recycle();
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
			thumb.recycle();
			byte[] thumbData = output.toByteArray();
			try {
				output.close();
				return thumbData;
			} catch (Exception e) {
				w = (image.getHeight() > image.getWidth()) ? image.getHeight() : image.getHeight();
				h = (image.getHeight() > image.getWidth()) ? image.getHeight() : image.getHeight();
			}
		}
	}

	public void shareWebpage(String message, int res, String subject, String type) {
		// Starts from the url extra when qbf is set, and the fixed link otherwise. Any non-empty
		// url then wins in both cases. For example, qbf false with url "x" still shares "x".
		String urlString = fromqbf ? url : "http://share.example/coDownload.html?from=singlemessage&isappinstalled=1";
		if(url!=null && !url.isEmpty()){
			urlString = url;
		}
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = urlString;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		
		// The title is subject for type "weixin" or for qbf shares, and message otherwise. The
		// description is message in every case.
		if (type != null
				&& type.equals("weixin")) {
		localWXMediaMessage.title = subject;
		} else {
		 if(fromqbf){
			 localWXMediaMessage.title = subject;
		 }else{
			 localWXMediaMessage.title = message;
		 }
		}
		
	localWXMediaMessage.description = message;
		// A thumbnail is attached only when a resource id is given and it decodes. Passing false
		// keeps the decoded bitmap from being recycled inside compressThumbnail.
		if (res != 0) {
			Bitmap drawableBitmap = BitmapFactory.decodeResource(getResources(), res);
			if (drawableBitmap != null) {
				byte[] buffer = compressThumbnail(drawableBitmap, false);
				localWXMediaMessage.thumbData = buffer;
			}
		}

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = System.currentTimeMillis() + "";
		localReq.message = localWXMediaMessage;
		LogUtil.d("MyPaWXEntryActivity", "localWXWebpageObject.webpageUrl：  "
				+ localWXWebpageObject.webpageUrl);
		// "weixin" goes to a single chat. Every other type, including "wxfriend", goes to the
		// timeline.
		if (type.equals("weixin")) {
			localReq.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		LogUtil.i(TAG, "share:" + localReq.toString());
		this.wxApi.sendReq(localReq);
		finish();
	}

	/**
	 * onCreate calls this as shareText(content, title, type), so subject receives the content.
	 * Both the sent text and the description come from subject.
	 */
	public void shareText(String subject, String message, String type) {
		WXTextObject wxTextObject = new WXTextObject();
		wxTextObject.text = subject;
		WXMediaMessage wxMediMessage = new WXMediaMessage();
		wxMediMessage.mediaObject = wxTextObject;
		wxMediMessage.description = subject;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = wxMediMessage;
		if (type.equals("weixin")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		this.wxApi.sendReq(req);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// Reads the share settings from the launching intent: qbf flag, url, type ("weixin" or
		// "wxfriend"), image resource id, title, content and image path.
		fromqbf = intent.getBooleanExtra("qbf", false);
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		int img = intent.getIntExtra("img", 0);
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		imagePath = intent.getStringExtra("imgpath");
		String versionName = ActivityNavigator.getVersionName(this);
		// If the version name has no "Alpha", appId is set to defaultAppId before the API object
		// is created.
		if (versionName.indexOf("Alpha") < 0) {
			appId = defaultAppId;
		}
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		// If WeChat is missing, the user gets a toast and the activity finishes, but registerApp
		// and handleIntent below still run.
		if (!wxApi.isWXAppInstalled()) {
			MyToast.show(MyPaWXEntryActivity.this, "未安装微信,请安装后再分享");
			finish();
		} else {
			// With no type, nothing is sent and the activity stays open to handle the incoming
			// intent.
			if ((type != null)) {
				// 微信 4.2 起支持分享到朋友圈
				if (type.equals("wxfriend")
						&& (wxApi.getWXAppSupportAPI() < 553779201)) {
					Toast.makeText(this, "版本过低,不支持分享到朋友圈。微信4.2以上支持",
							Toast.LENGTH_SHORT).show();
				} else {
					if (img != 0) {
						shareWebpage(content, img, title, type);
					} else {
						shareText(content, title, type);
					}
				}
			}
		}
		// This runs on every path, so an intent carrying WeChat's reply is dispatched to onResp.
		wxApi.registerApp(appId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		this.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int result = 0;
		LogUtil.d("aaa", "type= --->  " + type);
		switch (baseResp.errCode) {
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
		// Only ERR_OK counts as success. Cancel, denied and unknown codes all set shareStatus to 0
		// and show the cancelled toast. The string resource id in result is used only for this
		// comparison.
		if (result == R.string.errcode_success) {
			AppConfig.shareStatus = 1;
			Toast.makeText(this, "微信分享成功", Toast.LENGTH_LONG).show();
		} else {
			AppConfig.shareStatus = 0;
			Toast.makeText(this, "微信分享取消", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
