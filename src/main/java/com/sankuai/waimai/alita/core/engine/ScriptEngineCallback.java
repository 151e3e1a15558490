/*
 * Script engine contract: load scripts or named resources, run one or many JSON configs, cancel
 * loading and hold a readiness flag; outcomes go to JSResultCallback.
 */
package com.sankuai.waimai.alita.core.engine;

import java.util.List;

import org.json.JSONObject;

public interface ScriptEngineCallback {
    void loadScript(JSResultCallback callback);

    void loadResource(String resourceKey, JSResultCallback callback);

    void executeConfig(JSONObject config, JSResultCallback callback);

    void cancelLoad(JSResultCallback callback);

    void batchExecute(List<JSONObject> configs, JSResultCallback callback);

    boolean isReady();

    void setReady(boolean ready);
}
