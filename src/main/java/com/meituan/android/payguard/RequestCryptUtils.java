package com.meituan.android.payguard;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the encrypted fields of a payment response, with the key of its request.
 */
public final class RequestCryptUtils {
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private RequestCryptUtils() {
    }

    /**
     * Decrypts each Base64 text in data with key; the result has one plain text per input.
     */
    public static String[] decrypt(String key, String[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        String[] result = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = new String(cipher.doFinal(Base64.decode(data[i], Base64.NO_WRAP)), "UTF-8");
        }
        return result;
    }
}
