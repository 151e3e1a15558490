/*
 * Reports automation as off and supplies no controller: always false, always null.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.Nullable;

public class AutomatorStub {
    public static boolean isAutomatorEnabled() {
        return false;
    }

    @Nullable
    public static AutomatorController getAutomator() {
        return null;
    }
}
