/*
 * Lowercase hexadecimal encoding and MD5 hashing, used to build short random identifiers. randomId
 * hashes a fresh UUID with md5, which digests the text and hands the 16-byte result to toHex;
 * toHex covers the whole array through toHexRange, which writes two characters per byte with
 * appendHexByte.
 */
package com.meituan.android.sakbus.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class HashUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static void appendHexByte(byte b, StringBuffer stringBuffer) {
        Object[] objArr = {new Byte(b), stringBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12531431)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12531431);
            return;
        }
        char[] cArr = HEX_DIGITS;
        // Masking with 240 before shifting drops the sign bits a negative byte gains when promoted
        // to int: for 0xA7 (-89) the high nibble is 10, giving 'a', and the low nibble 7 gives
        // '7', so "a7".
        stringBuffer.append(cArr[(b & 240) >> 4]);
        stringBuffer.append(cArr[b & 15]);
    }

    /**
     * Encodes i2 bytes starting at offset i into a buffer pre-sized to two chars per byte; a range
     * past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static String toHexRange(byte[] bArr, int i, int i2) {
        Object[] objArr = {bArr, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7233626)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7233626);
        }
        StringBuffer stringBuffer = new StringBuffer(i2 * 2);
        int i3 = i + i2;
        while (i < i3) {
            appendHexByte(bArr[i], stringBuffer);
            i++;
        }
        return stringBuffer.toString();
    }

    public static String randomId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3028446)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3028446);
        }
        try {
            String md5 = md5(UUID.randomUUID().toString());
            // Keeps the second half of the 32-character MD5 hex, giving 16 hex characters; if md5
            // returns null, the NullPointerException from length() is caught and "unknown"
            // returned.
            return md5.substring(md5.length() / 2);
        } catch (Exception unused) {
            return "unknown";
        }
    }

    public static String md5(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10406153)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10406153);
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned when the MD5 algorithm is unavailable, after its stack trace is
        // printed.
        if (messageDigest == null) {
            return null;
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that encoding; a null text throws NullPointerException.
        messageDigest.update(text.getBytes());
        return toHex(messageDigest.digest());
    }

    public static String toHex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null array throws NullPointerException on bytes.length; a 16-byte digest yields 32
        // characters.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9453691) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9453691) : toHexRange(bytes, 0, bytes.length);
    }
}
