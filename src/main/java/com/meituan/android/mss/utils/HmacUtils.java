/*
 * Computes a raw HMAC-SHA1 of a string under a string key, encoding both as UTF-8.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    public static final String ALGORITHM_HMAC_SHA1 = "HmacSHA1";
    public static final String CHARSET_UTF8 = "UTF-8";

    public static byte[] hmacSha1(String str, String key) throws Exception {
        if (PatchProxy.isSupport(new Object[]{str, key}, null, changeQuickRedirect, 637978)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{str, key}, null, changeQuickRedirect, 637978);
        }

        SecretKeySpec signKey = new SecretKeySpec(key.getBytes(CHARSET_UTF8), ALGORITHM_HMAC_SHA1);
        Mac mac = Mac.getInstance(ALGORITHM_HMAC_SHA1);
        mac.init(signKey);

        // The result is the unencoded 20-byte MAC, so callers that need text must encode it
        // themselves, e.g. with FileUtils.encodeBase64. A null string or key fails with a
        // NullPointerException, and crypto provider errors propagate to the caller unchanged.
        byte[] rawHmac = mac.doFinal(str.getBytes(CHARSET_UTF8));

        return rawHmac;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
