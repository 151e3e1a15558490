// Stands in for com.xiaomi.mipush.sdk.MiPushClient of the Xiaomi push SDK (not served by any registry).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Registers the app with the Xiaomi push service; no vendor service here. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
