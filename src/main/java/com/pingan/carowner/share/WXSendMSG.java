/*
 * Activity that shares one message to WeChat, either to a chat or to the timeline, and then closes
 * itself. onCreate reads the share type, a drawable resource id and the content from its Intent,
 * picks the app id and creates the API through WXAPIFactory. With no image id it sends a text
 * message. Otherwise it sends a web page link whose title and description are the content, with a
 * thumbnail drawn from the resource by getBitmapBytes. onResp turns a reply delivered through
 * handleIntent into a success or failure toast, and onStart and onStop report the lifecycle to
 * NBSApplicationStateMonitor.
 */
package com.pingan.carowner.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.R;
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
public class WXSendMSG extends Activity implements IWXAPIEventHandler {
    private String APP_ID = "YOUR_WECHAT_APP_ID";//线上
    private String APP_ID_BETA = "YOUR_WECHAT_APP_ID_BETA";//debug
    private IWXAPI api;
    private Bitmap bmp;
    private int THUMB_SIZE = 240;
    private Intent data;
    private WXMediaMessage wxmsg;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 has no break, so it falls into case 2; both values finish the activity.
            switch (msg.what) {
            case 1:
                WXSendMSG.this.finish();
            case 2:
                WXSendMSG.this.finish();
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned to this activity ends it, whatever the request or result code.
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = this.getIntent();
        String type = data.getStringExtra("type");
        // A missing "img" extra yields 0, which selects the text-only share below.
        int imgId = data.getIntExtra("img", 0);
        String title = data.getStringExtra("title");
        String content = data.getStringExtra("content");
        String meetingId = data.getStringExtra("meetingId");
        
        //根据不同的版本号选择不同的微信id
        String versionName = DeviceInfoUtil.getVersionName(WXSendMSG.this);
        // Builds whose version name lacks "Alpha" (indexOf gives -1) switch to the beta app id.
        // The field belongs to the instance, so each launch starts from the release id.
        if (versionName.indexOf("Alpha")<0) {
        	APP_ID = APP_ID_BETA;
        }
        
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Without WeChat installed, the activity shows a notice and finishes; handleIntent below
        // is still called on the finishing activity.
        if (!api.isWXAppInstalled()) {
            // 提醒用户没有安装微信
        	MyToast.show(this, "未安装微信,请安装后再分享");
            finish();
        } else if (type.equals("wxfriend") && api.getWXAppSupportAPI() < 0x21020001) {
            Toast.makeText(this, "版本过低,不支持分享到朋友圈。微信4.2以上支持", Toast.LENGTH_SHORT).show();

        } else if(imgId==0){
            // In both share methods, any type other than "weixin" goes to the timeline scene.
            shareText(content,type);
        }else {
            shareTextWithImg(content, imgId,type);
        }
        // 处理微信回调的Intent
        api.handleIntent(this.getIntent(), this);
    }

    /**
     * 分享文字
     */
    public void shareText(String content,String type) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The description repeats the text body.
        msg.description = content;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // 选择分享场景：会话或朋友圈
        if(type.equals("weixin")){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // 调用api接口发送数据到微信
        boolean succeed = api.sendReq(req);
        LogUtil.v("hehe", "send succeed=  " + succeed);
        // The activity closes right after handing the request to WeChat; sendReq's return value is
        // only logged.
        finish();

    }

    /**
     * 分享文字和图片
     */
    public void shareTextWithImg(String content, int imgId , String type) {
        LogUtil.v("aaa", "  分享朋友圈   ----->" + content);
        // The shared link is fixed. The content becomes both the title and the description, and
        // the image resource supplies only the thumbnail.
        String s_url = "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1";
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = s_url;

        // 用 webpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = content;
        mediaMessage.description = content;
        // A resource that decodes to null leaves the message without thumbnail data instead of
        // failing the share.
        if (imgId != 0) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), imgId);
            if (bmp != null) {
                byte[] thumbBytes = getBitmapBytes(bmp, false);
                mediaMessage.thumbData = thumbBytes;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the bare millisecond count, unlike buildTransaction, which adds a
        // type prefix.
        req.transaction = "" + System.currentTimeMillis();
        req.message = mediaMessage;
        if(type.equals("weixin")){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // 调用api接口发送数据到微信
        System.out.println("send succeed=" + api.sendReq(req));
        finish();
    }

    // 将图片裁成正方形并缩放为150x150的JPEG缩略图
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean recycleSource) {
        // The output is always a 150x150 ARGB bitmap, encoded below as JPEG at quality 100.
        Bitmap thumbBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbBitmap);
        int cropWidth;
        int cropHeight;
        // The crop is the largest square at the top-left of the source, sized by its shorter side.
        // A 300x200 image gives a 200x200 crop, which drawBitmap scales into the 150x150 target; a
        // 200x300 image also gives 200x200.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            cropWidth = bitmap.getWidth();
            cropHeight = bitmap.getWidth();
        } else {
            cropWidth = bitmap.getHeight();
            cropHeight = bitmap.getHeight();

        }
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, cropWidth, cropHeight), new Rect(0, 0, 150, 150), null);
            // shareTextWithImg passes false, so the decoded resource is not recycled here.
            if (recycleSource)
                bitmap.recycle();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The thumbnail is recycled once its JPEG bytes are in the stream.
            thumbBitmap.recycle();
            byte[] bytes = outputStream.toByteArray();
            // The loop returns on the first pass once close() succeeds. If close() throws, the
            // crop is reset to the source height and the draw is repeated.
            try {
                outputStream.close();
                return bytes;
            } catch (Exception e) {
                cropWidth = bitmap.getHeight();
                cropHeight = bitmap.getHeight();
            }
        }
    }


    private String buildTransaction(final String type) {
        // Example: buildTransaction("text") returns "text" followed by the current millisecond
        // count, and null gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are accepted and ignored.
        switch (req.getType()) {
        default:
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        // Each error code maps to a string resource, but only the success mapping changes what is
        // shown; cancel, denial and unknown codes all produce the failure toast.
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
            Toast.makeText(this, "朋友圈分享成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "朋友圈分享失败", Toast.LENGTH_LONG).show();

        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start and stop to the NBS monitor, each time after the
		// superclass call.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
