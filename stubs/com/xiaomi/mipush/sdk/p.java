// Stands in for com.xiaomi.mipush.sdk.p (the shrunk MiPushClient of the Xiaomi push SDK, not served by any registry).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class p {

    /** Registers the app with the Xiaomi push service (registerPush); no vendor service here. */
    public static void Q(Context context, String appId, String appKey) {
    }
}
