/*
 * Adapts kernel page callbacks to an ExtendedLifecycleDispatcher: each KernelListener method
 * forwards to exactly one dispatch method, and the two error callbacks pass code and msg through
 * unchanged. It holds no state beyond the dispatcher given at construction. Every method first
 * checks PatchProxy; when that reports support for the call, it hands the call to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.neohybrid.framework.kernel;

import com.meituan.android.neohybrid.framework.lifecycle.ExtendedLifecycleDispatcher;
import com.meituan.android.neohybrid.protocol.kernel.KernelListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultKernel implements KernelListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every callback dereferences this without a check, so it must be set before the kernel
     * reports any page event.
     */
    public ExtendedLifecycleDispatcher lifecycle;

    public DefaultKernel(ExtendedLifecycleDispatcher lifecycle) {
        if (PatchProxy.isSupport(new Object[]{lifecycle}, this, changeQuickRedirect, 16196865)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle}, this, changeQuickRedirect, 16196865);
            return;
        }
        this.lifecycle = lifecycle;
    }

    @Override
    public void onPageStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16619199)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16619199);
            return;
        }
        lifecycle.dispatchDestroy();
    }

    @Override
    public void onPageError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 14030011)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 14030011);
            return;
        }
        // The dispatcher notifies plugin lifecycles first and then the container binding's
        // lifecycle, with the same code and msg.
        lifecycle.dispatchError(code, msg);
    }

    @Override
    public void onReceiveError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 7631499)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 7631499);
            return;
        }
        lifecycle.dispatchWarning(code, msg);
    }

    @Override
    public void onPageFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15587821)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15587821);
            return;
        }
        lifecycle.dispatchPrepare();
    }
}
