/*
 * Gates topic registration on initialization: init stores the PikeDispatcher singleton, and
 * register and unregister forward to PikeDispatcher's static listener methods only once that has
 * happened. Before init they return without doing anything, so listeners registered too early are
 * lost and must be registered again.
 */
package com.meituan.android.qcsc.business.ws.pike;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves only as a flag for whether init has run; every read and write here happens under the
     * PikeManager class lock.
     */
    public static PikeDispatcher instance;

    /**
     * Idempotent: later calls keep the first dispatcher.
     */
    public static void init() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6185663)) {
            synchronized (PikeManager.class) {
                if (instance == null) {
                    instance = PikeDispatcher.getInstance();
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6185663);
    }

    public static void register(@NonNull String topic, @NonNull MessageListener listener) {
        Object[] objArr = {topic, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1133054)) {
            // Only the null check runs under the lock; the forward to PikeDispatcher happens after
            // the lock is released.
            synchronized (PikeManager.class) {
                if (instance == null) {
                    return;
                }
            }
            PikeDispatcher.addListener(topic, listener);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1133054);
    }

    public static void unregister(@NonNull String topic) {
        Object[] objArr = {topic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5226095)) {
            synchronized (PikeManager.class) {
                if (instance == null) {
                    return;
                }
            }
            PikeDispatcher.removeListener(topic);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5226095);
    }
}
