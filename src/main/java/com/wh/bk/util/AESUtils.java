package com.wh.bk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire format's cipher: AES/ECB/PKCS5Padding over UTF-8 text, carried as Base64. The backend
 * holds the same key.
 */
public class AESUtils {
    private static final String KEY = "wh.bk.aes.key.16";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String enAESCode(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.i("加密失败 " + e);
            return null;
        }
    }

    /**
     * Returns null when the text is missing or does not open with the key, so a damaged stored user
     * reads as no user.
     */
    public static String desAESCode(String content) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.i("解密失败 " + e);
            return null;
        }
    }
}
