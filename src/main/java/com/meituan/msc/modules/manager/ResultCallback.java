/*
 * Reports success with a typed result, or failure with a message, an optional cause and JSON data.
 */
package com.meituan.msc.modules.manager;

import org.json.JSONObject;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String msg);

    void onFailure(String msg, Throwable e);

    void onFailureWithData(String msg, Throwable e, JSONObject data);
}
