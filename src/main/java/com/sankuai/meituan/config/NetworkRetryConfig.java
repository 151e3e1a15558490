/*
 * Configures the passport NetworkHook with a call factory built by ContainerHost under the name
 * "oknv", and with a retry count that can be changed.
 */
package com.sankuai.meituan.config;

import com.meituan.android.singleton.ContainerHost;
import com.meituan.passport.plugins.NetworkHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

public class NetworkRetryConfig extends NetworkHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No range is enforced. The setter accepts any int, including zero and negative values.
     */
    public int retryCount;
    public NetworkRetryConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2359843)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2359843);
            return;
        }
        // The default of 1 is set only when the constructor is not patched. On the patched path
        // the field keeps Java's default of 0.
        this.retryCount = 1;
    }

    @Override // com.meituan.passport.plugins.NetworkHook
    public RawCallFactory getCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7248565)) {
            return (RawCallFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7248565);
        }
        // A new factory is requested from ContainerHost on every call. It is not cached here.
        return ContainerHost.createCallFactory("oknv");
    }

    @Override // com.meituan.passport.plugins.NetworkHook
    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
