/*
 * Builds two fixed page URLs, an unlock-success page and a bind-phone page, each from the https
 * scheme, a production host and a path. The getters return them unchanged unless the plugin
 * environment hook reports type 3, which swaps in the matching test host and plain http.
 */
package com.meituan.passport.api.webapi;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面 URL，测试环境切换到测试域名并改用 http。
 */
public class PassportPageUrls {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String httpsScheme = "https://";

    public static final String httpScheme = "http://";

    public static final String passportHost = "login.service.example";

    public static final String passportTestHost = "login.qa-env.example";


    public static final String unlockSuccessUrl = httpsScheme + passportHost + "/useraccount/new/unlock/success";

    public static String getUnlockSuccessUrl() {
        // If a patch is registered for this method id, its dispatched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6061013)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6061013);
        }
        if (PluginManager.getInstance().getEnvironmentHook().getEnvType() == 3) {
            return unlockSuccessUrl.replace(passportHost, passportTestHost).replace(httpsScheme, httpScheme);
        }
        return unlockSuccessUrl;
    }


    // 账号页面URL
    public static final String mtaccountHost = "profile.service.example";

    public static final String mtaccountTestHost = "profile.qa-env.example";

    public static final String bindPhoneUrl = httpsScheme + mtaccountHost + "/user/bind-phone";

    public static String getBindPhoneUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8615762)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8615762);
        }
        if (PluginManager.getInstance().getEnvironmentHook().getEnvType() == 3) {
            return bindPhoneUrl.replace(mtaccountHost, mtaccountTestHost).replace(httpsScheme, httpScheme);
        }
        return bindPhoneUrl;
    }


}
