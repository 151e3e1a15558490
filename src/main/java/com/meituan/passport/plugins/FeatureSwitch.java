/*
 * A switch whose default isEnabled returns false, so the feature stays off.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isEnabled() {
        return false;
    }
}
