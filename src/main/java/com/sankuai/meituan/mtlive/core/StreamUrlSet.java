/*
 * Groups primary, backup and fallback engine entries behind plain getters and setters; isValid
 * checks one entry.
 */
package com.sankuai.meituan.mtlive.core;

import android.text.TextUtils;

public class StreamUrlSet {
    public EngineInfo primaryUrl;
    public EngineInfo backupUrl;
    public EngineInfo fallbackUrl;

    // 版本和名称都不为空时才有效
    public static boolean isValid(EngineInfo url) {
        // A null entry returns false before any getter runs; TextUtils.isEmpty treats a null
        // version or name as empty, so an entry with version "1" and a null name fails.
        return url == null ? false : !TextUtils.isEmpty(url.getVersion()) && !TextUtils.isEmpty(url.getName());
    }

    public StreamUrlSet() {

    }

    public EngineInfo getFallbackUrl() {
        return fallbackUrl;
    }

    public EngineInfo getPrimaryUrl() {
        return primaryUrl;
    }

    public EngineInfo getBackupUrl() {
        return backupUrl;
    }

    public void setFallbackUrl(EngineInfo fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setPrimaryUrl(EngineInfo primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public void setBackupUrl(EngineInfo backupUrl) {
        this.backupUrl = backupUrl;
    }
}
