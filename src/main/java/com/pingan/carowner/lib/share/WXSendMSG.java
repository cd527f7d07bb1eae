/*
 * Launched with "type", "img" and "content" extras, this activity checks for the WeChat app and
 * then sends one share request through IWXAPI. It sends a text message when "img" is 0, and
 * otherwise a webpage message with a 150x150 JPEG thumbnail. "weixin" targets a chat session and
 * any other type targets the timeline. Both share methods finish the activity right after sending.
 * onResp only picks a success or failure toast from the response code.
 */
package com.pingan.carowner.lib.share;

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

public class WXSendMSG extends Activity implements IWXAPIEventHandler {

	private Intent intent;
	private IWXAPI wxApi;
	private static final String logTag = WXSendMSG.class.getName();

	/**
	 * A null type gives just the millisecond time; otherwise the type is a prefix, so "text" at
	 * 12345 ms gives "text12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * The square side is the smaller bitmap dimension. A 300x200 bitmap is not taller than wide,
	 * so its side is the height, 200. The top-left 200x200 region is then scaled into the 150x150
	 * thumb.
	 */
	private static byte[] createThumbData(final Bitmap bmp,
			boolean ifRecyleOriginal) {

		Bitmap thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		int bmpWidth = 0;
		int bmpHeight = 0;

		if (bmp.getHeight() > bmp.getWidth()) {
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getWidth();
		} else {
			bmpWidth = bmp.getHeight();
			bmpHeight = bmp.getHeight();
		}

		while (true) {
			// 取左上角的正方形区域缩放为 150x150 的缩略图
			Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
			Rect dst = new Rect(0, 0, 150, 150);
			canvas.drawBitmap(bmp, rect, dst, null);
			// Recycling happens only after drawing, because drawBitmap still reads the source. The
			// web share passes false, so the decoded resource stays usable.
			if (ifRecyleOriginal) {
				bmp.recycle();
			}

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// JPEG quality 100 keeps full quality. The thumb is recycled once its bytes are
			// captured, so it cannot be drawn again.
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
			thumb.recycle();
			byte[] bytes = output.toByteArray();
			// The method returns on the first pass unless close throws.
			try {
				output.close();
				return bytes;
			} catch (Exception e) {
				// 关闭失败时以高度为边长重新绘制
				bmpWidth = bmp.getHeight();
				bmpHeight = bmp.getHeight();
			}
		}

	}

	/** 组装图文消息后关闭页面，不发送请求 */
	public void shareWebpageToMoments(String title, int resid, String type) {
		LogUtil.d("aaa", "  分享朋友圈   ----->"+title);
		WXWebpageObject wxWebpageObject = new WXWebpageObject();
		wxWebpageObject.webpageUrl = "http://share.example/"
				+ "coDownload.html?from=singlemessage&isappinstalled=1";
		WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
		wxMediaMessage.title = title;
		wxMediaMessage.description = title;

		// An "img" of 0 never reaches here from onCreate, but a direct call with 0 sends the page
		// with no thumbnail.
		if (resid != 0) {
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), resid);
			if (null != thumb) {// 设置缩略图
				wxMediaMessage.thumbData = createThumbData(thumb,
						false);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = System.currentTimeMillis() + "";// 唯一标识
		req.message = wxMediaMessage;
		// A null type throws NullPointerException here. Only the exact string "weixin" goes to a
		// chat session; "wxfriend" and every other value go to the timeline.
		if (type.equals("weixin")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// The return value of sendReq is ignored, and the activity closes whether or not the
		// request was accepted.
		wxApi.sendReq(req);
		finish();
	}

	/** 分享纯文本到指定平台 */
	public void shareTextToMoments(String title, String type) {

		WXTextObject wxTextObject = new WXTextObject();
		wxTextObject.text = title;

		WXMediaMessage wxMediaMessage = new WXMediaMessage();
		wxMediaMessage.mediaObject = wxTextObject;
		// The text is also used as the description so it shows in the message preview.
		wxMediaMessage.description = title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = wxMediaMessage;
		if (type.equals("weixin")) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		boolean myBoolean = wxApi.sendReq(req);
		LogUtil.d(logTag, "send succeed=  " + myBoolean);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The activity closes on any returned result, whatever the request or result code.
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// A missing "type" extra makes wxType null, and the equals call below then throws once the
		// app is installed.
		String wxType = intent.getStringExtra("type");
		int resid = intent.getIntExtra("img", 0);
		String title = intent.getStringExtra("content");

		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			MyToast.show(this, "未安装微信,请安装后再分享");
			finish();
		} else if (wxType.equals("wxfriend")
				&& wxApi.getWXAppSupportAPI() < 0x21020001) {
			Toast.makeText(this, "版本过低,不支持分享到朋友圈。微信4.2以上支持", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (resid == 0) {
				shareTextToMoments(title, wxType);
			} else {
				shareWebpageToMoments(title, resid, wxType);
			}
		}

		// This runs in every branch, even after finish(). It hands the launch intent to the SDK
		// with this activity as the onReq/onResp handler.
		wxApi.handleIntent(getIntent(), this);

	}

	@Override
	public void onReq(BaseReq req) {
		// Every request type falls to default, so incoming requests are ignored.
		switch (req.getType()) {
		default:
			break;
		}

	}

	@Override
	public void onResp(final BaseResp baseResp) {
		int result = 0;
		// Cancel, denial and unknown codes all lead to the same failure toast below. Only ERR_OK
		// yields the success message.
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

		if (result == R.string.errcode_success) {
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(this, "朋友圈分享成功", 1).show();
		} else {
			Toast.makeText(this, "朋友圈分享失败", 1).show();
		}
	}
}
