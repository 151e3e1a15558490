package com.meituan.passport.plugins;

/**
 * Lets the host change steps of the sign-in. The host replaces it through PluginManager; by
 * default every step runs.
 */
public class LoginHook {
    /**
     * True skips the operator's one-tap phone bind, so the bind starts with the SMS page.
     */
    public boolean skipOperatorBind() {
        return false;
    }
}
