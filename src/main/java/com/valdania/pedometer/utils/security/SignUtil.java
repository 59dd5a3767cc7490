/*
 * Computes the request signature: the MD5 digest of data with key appended, as 32 lowercase hex
 * digits, two for each of the 16 digest bytes.
 */
package com.valdania.pedometer.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名
 */
public class SignUtil {

    /**
     * 签名: data 后接 key 的 MD5, 小写十六进制
     */
    public static String sign(String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((data + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask turns a negative byte such as -1 into 255, which prints as ff;
                // %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
