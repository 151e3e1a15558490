/*
 * Fixed login defaults: auto-fill is the only flag enabled, with a 5000 ms timeout, at most 6
 * retries and retry mode 0.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;

public class LoginOptions {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Deprecated
    public boolean isLegacyFlowEnabled() {
        return false;
    }

    @Deprecated
    public boolean isLegacyAuthEnabled() {
        return false;
    }

    public boolean isAutoFillEnabled() {
        return true;
    }

    public boolean isSmsLoginEnabled() {
        return false;
    }

    public boolean isFaceLoginEnabled() {
        return false;
    }

    public boolean isAccountLoginEnabled() {
        return false;
    }

    @Deprecated
    public boolean isOldUiEnabled() {
        return false;
    }

    /**
     * Each getter returns a constant, so changing a value means overriding that method.
     */
    public int getTimeoutMillis() {
        return 5000;
    }

    public int getMaxRetry() {
        return 6;
    }

    public int getRetryMode() {
        return 0;
    }
}
