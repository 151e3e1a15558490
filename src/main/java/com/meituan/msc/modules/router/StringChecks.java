package com.meituan.msc.modules.router;

import android.text.TextUtils;

/**
 * Checks of the app ids that launches carry.
 */
public class StringChecks {

    /**
     * Whether the app id is one of this container's apps rather than the old container's: taken
     * as 16 hexadecimal characters (a guess: no code here tells the form).
     */
    public static boolean isMSCAppId(String appId) {
        return !TextUtils.isEmpty(appId) && appId.matches("[0-9a-f]{16}");
    }
}
