/*
 * Holds a source of UuidProvider that other code installs through setProvider; get returns null
 * until one is installed.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.common.util.net.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Lazy<UuidProvider> provider;

    public static void setProvider(Lazy<UuidProvider> lazy) {
        provider = lazy;
    }

    public static UuidProvider get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12836097)) {
            return (UuidProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12836097);
        }
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if setProvider runs in between.
        Lazy<UuidProvider> lazy = provider;
        if (lazy != null) {
            return lazy.get();
        } else {
            return null;
        }
    }
}
