/*
 * Pairs an enabled flag with a string key. It is the result type handed to FavoriteCallback and
 * returned by the deprecated FavoriteApi queries.
 */
package com.sankuai.android.favorite.rx.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavoriteOption {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;
    public String key;

    public FavoriteOption(boolean enabled, String key) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : (byte) 0), key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a redirect is registered, the patched code runs instead and both fields keep their
        // defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8748058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8748058);
            return;
        }
        this.enabled = enabled;
        this.key = key;

    }
}
