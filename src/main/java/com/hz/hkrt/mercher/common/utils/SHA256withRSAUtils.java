package com.hz.hkrt.mercher.common.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Signs text with an RSA private key that is given as a Base64 PKCS#8 string.
 */
public class SHA256withRSAUtils {
    /**
     *  使用 base64 解码私钥
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static PrivateKey decodePrivateKey(String privateKey) {
        // Stays null if Base64 decoding or key parsing fails. The exception is only printed, so
        // callers get null rather than an error.
        PrivateKey privateK = null;
        //base64解码后的私钥
        try {
            byte[] privateBytes = Base64.getDecoder().decode(privateKey);
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(privateBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateK = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateK;
    }


    /**
     * 使用私钥对数据做 SHA256withRSA 签名, 结果转成 base64 字符串
     * @param privateKey  私钥
     * @return 签名后的值
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String signWithSha256Rsa(String privateKey,String sourceData) {
        String signS = null;
        try {
            // A null key from bad input makes initSign fail, and the catch below throws that on to
            // the caller.
            PrivateKey privateK = decodePrivateKey(privateKey);
            //实例化Signature  签名实例对象
            Signature signature = Signature.getInstance("SHA256withRSA");
            //初始化Signature
            signature.initSign(privateK);
            //更新
            signature.update(sourceData.getBytes());
            //签名得到byte[]
            byte[] sign = signature.sign();
            System.out.println("base64之前："+new String(sign));
            signS = Base64.getEncoder().encodeToString(sign);
            System.out.println("===签名结果："+signS);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("SHA256withRSA signing failed", e);
        }

        return signS;
    }
}
