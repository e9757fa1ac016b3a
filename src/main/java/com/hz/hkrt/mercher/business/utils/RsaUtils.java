/*
 * Encrypts short byte arrays with a built-in RSA public key. getPublicKey decodes the embedded key
 * on every call, and encrypt runs one PKCS#1 v1.5 block through a new Cipher.
 */
package com.hz.hkrt.mercher.business.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密工具（密码加密后提交，服务端持有私钥）
 */
public class RsaUtils {
    /**
     * 公钥，X.509格式Base64
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk4y7bB41iO5gaHLwTSl0QleQq/B7lJJ/iJ7wKkKoza19DOLDpETiP3NycD69W/IWrsyfN2Z4bG+Z3fCQt3SW/DfRxzHe7UGtvkGvaxzfGlqBcwlqQ68siWii8nzetCq79NFMbYMO7UAAnyoT1afS3C+R+sTSL24kyjH2wxx+uyf3U/ip/xS5mw17FsjyuSjucjJsK3kNBBw0Des12b/DS02Pz8bR/JNix0u0WjW8NwFNK6BvUd2aVpBYpq1BXTRwsk8Z0yXPT3lof7ddafVn6wwKLGcSv82ELbLzAgYS9t3ratSOsm1xr5YwnA2ocf5sZB4Lr8eM3efOkVoFNcPYRQIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey getPublicKey() throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding adds random bytes, so the same input encrypts differently each time. Data
        // longer than the key's byte length minus 11 makes doFinal throw.
        return cipher.doFinal(data);
    }
}
