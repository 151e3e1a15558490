package com.meituan.mtmap.rendersdk;

import android.util.Log;

/**
 * Where the render SDK's Java side hands the exceptions it catches: they are logged and the
 * caller goes on with what it has.
 */
public class SdkExceptionHandler {

    public static final String TAG = "MTMapRenderSDK";

    public static void handleException(Throwable throwable) {
        Log.e(TAG, "render sdk exception", throwable);
    }
}
