/*
 * Java side of native candy routines. The three native methods take a context and a byte payload,
 * and two static wrappers gate them on MTGuard.selfExceptionCheck. getCandyDataWithKeyForJava
 * returns null when that check fails or the payload is null or empty; otherwise it returns the
 * native result for the payload and key. ClientKey fills the shared static Client_KEY once and
 * keeps it for later calls. A failure is logged and leaves it null, so a later call tries again.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CandyJni {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until ClientKey succeeds, after which ClientKey does nothing. The field is not
     * synchronized, so concurrent first calls may each compute it.
     */
    public static String Client_KEY;

    public static native String CandyClientKey(Object context, byte[] data, String key);

    public static native String getCandyData(Object context, byte[] data);

    public static native String getCandyDataWithKey(Object context, byte[] data, String key);

    public CandyJni() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51568482b14c6f1ab0c1e541e24d3d9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51568482b14c6f1ab0c1e541e24d3d9a", new Class[0], Void.TYPE);
        }
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e05e12d5c90d354e0a2252688a8e8f4d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e05e12d5c90d354e0a2252688a8e8f4d", new Class[0], Void.TYPE);
        } else {
            // Without a patch, the key starts null so that the first ClientKey call computes it.
            Client_KEY = null;
        }
    }

    public static String getCandyDataWithKeyForJava(Context context, byte[] bytes, String signatureKey) {
        if (PatchProxy.isSupport(new Object[]{context, bytes, signatureKey}, null, changeQuickRedirect, true, "8806cdcfdd305bd7b7224b07a9fb85e3", 4611686018427387904L, new Class[]{Context.class, byte[].class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, bytes, signatureKey}, null, changeQuickRedirect, true, "8806cdcfdd305bd7b7224b07a9fb85e3", new Class[]{Context.class, byte[].class, String.class}, String.class);
        } else if (!MTGuard.selfExceptionCheck() || bytes == null || bytes.length == 0) {
            return null;
        } else {
            return getCandyDataWithKey(context, bytes, signatureKey);
        }
    }

    public static void ClientKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6b2b2f7fd0e6fb47d5c185b88384f2c3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6b2b2f7fd0e6fb47d5c185b88384f2c3", new Class[]{Context.class}, Void.TYPE);
        } else if (MTGuard.selfExceptionCheck() && Client_KEY == null) {
            try {
                // Catching Throwable also covers errors such as UnsatisfiedLinkError from the
                // native call, and the key then stays null.
                Client_KEY = CandyClientKey(context, "MTDP".getBytes(), "MTDP");
            } catch (Throwable t) {
                MTGuardLog.error(t);
            }
        }
    }
}
