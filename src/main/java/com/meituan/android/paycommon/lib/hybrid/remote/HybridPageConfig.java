/*
 * One page's settings: the container name ("titans" or "neo") and two timeouts. Gson fills the
 * fields from the JSON keys given by the constants.
 */
package com.meituan.android.paycommon.lib.hybrid.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so an instance can be passed wherever Java serialization is required.
 */
public class HybridPageConfig implements Serializable {
    public static final String LOAD_TIMEOUT_KEY = "load_timeout";
    public static final String RELOAD_TIMEOUT_KEY = "reload_timeout";
    public static final String CONTAINER_KEY = "container";

    public static final String TITANS_CONTAINER = "titans";
    public static final String NEO_CONTAINER = "neo";

    @SerializedName(CONTAINER_KEY)
    public String container;

    /**
     * With no default here, a timeout missing from the JSON stays 0.
     */
    @SerializedName(LOAD_TIMEOUT_KEY)
    public long loadTimeout;

    @SerializedName(RELOAD_TIMEOUT_KEY)
    public long reloadTimeout;

    public String getContainer() {
        return container;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public long getReloadTimeout() {
        return reloadTimeout;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setReloadTimeout(long reloadTimeout) {
        this.reloadTimeout = reloadTimeout;
    }
}
