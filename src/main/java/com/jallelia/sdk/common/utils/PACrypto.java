/*
 * Wraps AES encryption and decryption done by native code, and pads input to whole 16-byte blocks
 * with zero bytes on the Java side. encrypt turns a string into zero-padded bytes and passes them
 * to the native routine with a caller-supplied key and the fixed IV. decrypt pads the ciphertext
 * the same way, decrypts it, strips trailing zero bytes and decodes the rest as UTF-8.
 */
package com.jallelia.sdk.common.utils;

import java.io.UnsupportedEncodingException;

public class PACrypto {
    static {
        // The native library loads when the class is initialised, so if it is missing, any use of
        // the class fails.
        System.loadLibrary("paf");
    }

    /**
     * Both encrypt and decrypt pass this same 16-byte IV to the native code.
     */
    public static final byte[] AES_IV = {0x35, 0x35, 0x43, 0x39, 0x33, 0x30,
            0x44, 0x38, 0x32, 0x37, 0x42, 0x44, 0x41, 0x42, 0x46, 0x44};

    // 私有方法，aes加密
    private native boolean aesEncrypt(byte[] plain, byte[] cipher, String key,
                                      byte[] iv);

    // 公共方法，aes解密
    public native boolean aesDecrypt(byte[] cipher, byte[] plain, String key,
                                     byte[] iv);

    public native void test();

    public String decrypt(byte[] cipher, String key) {
        byte[] cipherTmp = null;
        byte[] plainTmp = null;

        // Rounds the length up to a multiple of 16. For example, 20 bytes gives 20 + (16 - 4) =
        // 32, and the 12 extra bytes stay zero.
        if (cipher.length % 16 != 0) {
            int len = cipher.length + (16 - (cipher.length % 16));
            cipherTmp = new byte[len];
            System.arraycopy(cipher, 0, cipherTmp, 0, cipher.length);
        } else {
            cipherTmp = cipher;
        }
        // The output buffer has the same size as the padded input, and the native call fills it in
        // place.
        plainTmp = new byte[cipherTmp.length];

        // 调用jni方法
        if (aesDecrypt(cipherTmp, plainTmp, key, AES_IV)) {
            int plain_len = plainTmp.length;
            // Scans back for the last non-zero byte. For example, 32 bytes whose last 12 are zero
            // give plain_len 20. If every byte is zero, plain_len keeps the full length.
            for (int i = plain_len - 1; i > -1; i--) {
                if (plainTmp[i] != 0x00) {
                    plain_len = i + 1;
                    break;
                }
            }

            // If decoding fails, the empty string is returned.
            String ret = "";
            try {
                ret = new String(plainTmp, 0, plain_len, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            return ret;
        }

        // Native failure also yields "", so callers see the same result as an empty plaintext.
        return "";
    }

    // 公共方法，加密
    public byte[] encrypt(String plain, String key) {
        byte[] plainTmp = null;
        byte[] cipherTmp = null;

        // getBytes uses the platform default charset, while decrypt decodes as UTF-8.
        plainTmp = plain.getBytes();
        if (plainTmp.length % 16 != 0) {
            int len = plainTmp.length + (16 - (plainTmp.length % 16));
            byte[] buffer = new byte[len];
            System.arraycopy(plainTmp, 0, buffer, 0, plainTmp.length);
            plainTmp = buffer;
        }
        cipherTmp = new byte[plainTmp.length];
        // Returns null when the native routine reports failure.
        if (!this.aesEncrypt(plainTmp, cipherTmp, key, AES_IV)) {
            return null;
        }
        return cipherTmp;
    }
}
