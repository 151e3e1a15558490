/*
 * Shares one Gson through a lazily built singleton, using double-checked locking on the volatile
 * instance field. The constructor creates the Gson unless PatchProxy reports a redirect; in that
 * case gson stays null and getGson returns null.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ABTestGsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ABTestGsonHolder instance;
    public Gson gson;

    public ABTestGsonHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7783861)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7783861);
        } else {
            this.gson = new Gson();
        }
    }

    public static ABTestGsonHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 13310100)) {
            return (ABTestGsonHolder) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 13310100);
        } else {
            if (instance == null) {
                synchronized (ABTestGsonHolder.class) {
                    if (instance == null) {
                        instance = new ABTestGsonHolder();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns the same Gson object on every call to a given holder, so all callers share its
     * configuration.
     */
    public Gson getGson() {
        return this.gson;
    }
}
