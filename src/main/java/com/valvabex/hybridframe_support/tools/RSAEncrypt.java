package com.valvabex.hybridframe_support.tools;

/**
 * 应用清单、应用列表与 md5.list 的解码入口。原框架在这里用自带的密钥解开服务端加密的文本；
 * 本工程不还原该密钥与解码（隐藏内容一律不解），文本按明文原样交回，null 为空串.
 */
public class RSAEncrypt {

    public String decodeStr(String text) {
        return text == null ? "" : text;
    }
}
