/*
 * Supplies payment environment values. Each method is guarded by the same PatchProxy redirect
 * check. Version, host and login token come from the PayConfig singleton, and the set value comes
 * from PaySetUtils.
 */
package com.meituan.android.pay.base.context;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.set.PaySetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayEnvInfoImpl implements PayEnvInfo {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not read by getHost, which returns PayConfig's host instead.
     */
    public static final String HOST_URL = "https://pay.example";

    @Override
    public String getPayVersion2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4243724)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4243724);
        }
        return PayConfig.getInstance().getPayVersion();
    }

    @Override
    public String getHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4736510)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4736510);
        }
        // The host is whatever PayConfig currently holds. It is read on every call, not cached
        // here.
        return PayConfig.getInstance().getHost();
    }

    @Override
    public String getSetValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15021892)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15021892);
        }
        return PaySetUtils.getSetValue();
    }

    @Override
    public String getLoginToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3888974)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3888974);
        }
        // Chains through getAccountLogin. If PayConfig returns no account login object, this line
        // throws NullPointerException.
        return PayConfig.getInstance().getAccountLogin().getToken();
    }
}
