package com.pingan.anydoor.module.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hfbitmapfun.util.FailReason;
import com.garnonia.hyperion.core.hfbitmapfun.util.SimpleImageLoadingListener;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.utils.PrefUtils;

import org.json.JSONObject;

/**
 * 运营横幅：向服务器（配置 getSdkOperateBanner）取横幅，答复 {code:"0", body:{version, imageUrl, duration}}；
 * 版本比展示过的新时下载图片，图片就绪后由任意门栏滑出展示一次.
 */
public class BannerManager {

    private static final String TAG = "BannerManager";
    private static final String PREF_SHOWN_VERSION = "bannerShownVersion";
    private static final String PREF_BANNER = "bannerInfo";
    private static BannerManager instance;

    private String version;
    private String imageUrl;
    private int duration = 3000;
    private Bitmap bitmap;
    private volatile boolean updating;

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    private BannerManager() {
        parse(PrefUtils.getString(PAAnydoor.getInstance().getContext(), PREF_BANNER, ""));
    }

    private boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(json);
            JSONObject body = answer.optJSONObject("body");
            if (!"0".equals(answer.optString("code")) || body == null) {
                return false;
            }
            version = body.optString("version");
            imageUrl = body.optString("imageUrl");
            duration = body.optInt("duration", 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 有没展示过的横幅. */
    public boolean hasUpdate() {
        Context context = PAAnydoor.getInstance().getContext();
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(imageUrl)
                && !version.equals(PrefUtils.getString(context, PREF_SHOWN_VERSION, ""));
    }

    /** 横幅图片正在下载. */
    public boolean isUpdating() {
        return updating;
    }

    /** 图片已下载. */
    public boolean isBannerReady() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 横幅停留的毫秒数. */
    public int getDuration() {
        return duration;
    }

    /** 向服务器取横幅信息，有新横幅时下载图片. */
    public void loadBanner() {
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_BANNER);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient2.getInstance().get(url, null, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                String json = new String(data);
                if (parse(json)) {
                    PrefUtils.putString(PAAnydoor.getInstance().getContext(), PREF_BANNER, json);
                }
                if (hasUpdate()) {
                    refreshBanner();
                }
            }

            @Override
            public void onFailure(Throwable error, byte[] data) {
                HFLogger.i(TAG, "banner request failed: " + error);
            }
        });
    }

    /** 下载横幅图片. */
    public void refreshBanner() {
        if (TextUtils.isEmpty(imageUrl) || PAAnydoor.getInstance().getImageFetcher() == null) {
            updating = false;
            return;
        }
        updating = true;
        PAAnydoor.getInstance().getImageFetcher().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String url, Bitmap loaded) {
                bitmap = loaded;
                updating = false;
            }

            @Override
            public void onLoadingFailed(String url, FailReason failReason) {
                updating = false;
            }
        });
    }

    /** 横幅即将展示. */
    public void prepareBannerAnimation() {
        updating = false;
    }

    /** 记下这一版横幅已展示. */
    public void markBannerShown() {
        if (!TextUtils.isEmpty(version)) {
            PrefUtils.putString(PAAnydoor.getInstance().getContext(), PREF_SHOWN_VERSION, version);
        }
    }
}
