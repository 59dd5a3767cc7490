/*
 * Builds one DES encrypting and one DES decrypting Cipher from the same string key. The
 * constructor does this with the built-in key, and initCiphers can be called again to rebuild both
 * from another key.
 */
package com.valdania.pedometer.utils.security;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密类
 */
public class DesCipher {
    private static String tag = "national";
    private Cipher encryptor = null;
    private Cipher decryptor = null;
    private String secretKey = "YOUR_DES_KEY";

    public DesCipher() {
        secretKey = "YOUR_DES_KEY";
        initCiphers(secretKey);
    }

    public void initCiphers(String strkey) {
        Key key = null;
        try {
            key = toDesKey(strkey.getBytes());

            encryptor = Cipher.getInstance("DES");
            encryptor.init(Cipher.ENCRYPT_MODE, key);

            decryptor = Cipher.getInstance("DES");
            decryptor.init(Cipher.DECRYPT_MODE, key);

        } catch (Exception e) {
        }
    }

    /**
     * Always yields an 8-byte key: longer input is cut after byte 8, and shorter input is
     * zero-filled, e.g. 5 bytes fill indices 0-4 and leave 5-7 at 0.
     */
    private Key toDesKey(byte[] buffer) throws Exception {
        byte[] bs = new byte[8];

        for (int i = 0; i < buffer.length && i < bs.length; i++) {
            bs[i] = buffer[i];
        }

        return new SecretKeySpec(bs, "DES");
    }
}
