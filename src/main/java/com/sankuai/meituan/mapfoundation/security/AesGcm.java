/*
 * Encrypts and decrypts strings with AES-GCM. The text is UTF-8 encoded and the key is reshaped by
 * StringCodec.formatKey, then both go through crypt. The result is carried as Base64 without line
 * breaks. Decryption only succeeds on output that encrypt produced with the same key, since crypt
 * derives all its parameters from the formatted key.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 256 GCM No Padding
 */
public final class AesGcm {

    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public static String encrypt(String text, String key) throws Exception {
        // A null text throws NullPointerException, and an empty or null key becomes "" after
        // formatKey, which SecretKeySpec rejects. For example, 5 bytes of text plus 16 tag bytes
        // give 21 bytes, which encode to 28 Base64 characters.
        return encodeBase64(crypt(text.getBytes(StandardCharsets.UTF_8),
                StringCodec.formatKey(key).getBytes(StandardCharsets.UTF_8),
                Cipher.ENCRYPT_MODE));
    }

    public static String decrypt(String text, String key) throws Exception {
        return new String(crypt(decodeBase64(text),
                StringCodec.formatKey(key).getBytes(StandardCharsets.UTF_8),
                Cipher.DECRYPT_MODE),
                StandardCharsets.UTF_8);
    }

    public static String decryptWithFormattedKey(String text, String key) throws Exception {
        // formatKey runs here and again inside decrypt, so the key is reshaped twice.
        return decrypt(text, StringCodec.formatKey(key));
    }

    // The key bytes also serve as the GCM IV.
    public static byte[] crypt(byte[] content, byte[] key, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        // 128 is the authentication tag length in bits; an ASCII key from formatKey gives 32
        // bytes, which makes an AES-256 key.
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, keySpec, gcmParameterSpec);
        return cipher.doFinal(content);
    }

    public static byte[] decodeBase64(String text) {
        return TextUtils.isEmpty(text) ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }

}
