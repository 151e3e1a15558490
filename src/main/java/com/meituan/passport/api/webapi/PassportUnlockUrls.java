/*
 * Returns the unlock verification page URL, choosing host and scheme from the environment type
 * reported by the plugin hook. Types 2 and 3 each get their own host over http, and every other
 * type gets the production https URL.
 */
package com.meituan.passport.api.webapi;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 解锁场景使用的 yoda 页面 URL，预发与测试环境切换到对应域名并改用 http。
 */
public class PassportUnlockUrls {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String httpsScheme = "https://";

    public static final String httpScheme = "http://";

    public static final String passportHost = "login.service.example";

    public static final String passportTestHost = "login.qa-env.example";

    public static final String passportStHost = "login.stage-env.example";


    public static final String unlockYodaUrl = httpsScheme + passportHost + "/useraccount/new/unlock/yoda";

    public static String getUnlockYodaUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14915417)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14915417);
        }
        switch (PluginManager.getInstance().getEnvironmentHook().getEnvType()) {
            case 2:
                return unlockYodaUrl.replace(passportHost, passportStHost).replace(httpsScheme, httpScheme);
            case 3:
                return unlockYodaUrl.replace(passportHost, passportTestHost).replace(httpsScheme, httpScheme);
            default:
                return unlockYodaUrl;
        }
    }
}
