package com.sankuai.xm.base.service;

import com.sankuai.xm.base.callback.Callback2;

/**
 * The host's local configuration of the SDK: the JSON text kept under each key, and the listeners
 * told when it changes. The host registers one through AppServiceManager's registry.
 */
public interface ConfigService {

    /** The JSON text of the key, null when the host has none. */
    String getConfig(String key);

    void registerListener(Callback2<String> listener);

    void unregisterListener(Callback2<String> listener);
}
