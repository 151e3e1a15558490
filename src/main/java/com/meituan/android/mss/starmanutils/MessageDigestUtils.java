/*
 * Computes MD5 hex strings while reusing MessageDigest instances: md5 takes one from a small pool
 * through acquireDigest, hashes with it, resets it and hands it back through releaseDigest. Every
 * method first offers the call to PatchProxy and, when a redirect is supported, returns the
 * dispatched result instead of running its own body. Reads and writes of the pool are guarded by
 * the class monitor.
 */
package com.meituan.android.mss.starmanutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public class MessageDigestUtils {

    public static final int MAX_POOL_SIZE = 5;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cache up to 5 {@link MessageDigest} objects.
     */
    public static final LinkedList<MessageDigest> digestPool = new LinkedList<>();

    public static String md5(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 12109120)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 12109120);
        }
        String result;
        MessageDigest digest = acquireDigest();
        if (digest != null) {
            digest.update(msg.getBytes());
            // Signum 1 makes the digest a non-negative number, and toString(16) drops leading zero
            // digits, so a hash whose first byte is 0x0f gives 31 hex characters rather than 32.
            result = new BigInteger(1, digest.digest()).toString(16);
            digest.reset();
        } else {
            // Without an MD5 instance the result is the decimal String.hashCode instead, so "a"
            // gives "97".
            result = String.valueOf(msg.hashCode());
        }
        if (digest != null) {
            releaseDigest(digest);
        }
        return result;
    }

    public static MessageDigest acquireDigest() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8401065)) {
            return (MessageDigest) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8401065);
        }
        MessageDigest digest = null;
        synchronized (MessageDigestUtils.class) {
            if (!digestPool.isEmpty()) {
                digest = digestPool.poll();
            }
        }
        // A new instance is created outside the lock; if MD5 is unavailable the exception is
        // printed and null is returned.
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    public static void releaseDigest(MessageDigest digest) {
        if (PatchProxy.isSupport(new Object[]{digest}, null, changeQuickRedirect, 2726221)) {
            PatchProxy.accessDispatch(new Object[]{digest}, null, changeQuickRedirect, 2726221);
            return;
        }
        synchronized (MessageDigestUtils.class) {
            if (digestPool.size() >= MAX_POOL_SIZE) {
                return;
            }
            // Pushing to the head while acquireDigest polls from the head makes the pool last-in
            // first-out; once five digests are held, extras are dropped.
            digestPool.push(digest);
        }
    }
}
