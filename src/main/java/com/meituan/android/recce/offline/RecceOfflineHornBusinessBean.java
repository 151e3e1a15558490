/*
 * Gson model of one business's offline Horn config. The count and timeout keep their initializer
 * values when the JSON omits them, since the class has the implicit no-argument constructor that
 * Gson uses. getWhiteList never returns null, and the setters let code change disableCache and
 * enablePrefetch after parsing.
 */
package com.meituan.android.recce.offline;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Horn config of one business's offline bundles: the versions it may use (white list, newest
 * wanted first), the default one, how many to keep and how to fetch them.
 */
public class RecceOfflineHornBusinessBean {
    /**
     * Used when the JSON has no offline_count key.
     */
    public static final int DEFAULT_OFFLINE_COUNT = 3;
    /**
     * Used when the JSON has no timeout key.
     */
    public static final long DEFAULT_TIMEOUT = 5000;

    @SerializedName("bundle_name")
    public String bundleName;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("white_list")
    public List<String> whiteList;
    @SerializedName("default_version")
    public String defaultVersion;
    @SerializedName("offline_count")
    public int offlineCount = DEFAULT_OFFLINE_COUNT;
    @SerializedName("enable_prefetch")
    public boolean enablePrefetch;
    @SerializedName("disable_cache")
    public boolean disableCache;
    @SerializedName("timeout")
    public long timeOut = DEFAULT_TIMEOUT;
    @SerializedName("downgrade_when_no_offline")
    public boolean downgradeWhenNoOffline;
    @SerializedName("enable_offline_request_report")
    public boolean enableOfflineRequestReport;
    @SerializedName("offline_info")
    public List<RecceOfflineInfo> offlineInfo;

    public String getBundleName() {
        return bundleName;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * When the field is null, a new empty list is returned each time, so adding to it does not
     * change the bean; otherwise the stored list itself is returned.
     */
    public List<String> getWhiteList() {
        return whiteList == null ? new ArrayList<String>() : whiteList;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public boolean isEnablePrefetch() {
        return enablePrefetch;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setEnablePrefetch(boolean enablePrefetch) {
        this.enablePrefetch = enablePrefetch;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public boolean isDowngradeWhenNoOffline() {
        return downgradeWhenNoOffline;
    }

    public boolean isEnableOfflineRequestReport() {
        return enableOfflineRequestReport;
    }

    public List<RecceOfflineInfo> getOfflineInfo() {
        return offlineInfo;
    }

    @Override
    public String toString() {
        // Only bundle name, enable flag, white list and default version are printed.
        return "RecceOfflineHornBusinessBean{bundleName=" + bundleName + ", enable=" + enable
                + ", whiteList=" + whiteList + ", defaultVersion=" + defaultVersion + "}";
    }
}
