/*
 * Holds a loaded bundle's id, version and a mutable map of extra info, with an md5 hook that
 * returns null here.
 */
package com.sankuai.waimai.mach.manager.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个已加载的模板包：id、版本和附加信息
 */
public class BundleResult {
    public String bundleId;
    public String bundleVersion;
    /**
     * Initialized at the field, so extraInfo is non-null after either constructor; getExtraInfo
     * returns this live map.
     */
    public Map<String, Object> extraInfo = new HashMap<>();

    public BundleResult() {
    }

    public BundleResult(String bundleId, String bundleVersion) {
        this.bundleId = bundleId;
        this.bundleVersion = bundleVersion;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    /**
     * 包的校验值；只有从缓存读出的包（{@link ResourceCache}）带有
     */
    public String getMd5() {
        // Base value; a subclass can override it.
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
