/*
 * Builds the signed-in user's card screen: onCreate encrypts the account with a key made from
 * keySeed, appends the cipher text to AppConfig.myCardUrl as the param value, and shows the result
 * as a QR image. It also wires the title menu and the save and scan menus. The share button shares
 * a fixed app download link. The recommend button shares a short link, either fetched through
 * ApiManager or replayed from the copy in UserSession while it is younger than
 * AppConfig.shareCacheTime. Both recommend paths end in handleResponse, which saves the response
 * only when it came from the network.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.encode.QrEncoder;
import com.pingan.carowner.lib.net.api.ApiManager;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.CryptoHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import org.json.JSONObject;

/**
 * 我的名片界面
 */
public class MyPaBarCodeActivity extends BaseUserActivity implements
        View.OnClickListener {
    /**
     * Repeated three times in onCreate to form the key passed to CryptoHelper.setKey.
     */
    private static String keySeed = "KEY_SEED"; // 加密key
    private TextView titleView;
    private TextView telNumView;// 电话号码
    private Button shareButton; // "分享好车主"
    private Button recommendButton; // "推荐车险客户"
    private ImageView qrImageView;
    public static boolean sNeedRefresh = false;
    private TextView rightTitleView;// 标题栏右侧按钮
    public LinearLayout mainMenu;
    // 菜单区域
    private RelativeLayout scanMenu, saveMenu;
    /**
     * Static, so the last bitmap built by showQrCode is shared by every instance of this activity.
     */
    static Bitmap qrBitmap;

    private Context context;
    String userAccount;

    static final String TAG = MyPaBarCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mybarcode);
        context = this;
        titleView = (TextView) findViewById(R.id.tv_title);
        telNumView = (TextView) findViewById(R.id.tel_num);
        titleView.setText("我的名片");
        rightTitleView = (TextView) findViewById(R.id.title_right_img_tv);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.menu_more_icon));
        shareButton = (Button) findViewById(R.id.share_carowner_btn);
        recommendButton = (Button) findViewById(R.id.recommend_insured_btn);
        shareButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        qrImageView = (ImageView) findViewById(R.id.iv_qr_image);
        userAccount = UserSession.getInstance(this).getUserAccount(); // 用户账号信息
        // A null phone shows an empty field rather than the text "null".
        String mobilePhone = BitmapLoader.getMobilePhone();
        if (mobilePhone != null) {
            telNumView.setText(mobilePhone);
        } else {
            telNumView.setText("");
        }

        String cipherVal;
        try {
            // The key is set on the shared CryptoHelper instance right before encrypting, on each
            // onCreate.
            CryptoHelper.getInstance().setKey(keySeed + keySeed + keySeed);
            cipherVal = CryptoHelper.getInstance().encrypt(userAccount);
        } catch (Exception e) {
            // On any crypto failure the QR still encodes the bare URL ending in "?param=" with no
            // value.
            cipherVal = "";
            e.printStackTrace();
        }
        // With myCardUrl U and cipher C the QR encodes U?param=C.
        String qrContentStr = AppConfig.myCardUrl + "?param=";
        if (cipherVal != null) {
            showQrCode(qrContentStr + cipherVal);
        }
        mainMenu = (LinearLayout) findViewById(R.id.main_menu);
        // 图片扫描
        scanMenu = (RelativeLayout) findViewById(R.id.scan_menu);
        // 保存到手机
        saveMenu = (RelativeLayout) findViewById(R.id.save_menu_set);
        // Each menu listener receives this activity.
        saveMenu.setOnClickListener(new SaveMenuClickListener(this));
        scanMenu.setOnClickListener(new ScanMenuClickListener(this));
        // 标题右方的上控菜单
        rightTitleView.setOnClickListener(new TitleRightClickListener(this));
        // Runs after all views are wired, so the screen is fully built even with no account.
        // LoginChecker gets the first chance. Only if it reports not handled does this activity
        // open CommonRegisterAndLoginActivity itself, with MainActivity as loginFrom. The slide
        // transition applies in both cases.
        if (UserSession.getInstance(this).getUserAccount().equals("")) {
            boolean handled = LoginChecker.getInstance().checkLogin(this,
                    MainActivity.class.getName());
            if (!handled) {
                Intent intent = new Intent(this,
                        CommonRegisterAndLoginActivity.class);
                intent.putExtra("loginFrom", MainActivity.class.getName());
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }


    // 解析推荐分享结果并分享短链接
    private void handleResponse(String responseBean, long timeStamp, boolean needSave) {
        // Success needs resultCode exactly "00". With needSave true, timeStamp and the raw
        // response are stored so the recommend button can replay them within shareCacheTime. Cache
        // replays pass false, so the stored time is not refreshed. Another code toasts resultMsg,
        // and JSON errors end here silently.
        try {
            JSONObject object = new JSONObject(responseBean);
            String resultCode = object.optString("resultCode");
            if (resultCode != null && "00".equals(resultCode)) {
                // optString gives an empty string for an absent key, so missing fields become
                // empty share text.
                String shortLink = object.optString("shortLink");
                String headMsg = object.optString("headMsg");
                String bodyMsg = object.optString("bodyMsg");

                if (needSave) {
                    UserSession.getInstance(context).setShareTime(timeStamp);
                    UserSession.getInstance(context).setShareData(responseBean);
                }
                ShareContent shareContent = new ShareContent(headMsg, bodyMsg, shortLink, R.drawable.icon, null,
                        null, true);
                ShareResultListener shareListener = new ShareResultListener(MyPaBarCodeActivity.this);
                // The same listener is registered with BitmapLoader and passed to share.
                BitmapLoader.setShareListener(shareListener);

                ShareManager.getInstance(context).share(shareContent, this, null, shareListener);
            } else {
                BitmapLoader.showToast((Context) MyPaBarCodeActivity.this,
                        object.optString("resultMsg"));
            }
        } catch (Exception e) {

        }
    }


    /**
     * 推荐车险客户
     **/
    public void requestBarCode() {
        // onResponse dismisses this progress indicator.
        showProgress();
        BarCodeRequestCallback callback = new BarCodeRequestCallback(
                MyPaBarCodeActivity.this, this);
        ApiManager.getInstance().requestShareLink(context, callback);
    }

    /**
     * 展示二维码
     **/
    public void showQrCode(String qrStr) {
        // Null or empty input returns early and keeps whatever image is already shown.
        if (qrStr == null || qrStr.length() == 0) {
            return;
        }
        try {
            // Asks QrEncoder for a 600-size code. A WriterException leaves the previous image in
            // place.
            qrBitmap = QrEncoder.createQrCode(qrStr, 600);
            if (qrBitmap != null) {
                qrImageView.setImageBitmap(qrBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    protected void onResponse(String result, boolean needSave) {
        dismissProgress();
        LogUtil.d(TAG, "数据===>" + result);
        // The timestamp is taken on arrival, so cache age counts from when the response came back.
        handleResponse(result, System.currentTimeMillis(), needSave);
    }

    // 分享好车主、推荐车险客户
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_carowner_btn:
            StatisticsUtil.onEvent(context, "19010010 ",
                    "我的名片页面，分享好车主点击量", null);
            final ShareContent shareContent = new ShareContent(
                    "\"爱车管家\"",
                    "\"爱车管家\"，买车险全网最低价，还送最高1500元红包！",
                    "http://download.example/coDownload.html?from="
                            + "singlemessage&isappinstalled=1",
                    R.drawable.icon, null, null, false);
            ShareAppListener shareListener = new ShareAppListener(
                    MyPaBarCodeActivity.this);
            BitmapLoader.setShareListener(shareListener);
            ShareManager.getInstance(context).share(shareContent, this, null, shareListener);
            break;

        // 推荐车险客户
        case R.id.recommend_insured_btn:
            StatisticsUtil.onEvent(context, "19010011",
                    "我的名片页面，推荐买车险点击量", null);
            long time = System.currentTimeMillis();
            // For example, with shareCacheTime 60000 and a share saved 30000 ms ago, 30000 > 60000
            // is false, so the cached response is replayed. A stored time of 0 makes the gap the
            // whole current time, so a request is made.
            if (time - UserSession.getInstance(context).getShareTime() > AppConfig.shareCacheTime) {
                requestBarCode();
            } else {
                String responseData = UserSession.getInstance(context).getShareData();
                // Passes time 0 and needSave false, so replaying never overwrites the saved time
                // or data.
                handleResponse(responseData, 0, false);
            }
            break;
        default:
            break;
        }
    }

	@Override
    public void onBackPressed() {
        // Back first closes the open menu. Only a second press leaves the activity.
        if (mainMenu.getVisibility() == View.VISIBLE) {
            mainMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
