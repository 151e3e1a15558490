/*
 * Supplies the passport AppSecretHook with a fixed identity: app id, app secret, type "0" and an
 * icon. Each string getter returns its literal unless a patch overrides it.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.AppSecretHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppSecretConfig implements AppSecretHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These constants hold the same literals the getters return. The getters do not read them, so
     * editing one place does not change the other.
     */
    public static final String appId = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13148510)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13148510);
        }
        return "YOUR_APP_ID";
    }

    @Override
    public String getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8097801)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8097801);
        }
        // Type "0" tells this hook apart from ChinaMobileAppConfig ("1") and PassportAppConfig
        // ("2").
        return "0";
    }

    @Override
    public String getAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15602255)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15602255);
        }
        return "YOUR_APP_SECRET";
    }

    @Override
    public int getIconResId() {
        // This method has no patch check. It uses the same drawable as the other hooks in this
        // package.
        return R.drawable.passport_chinamobile_app_icon;
    }
}
