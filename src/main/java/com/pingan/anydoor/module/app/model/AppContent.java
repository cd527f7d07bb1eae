package com.pingan.anydoor.module.app.model;

/**
 * 应用列表请求的答复：code 为 "0" 时 body 有效.
 */
public class AppContent {

    public String code;
    public Appdata body;

    public String getCode() {
        return code;
    }

    public Appdata getBody() {
        return body;
    }
}
