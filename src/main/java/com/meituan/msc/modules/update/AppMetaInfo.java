package com.meituan.msc.modules.update;

import org.json.JSONObject;

/**
 * The app's meta info: its app config and the configs of its pages by path.
 */
public class AppMetaInfo {
    public final JSONObject appConfig;
    public final JSONObject pagesConfig;

    public AppMetaInfo(JSONObject appConfig, JSONObject pagesConfig) {
        this.appConfig = appConfig;
        this.pagesConfig = pagesConfig;
    }

    public JSONObject getAppConfig() {
        return appConfig;
    }

    public JSONObject getPagesConfig() {
        return pagesConfig;
    }
}
