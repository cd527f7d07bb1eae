/*
 * This Weibo share screen takes a serializable ShareContent from the "content" extra. It shows the
 * content's text in an editable box with a remaining-character counter, and it closes unless the
 * "from" extra is "CarOwner". shareContent builds a multi-message request and sends it through the
 * activity's IWeiboShareAPI with any stored access token. Weibo returns the outcome as a new
 * intent, which onNewIntent passes to onResponse. onResponse shows a toast and notifies the static
 * listener, which all instances share until setShareListener replaces it.
 */
package com.pingan.carowner.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.lib.util.LogUtil2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareDetailActivity extends BaseActivity implements
		IWeiboHandler.Response {

	private IWeiboShareAPI weiboApi;
	private String shareText;
	private TextView shareButton;
	EditText contentEditText;
	String sourceTitle;
	String actionUrl;
	private TextView titleView;
	TextView maxSizeView;
	/**
	 * The field is static, so a listener set before launch is seen by whichever instance gets the
	 * response.
	 */
	static ShareListener2 shareListener = null;

	/**
	 * Must run after setContentView and after shareText is set. The counter starts at MAX_LENGTH
	 * minus the prefilled text length.
	 */
	private void initViews() {

		shareButton = (TextView) findViewById(R.id.tv_weibo_share);
		maxSizeView = (TextView) findViewById(R.id.tv_max_size);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("分享微博");
		contentEditText = (EditText) findViewById(R.id.ed_share_content);
		contentEditText.setText(shareText);
		contentEditText.setSelection(contentEditText.getText().length());
		maxSizeView.setText(String.valueOf(ContentTextWatcher.MAX_LENGTH - contentEditText.getText().length()));
		contentEditText
				.addTextChangedListener(new ContentTextWatcher(
						this));
		shareButton
				.setOnClickListener(new ShareClickListener(
						this));
	}

	public static void registerWeibo(final Activity activty) {
		// A separate API instance is created here just to register the app key; it is discarded
		// afterwards.
		IWeiboShareAPI weiboShareApi = null;
		weiboShareApi = WeiboShareSDK.createWeiboAPI(activty,
				"YOUR_WEIBO_APP_KEY");
		weiboShareApi.registerApp();
	}

	public static void setShareListener(final ShareListener2 listener2) {
		shareListener = listener2;
	}

	private BaseRequest buildMultiMessageRequest(final ShareContent content) {
		WeiboMultiMessage message = new WeiboMultiMessage();

		// Text becomes the media object only when non-empty. A non-empty URL below replaces it
		// with a webpage object, which carries the same text as its description.
		if (!TextUtils.isEmpty(content.getContent())) {
			TextObject object = new TextObject();
			object.text = content.getContent();
			message.mediaObject = object;
		}

		// The image is attached independently of the text and URL, so a message can carry an image
		// together with either.
		ImageObject imageObject = createImageObject(content);
		if (imageObject != null) {
			message.imageObject = imageObject;
		}

		if (!TextUtils.isEmpty(content.getUrl())) {
			message.mediaObject = createWebpageObject(content);
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		return request;
	}

	private ImageObject createImageObject(final ShareContent content) {
		try {
			ImageObject imageObject = null;
			// A non-empty path wins over a resource id. An empty path with id 0 passes the first
			// test, fails the other two, and returns null.
			if (content.getImagePath() == null && content.getImageResId() == 0) {
				return null;
			} else if (!TextUtils.isEmpty(content.getImagePath())) {
				imageObject = new ImageObject();
				imageObject.imagePath = content.getImagePath();
			} else if (content.getImageResId() != 0) {
				imageObject = new ImageObject();
				imageObject.setImageObject(BitmapFactory.decodeResource(
						getResources(), content.getImageResId()));
			}
			return imageObject;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private WebpageObject createWebpageObject(final ShareContent content) {
		WebpageObject webpageObject = new WebpageObject();
		// Each call gets a fresh GUID, so repeated shares of the same content are distinct
		// objects.
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = content.getTitle();
		webpageObject.description = content.getContent();
		if (content.getThumbData() != null) {
			webpageObject.thumbData = content.getThumbData();
		}
		webpageObject.actionUrl = content.getUrl();
		return webpageObject;
	}

	public void shareContent(final ShareContent content) {
		Oauth2AccessToken accessToken = TokenStore.readAccessToken(this);
		// With no stored token the request is sent with an empty token string.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example", "");
		BaseRequest request = buildMultiMessageRequest(content);
		if (request != null) {
			weiboApi.sendRequest(this, request, authInfo, token,
					new WeiboRequestListener(this));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_weibo_detail);
		ShareContent content = (ShareContent) this.getIntent()
				.getSerializableExtra("content");
		// A missing extra leaves all three fields as empty strings, so initViews still gets
		// non-null text.
		sourceTitle = content != null ? content.getSourceTitle() : "";
		shareText = content != null ? content.getContent() : "";
		actionUrl = content != null ? content.getUrl() : "";
		initViews();
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Views and the API are set up before the "from" check, so even a closing instance
		// registers the app key.
		WeiboShareDetailActivity.registerWeibo(this);
		String from = getIntent().getStringExtra("from");
		if (!"CarOwner".equals(from)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Weibo delivers the share result as a new intent to this activity; the SDK parses it and
		// calls onResponse.
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(final BaseResponse baseResp) {
		LogUtil2.log("SinaWeiboShare", "onResponse()");
		// A failure notifies the listener without a toast. Codes other than these three are
		// ignored.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			if (shareListener != null) {
				shareListener.onShareSuccess(ShareListener2.Platform.WEIBO);
			}
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			if (shareListener != null) {
				shareListener.onShareFail(ShareListener2.Platform.WEIBO);
			}
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			if (shareListener != null) {
				shareListener.onShareFail(ShareListener2.Platform.WEIBO);
			}
			break;
		}
	}

}
