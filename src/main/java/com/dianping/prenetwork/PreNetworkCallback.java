/*
 * Callback contract reporting either a possibly null JSON result or an error type and message.
 */
package com.dianping.prenetwork;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface PreNetworkCallback {
    void onSuccess(@Nullable JSONObject data);

    void onError(String errType, String errMsg);
}
