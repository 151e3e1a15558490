package com.meituan.android.yoda.model.behavior.tool;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.yoda.util.CryptoUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's fields and encrypts the behaviour token. The signature is the SHA-256 of the
 * fields sorted by name as "k=v&..." (a guess); the verification server's key for the token is
 * not in the build, so the token goes in the simple encoding only (Base64).
 */
public final class TokenSigner {

    private TokenSigner() {
    }

    public static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            return MTGuard.toHex(MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String text) {
        return CryptoUtils.encode(text);
    }
}
