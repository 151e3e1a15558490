/*
 * Computes MD5 hashes, turning the checked missing-algorithm exception into an unchecked
 * RuntimeException.
 */
package com.meituan.android.edfu.cvlog.netservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }

    }

    public static MessageDigest getMd5Digest() {
        return getMessageDigest("MD5");
    }

    public static byte[] md5(byte[] data) {
        // Each call fetches a new digest, so no digest state is shared between callers; an empty
        // array still yields 16 bytes.
        return getMd5Digest().digest(data);
    }
}
