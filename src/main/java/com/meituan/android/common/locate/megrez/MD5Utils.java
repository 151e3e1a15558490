/*
 * Computes the MD5 digest of a file as a 32-character lowercase hex string and compares it with an
 * expected value. checkMD5 checks its inputs, hands the hashing to calculateMD5, and treats a null
 * result from it as a mismatch. calculateMD5 logs each error it catches and returns null rather
 * than throwing, so neither method reports failures through exceptions.
 */
package com.meituan.android.common.locate.megrez;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MD5Utils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50f5936784a68906dda8bf79fd5e42ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50f5936784a68906dda8bf79fd5e42ec", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns true only when the expected hash is non-empty, the file is non-null, and the
     * computed digest matches ignoring case. An uppercase expected value therefore matches the
     * lowercase output of calculateMD5.
     */
    public static boolean checkMD5(String str, File file) {
        if (PatchProxy.isSupport(new Object[]{str, file}, null, changeQuickRedirect, true, "aa93b9522bbaf8fc18339508806651c3", 4611686018427387904L, new Class[]{String.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, file}, null, changeQuickRedirect, true, "aa93b9522bbaf8fc18339508806651c3", new Class[]{String.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(str) || file == null) {
            return false;
        }
        String calculateMD5 = calculateMD5(file);
        if (calculateMD5 != null) {
            return calculateMD5.equalsIgnoreCase(str);
        }
        return false;
    }

    public static String calculateMD5(File file) {
        String replace;
        InputStream inputStream;
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "fa9ab27c0cd4434d463bc73dcfef53e9", 4611686018427387904L, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "fa9ab27c0cd4434d463bc73dcfef53e9", new Class[]{File.class}, String.class);
        }
        MessageDigest messageDigest = null;
        try {
            // A failure to get the MD5 algorithm is logged and leaves messageDigest null, which
            // ends the method with a null result below.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log(e);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
        if (messageDigest == null) {
            return null;
        }
        try {
            // An unopenable file, such as a missing one, is logged and also yields null.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            inputStream = null;
            LogUtils.log(e);
        } catch (Throwable t) {
            inputStream = null;
            LogUtils.log(t);
        }
        if (inputStream == null) {
            return null;
        }
        // Reads the file in 8192-byte chunks, so memory use does not grow with file size. The loop
        // stops as soon as read returns zero or -1.
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
            byte[] digest = messageDigest.digest();
            // BigInteger with signum 1 reads the digest as a non-negative number, and toString(16)
            // drops leading zeros. The %32s format left-pads the text with spaces to 32
            // characters, and replace turns those spaces into '0'. Example: a digest whose first
            // byte is 0x0a gives 31 hex digits, and one leading '0' is restored.
            replace = String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (Throwable t) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.log(e);
            }
            return null;
        }
        // On success the stream is closed here. A close failure is only logged, and the computed
        // hash is still returned.
        try {
            inputStream.close();
        } catch (IOException e) {
            LogUtils.log(e);
        }
        return replace;
    }
}
