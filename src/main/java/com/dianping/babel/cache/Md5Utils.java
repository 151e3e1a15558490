/*
 * Computes lowercase hexadecimal MD5 digests of raw bytes, or of a string's bytes in the platform
 * default charset. It returns null for null input or when the MD5 algorithm is not available.
 */
package com.dianping.babel.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ALGORITHM = "MD5";

    public static String md5Hex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12131996)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12131996);
        }
        if (bytes == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            for (byte b : digest.digest()) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example,
                // byte -16 becomes 240, written as f0.
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                // Adds a leading zero below 16 so each byte gives exactly two characters, and the
                // 16-byte digest gives 32; byte 10 becomes 0a.
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static String md5(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1851967)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1851967);
        }
        if (str == null) {
            return null;
        }
        return md5Hex(str.getBytes());
    }
}
