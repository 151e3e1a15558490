/*
 * Fills AppInfo with fixed values: scheme "iapp", a constant host string and no auth token.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.AppInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAppInfo implements AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultAppInfo() {
    }

    @Override
    public String getScheme() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4967318) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4967318) : "iapp";
    }

    @Override
    public String getAuthToken() {
        // Always null, so callers must handle a missing token.
        return null;
    }

    @Override
    public String getHost() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 14055482) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 14055482) : "www.host.example";
    }
}
