/*
 * Static helpers for the cache code: null-tolerant equality, closing a resource while dropping
 * checked exceptions, and hashing a string key to a hex MD5 digest. Each method first asks
 * PatchProxy whether changeQuickRedirect supplies a replacement, and if so returns the dispatched
 * result instead of running its own body.
 */
package com.sankuai.meituan.retrofit2.cache.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

// Extracted from OkHttp.
public final class Util {
    /**
     * Shared by all three methods as the target PatchProxy consults before each body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean equal(Object obj1, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj1, obj2}, null, changeQuickRedirect, true, "bf8cfbd4cef7d80f077388abf22a6b6a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj1, obj2}, null, changeQuickRedirect, true, "bf8cfbd4cef7d80f077388abf22a6b6a")).booleanValue();
        }
        // The identity check makes two nulls equal; a null obj1 with a non-null obj2 gives false
        // without calling equals.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Closes {@code closeable}, ignoring any checked exceptions. Does nothing
     * if {@code closeable} is null.
     */
    public static void closeQuietly(Closeable closeable) {

        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, "e0c6c91f96891f0c5fe842642d473d61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, "e0c6c91f96891f0c5fe842642d473d61");
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                // Unchecked exceptions still propagate; only checked ones from close are dropped.
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static String md5Hex(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "0532d59b2916c9307dcc1ed956d00e40", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "0532d59b2916c9307dcc1ed956d00e40");
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The UTF-8 bytes always digest to 16 bytes, so any key maps to a 32-character
            // lowercase hex string.
            byte[] md5bytes = md.digest(key.getBytes("UTF-8"));
            return ByteString.of(md5bytes).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions become an AssertionError because every Java platform must
            // provide MD5 and UTF-8.
            throw new AssertionError(e);
        }
    }
}
