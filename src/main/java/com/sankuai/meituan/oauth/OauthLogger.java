/*
 * Provides a lazily created shared instance and a static helper that writes OAuth warnings to the
 * Logan network log. Each method first asks PatchProxy whether a redirect is installed in
 * changeQuickRedirect; if so, it returns the dispatched result and skips its own body.
 */
package com.sankuai.meituan.oauth;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthLogger {

    public static final String TAG = "Oauth";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static OauthLogger instance = null;

    public static OauthLogger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13105831)) {
            return (OauthLogger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13105831);
        }
        // Created on the first call and reused afterwards; logWarning is static and never reads
        // it.
        if (instance == null) {
            instance = new OauthLogger();
        }
        return instance;
    }

    public static void logWarning(String event, String result, String msg) {
        if (PatchProxy.isSupport(new Object[]{event, result, msg}, null, changeQuickRedirect, 15168897)) {
            PatchProxy.accessDispatch(new Object[]{event, result, msg}, null, changeQuickRedirect, 15168897);
        } else {
            // Joins the fields with ", " behind the tag, so event "login", result "fail" and msg
            // "x" give "Oauth, login, fail, x".
            Logan.w(TAG + ", " + event + ", " + result + ", " + msg, 3);
        }
    }
}
