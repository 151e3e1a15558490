/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both methods use the key's UTF-8 bytes as the cipher key and also as the IV. The
 * key must therefore encode to exactly 16 bytes, because CBC needs a 16-byte IV and other lengths
 * make init throw.
 */
package com.meituan.passport.plugins;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paybase.utils.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AesUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * aes解密
     *
     * @param encryptContent 待解密的内容
     * @param sKey           密钥
     */
    public static String decryptAes(String encryptContent, String sKey) {
        if (PatchProxy.isSupport(new Object[]{encryptContent, sKey}, null, changeQuickRedirect, 7010540)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encryptContent, sKey}, null, changeQuickRedirect, 7010540);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(sKey.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey.getBytes("utf-8"), "AES"), iv);
            // Any failure is caught and turns into a null return, including a null key, bad Base64
            // or a wrong key that breaks the padding.
            byte[] c = cipher.doFinal(Base64Utils.decode(encryptContent));
            return new String(c, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * aes加密
     *
     * @param content 待加密的内容
     * @param sKey    密钥
     */
    public static String encryptAes(String content, String sKey) {
        if (PatchProxy.isSupport(new Object[]{content, sKey}, null, changeQuickRedirect, 8866557)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content, sKey}, null, changeQuickRedirect, 8866557);
        }
        if (content == null || sKey == null) {
            return null;
        }
        byte c[] = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(sKey.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes("utf-8"), "AES"), iv);
            // For a 16-byte key k, decryptAes(encryptAes(s, k), k) gives back s, because both
            // sides derive the same key and IV from k.
            c = cipher.doFinal(content.getBytes("utf-8"));
        } catch (Exception e) {
        }
        return Base64Utils.encode(c);
    }

}
