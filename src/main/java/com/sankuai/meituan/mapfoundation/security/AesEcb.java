package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ECB PKCS5Padding
 */
public final class AesEcb {

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Encrypts the given plain text with provided key.
     *
     * @param plainText Input text which is to be encrypted
     * @param key       AES encryption key
     * @return Base64 encoded cipher text
     */
    public static String encrypt(String plainText, String key) {
        return TextUtils.isEmpty(plainText) ? null : StringCodec.encodeBase64(encryptBytes(plainText, key));
    }

    public static byte[] encryptBytes(String plainText, String key) {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts the given cipher text with provided key.
     *
     * @param cipherText Base64 encoded input text which is to be decrypted
     * @param key        AES encryption key
     * @return plain text
     */
    public static String decrypt(String cipherText, String key) {
        return TextUtils.isEmpty(cipherText) ? null : decryptBytes(StringCodec.decodeBase64(cipherText), key);
    }

    public static String decryptBytes(byte[] cipherText, String key) {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(cipherText));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

}
