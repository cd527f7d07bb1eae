package com.pingan.anydoor.common.utils;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 单点登录签名：SHA1(票据 + 时间戳 + 密钥).
 */
public class SsoUtils {

    /** 返回 ssoTicket、timestamp、SHA1Value. */
    public static HashMap<String, String> getSSOSHA1(String ssoTicket, String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        String ticket = ssoTicket == null ? "" : ssoTicket;
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("ssoTicket", ticket);
        map.put("timestamp", timestamp);
        map.put("SHA1Value", sha1(ticket + timestamp + (key == null ? "" : key)));
        return map;
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
