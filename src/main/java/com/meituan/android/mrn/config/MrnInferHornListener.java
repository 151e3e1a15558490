/*
 * Registers a single listener with InferHorn and answers its question about whether annotation
 * checks should throw by reading MRNCommonConfig.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnInferHornListener implements com.facebook.infer.horn.InferHornListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the unlocked first check sees a write made inside the lock by another thread.
     */
    public static volatile boolean initialized = false;

    public static void registerListener() {
        // When PatchProxy reports support for this method, the call is forwarded and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect, 2371112)) {
            PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect, 2371112);
            return;
        }

        if (initialized) {
            return;
        }

        synchronized (MrnInferHornListener.class) {
            // Checked again under the class lock so that two racing callers register only one
            // listener.
            if (initialized) {
                return;
            }

            com.facebook.infer.horn.InferHorn.registerListener(new MrnInferHornListener());
            initialized = true;
        }
    }

    @Override
    public boolean isAnnotationThrowExceptionEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect, 13861481)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect, 13861481);
        }

        // Each query is read from the config singleton rather than kept in this listener.
        return MRNCommonConfig.getInstance().isAnnotationThrowExceptionEnabled();
    }
}
