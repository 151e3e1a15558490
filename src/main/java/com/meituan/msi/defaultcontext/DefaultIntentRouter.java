/*
 * Accepts every api and target and returns the given Intent unchanged, so routing never rejects or
 * rewrites a launch.
 */
package com.meituan.msi.defaultcontext;

import android.content.Intent;

import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.IntentRouter;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultIntentRouter implements IntentRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultIntentRouter() {
    }

    @Override
    public boolean isRoutable(String api, String packageName) {
        return true;
    }

    @Override
    public Intent route(String api, Intent intent, String packageName) throws MsiException {
        // The declared MsiException is never thrown here.
        return intent;
    }
}
