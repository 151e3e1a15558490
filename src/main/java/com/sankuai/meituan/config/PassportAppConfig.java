/*
 * Supplies the PassportAppHook with a fixed identity: app id, app secret, type "2" and an icon.
 * Each string getter returns its literal unless a patch overrides it.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.PassportAppHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportAppConfig implements PassportAppHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The getters return their own literals and do not read these fields, so the two stay in step
     * only if both are edited together.
     */
    public static final String appId = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11435587)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11435587);
        }
        return "YOUR_APP_ID";
    }

    @Override
    public String getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2351873)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2351873);
        }
        // Type "2" sets this hook apart from AppSecretConfig ("0") and ChinaMobileAppConfig ("1").
        return "2";
    }

    @Override
    public String getAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1750053)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1750053);
        }
        return "YOUR_APP_SECRET";
    }

    @Override
    public int getIconResId() {
        // This method has no patch check. It returns the same drawable used by the other hooks in
        // this package.
        return R.drawable.passport_chinamobile_app_icon;
    }
}
