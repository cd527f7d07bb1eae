/*
 * Gathers build, locale, telephony, Wi-Fi, screen, root and last-known location values into a map
 * and returns it as a JSON string. getDataCollectionInfo fills the map in three stages: fixed
 * build and locale values first, then telephony and network values through the private helpers,
 * then the location triple from PAGPSLocationUtil. The last two stages each sit in their own try
 * block, so an exception drops the rest of that stage's keys but keeps everything already put. The
 * token comes from PAUDIDUtil, so the first call may create and persist the device id.
 */
package com.jallelia.sdk.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

/**
 * 获取设备信息工具类
 */
public final class PADeviceInfoUtil {

    /**
     * Reads the cell location only for the listed network types. The value returned is that
     * location's toString, or "" when there is none.
     */
    private static String getCellInfo(final TelephonyManager telephonyManager) {
        int phoneType = telephonyManager.getNetworkType();
        CellLocation cellInfo = null;
        if (phoneType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || phoneType == TelephonyManager.NETWORK_TYPE_CDMA
                || phoneType == TelephonyManager.NETWORK_TYPE_1xRTT
                || phoneType == TelephonyManager.NETWORK_TYPE_EDGE
                || phoneType == TelephonyManager.NETWORK_TYPE_GPRS) {
            cellInfo = telephonyManager.getCellLocation();
            if (cellInfo instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellInfo).toString();
            } else if (cellInfo instanceof GsmCellLocation) {
                return ((GsmCellLocation) cellInfo).toString();
            } else {
                return cellInfo == null ? "" : cellInfo.toString();
            }
        }
        // Only network types outside the list reach this line, and for them cellInfo is still
        // null, so the result is "".
        return cellInfo == null ? "" : cellInfo.toString();
    }

    /**
     * 采集数据
     */
    @SuppressWarnings("deprecation")
    public static String getDataCollectionInfo(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("os_name", "Android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.MANUFACTURER);
        params.put("phone_model", Build.MODEL);
        // Uses the language code of the locale in the current resource configuration.
        params.put("language", context.getResources().getConfiguration().locale
                .getLanguage());

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // An exception at any put in this block skips every later key of the block.
            params.put("token_no", getRandomString(context));
            params.put("gmt_time", getTime());
            params.put("size", getWeithAndHeith(context));
            params.put("imsi", tm.getSubscriberId());
            params.put("mac", wifiManager.getConnectionInfo().getMacAddress());
            params.put("imei", tm.getDeviceId());
            params.put("isRoot", isRoot());
            params.put("iccid", tm.getSimSerialNumber());
            params.put("ip", getLocalIpAddress1());
            params.put("cellinfo", getCellInfo(tm));
            params.put("wifi", wifiManager.getConnectionInfo().getSSID());
            params.put("wifi_mac", wifiManager.getConnectionInfo().getBSSID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Indexing cannot go out of bounds because the returned array always has three slots.
            // Without a stored fix, all three values are null.
            String[] location = PAGPSLocationUtil.getGPSLocation(context, null);
            params.put("Lat", location[0]);
            params.put("Lng", location[1]);
            params.put("location_type", location[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject(params).toString();
    }

    /**
     * Converts the Wi-Fi connection's packed int address through intToIp.
     */
    private static String getLocalIpAddress(WifiManager wifiManager) {
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    // 获取手机的IP地址
    private static String getLocalIpAddress1() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en
                        .nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface
                        .getInetAddresses(); enAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress()
                                .toUpperCase(Locale.getDefault());
                        if (InetAddressUtils
                                .isIPv4Address(ipaddress)) {
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            PAUtils.e("WifiPreference IpAddress:" + ex.toString());
        }
        return null;
    }

    private static String getRandomString(Context context) {
        return PAUDIDUtil.uuid(context);
    }

    /**
     * Formats the current time in the default time zone, for example "2000-01-31 13:05:09" in that
     * pattern.
     */
    private static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        return format.format(Long.valueOf(new Date().getTime()));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static String getWeithAndHeith(Context context) {
        Display defaultDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // From API level 13 it uses getSize. Older levels fall back to the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            defaultDisplay.getSize(point);
        } else {
            @SuppressWarnings("deprecation")
            int width = defaultDisplay.getWidth();
            int height;
            @SuppressWarnings("deprecation")
            int height2 = defaultDisplay.getHeight();
            height = height2;
            point.x = width;
            point.y = height;
        }
        return point.x + "*" + point.y;
    }

    private static String intToIp(int i) {
        // Treats the lowest byte as the first octet. For example, 0x0100A8C0 gives 192.168.0.1.
        return new StringBuilder().append(i & 255).append(".")
                .append(i >> 8 & 255).append(".").append(i >> 16 & 255)
                .append(".").append(i >> 24 & 255).toString();
    }

    /**
     * Returns true if su exists at either path. If an exception is thrown, the result stays false.
     */
    private static boolean isRoot() {
        boolean rooted = false;
        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                rooted = false;
            } else {
                rooted = true;
            }
        } catch (final Exception e) {
        }
        return rooted;
    }

}
