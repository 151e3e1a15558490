/*
 * Static wrapper for calling JavaScript with a result callback on a WebCompat; as shown, it does
 * nothing.
 */
package com.meituan.android.neohybrid.protocol.kernel;

import com.meituan.android.neohybrid.protocol.callback.ResultCallback;

public final class WebCompatHelper {

    public static void executeJsWithCallback(WebCompat compat, String jsMethod, Object[] args, ResultCallback receiver) {
    }
}
