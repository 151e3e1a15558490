/*
 * Outcome of one load; NestedPreloader maps both branches onto PreloadResultCallback.
 */
package com.meituan.msi.container.nested.api;

import com.google.gson.JsonObject;

public interface PreloadCallback {
    void onSuccess(JsonObject data);
    void onFail(int code, String msg);
}
