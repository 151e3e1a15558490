package com.meituan.passport.plugins;

import android.content.Context;

/**
 * The host's privacy mode: while it is on, passport offers no recommended account.
 */
public abstract class PrivacyPlugin {

    public abstract boolean isPrivacyMode(Context context);
}
