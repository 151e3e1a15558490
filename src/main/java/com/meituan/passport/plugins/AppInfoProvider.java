/*
 * Supplies the host app's name, id and secret, and the drawable resource for its icon.
 */
package com.meituan.passport.plugins;

import android.support.annotation.DrawableRes;

public interface AppInfoProvider {
    String getAppName();

    String getAppId();

    @DrawableRes
    int getIconRes();

    String getAppSecret();
}
