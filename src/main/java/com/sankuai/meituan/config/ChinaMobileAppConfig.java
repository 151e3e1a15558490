/*
 * Gives the ChinaMobileHook its app id, secret, type "1" and icon. getAppId and getAppSecret
 * delegate to final loader methods. Each getter and each loader has its own patch id, so a patch
 * can replace either the getter or the loader behind it.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.ChinaMobileHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChinaMobileAppConfig implements ChinaMobileHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * None of these four constants is read by the methods here. The loaders return their own
     * literals, so changing a constant does not change what the hook reports.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    public static final String DEFAULT_APP_SECRET = "YOUR_APP_SECRET";

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7506512)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7506512);
        }
        // A patched loadAppId also changes this result, unless this getter is patched itself.
        return loadAppId();
    }

    @Override
    public String getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6955477)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6955477);
        }
        // The type value "1" differs from the "0" and "2" returned by the other passport hooks in
        // this package.
        return "1";
    }

    @Override
    public String getAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14187605)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14187605);
        }
        return loadAppSecret();
    }

    @Override
    public int getIconResId() {
        return R.drawable.passport_chinamobile_app_icon;
    }

    /**
     * Declared final so subclasses cannot replace it. A patch is the only override path.
     */
    public final String loadAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12421228)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12421228);
        }
        return "YOUR_APP_SECRET";
    }

    public final String loadAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10245306)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10245306);
        }
        return "YOUR_APP_ID";
    }
}
