/*
 * Tells the caller that a load finished, or hands back a string result with a JSON payload.
 */
package com.meituan.android.degrade.interfaces.resource;

import org.json.JSONObject;

public interface ResourceCallback {
    void onComplete();

    void onResult(String result, JSONObject jsonObject);
}
