/*
 * Immutable record of a framework's id, version and key, all fixed in the constructor and possibly
 * null.
 */
package com.meituan.android.common.aidata.jsengine.instance;

/**
 * 一份已加载的 JS 框架：框架 id、版本和它在配置里的 key
 */
public class JsFrameworkInstance {

    private final String frameworkId;
    private final String frameworkVersion;
    private final String frameworkKey;

    public JsFrameworkInstance(String frameworkId, String frameworkVersion, String frameworkKey) {
        this.frameworkId = frameworkId;
        this.frameworkVersion = frameworkVersion;
        this.frameworkKey = frameworkKey;
    }

    public String getFrameworkId() {
        return frameworkId;
    }

    /**
     * Returns the same field as getFrameworkId; the two accessors are interchangeable.
     */
    public String getJsFrameworkId() {
        return frameworkId;
    }

    public String getJsFrameworkVersion() {
        return frameworkVersion;
    }

    public String getFrameworkKey() {
        return frameworkKey;
    }
}
