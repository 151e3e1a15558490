/*
 * Configuration contract: init with a Context, read values typed with a fallback default or as
 * strings, and pull cloud config for a key with parameters, optionally reporting a code and
 * message.
 */
package com.sankuai.titans.protocol.services;

import android.content.Context;

import java.util.Map;

public interface IConfigManager {

    public interface ICloudConfigCallback {
        void onFinish(int code, String message);
    }

    <T> T getConfig(String key, Class<T> cls, T defaultValue);

    String getConfigStr(String key);

    void init(Context context);

    void pullCloudConfig(String key, Map<String, Object> params);

    void pullCloudConfig(String key, Map<String, Object> params, ICloudConfigCallback callback);
}
