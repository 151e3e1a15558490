package com.meituan.msc.modules.update.bean;

/**
 * What a meta info check asks for: the app, the version wanted (null: the newest), where the
 * answer may come from, and the script engine the app's service runs on. The check types are a
 * guess from the callers: the main package download asks the server (1), the version lookups
 * "of the cached meta info" take the meta info kept from an earlier check first (2).
 */
public class CheckUpdateParams {
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_CACHE_FIRST = 2;

    public final String appId;
    public final String version;
    public final int checkType;
    public final String engineName;

    public CheckUpdateParams(String appId, String version, int checkType, String engineName) {
        this.appId = appId;
        this.version = version;
        this.checkType = checkType;
        this.engineName = engineName;
    }
}
