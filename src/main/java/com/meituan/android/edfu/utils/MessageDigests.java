/*
 * Looks up MessageDigest instances by algorithm name. getMd5Digest fixes the name to MD5, and md5
 * hashes a whole byte array in one call, returning the 16-byte digest.
 */
package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigests {
    public static MessageDigest getDigest(String MD5) {
        if (PatchProxy.isSupport(new Object[]{MD5}, null, changeQuickRedirect, 299153)) {
            return (MessageDigest) PatchProxy.accessDispatch(new Object[]{MD5}, null, changeQuickRedirect, 299153);
        } else {
            try {
                // The parameter is the algorithm name whatever it is called, e.g. "SHA-256". Each
                // call returns a new digest object, so callers share no hashing state.
                return MessageDigest.getInstance(MD5);
            } catch (NoSuchAlgorithmException e) {
                // The checked exception becomes an unchecked RuntimeException that keeps only the
                // message text, not the original cause.
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    public static MessageDigest getMd5Digest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11822214)) {
            return (MessageDigest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11822214);
        } else {
            return getDigest("MD5");
        }
    }

    public static byte[] md5(byte[] stringBytes) {
        if (PatchProxy.isSupport(new Object[]{stringBytes}, null, changeQuickRedirect, 673199)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{stringBytes}, null, changeQuickRedirect, 673199);
        } else {
            // A fresh digest is used per call. An empty array still yields a 16-byte result.
            return getMd5Digest().digest(stringBytes);
        }
    }

    /**
     * Static patch hook read by PatchProxy.isSupport in every method; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
