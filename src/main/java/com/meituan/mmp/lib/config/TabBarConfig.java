package com.meituan.mmp.lib.config;

/**
 * What a mini program's tab bar and its storage tools need of the app: its id, the scope its
 * storage is kept under (empty when the app keeps one store for everybody) and the folder its
 * package was unpacked to, against which relative icon paths are read.
 */
public class TabBarConfig {
    private final String appId;
    private final String scope;
    private final String packagePath;

    public TabBarConfig(String appId, String scope, String packagePath) {
        this.appId = appId;
        this.scope = scope;
        this.packagePath = packagePath;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The storage scope, e.g. the signed-in user's id; null or empty when storage is not scoped.
     */
    public String getScope() {
        return scope;
    }

    public String getPackagePath() {
        return packagePath;
    }
}
