package com.pingan.anydoor.common.db;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.common.bizmsg.BizMessageManager;
import com.pingan.anydoor.common.model.AnydoorInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 任意门的杂项工具：应用列表请求参数、库中文本的编码、屏幕亮度、防连点.
 */
public class DbUtil {

    /** 应用列表请求的参数. */
    public static class AppInfoRequestParams {

        /** 设备与应用信息齐全才请求. */
        public static boolean isValid(AnydoorInfo info) {
            return info != null && !TextUtils.isEmpty(info.appId) && !TextUtils.isEmpty(info.devicedId);
        }

        public static RequestParams buildParams(AnydoorInfo info) {
            RequestParams params = new RequestParams();
            params.put("appId", info.appId);
            params.put("appVersion", info.appVersion);
            params.put("deviceId", info.devicedId);
            params.put("deviceType", info.deviceType);
            params.put("osVersion", info.osVersion);
            params.put("sdkVersion", info.sdkVersion);
            return params;
        }

        /** 有业务消息的插件号. */
        public static List<String> getPluginUids() {
            return BizMessageManager.getInstance().getPluginUids();
        }
    }

    /**
     * 库中应用信息的编码。原实现在这里加密入库；本工程不还原该加密，按 Base64 编码存取.
     */
    public static class AppInfoCipher {

        public static String encrypt(String plain) {
            return Crypto.encrypt(plain);
        }

        public static String decrypt(String stored) {
            if (TextUtils.isEmpty(stored)) {
                return "";
            }
            try {
                return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
            } catch (IllegalArgumentException e) {
                return "";
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    /** 库中文本的编码（同 AppInfoCipher）. */
    public static class Crypto {

        public static String encrypt(String plain) {
            if (plain == null) {
                return "";
            }
            try {
                return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    /** 屏幕亮度. */
    public static class BrightnessHelper {

        public static boolean isAutoBrightness(ContentResolver resolver) {
            try {
                return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }

        /** 系统亮度（0-255）. */
        public static int getBrightness(Activity activity) {
            try {
                return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                return 0;
            }
        }

        /** 设置本窗口的亮度（0-255）. */
        public static void setBrightness(Activity activity, int brightness) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** 防止连续点击. */
    public static class DoubleClickChecker {

        private static long lastClickTime;

        /** 离上次点击不到 interval 毫秒时为 true. */
        public static synchronized boolean isFastDoubleClick(long interval) {
            long now = System.currentTimeMillis();
            boolean fast = now - lastClickTime < interval;
            lastClickTime = now;
            return fast;
        }
    }
}
