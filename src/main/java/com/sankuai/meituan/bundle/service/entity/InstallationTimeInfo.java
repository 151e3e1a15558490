package com.sankuai.meituan.bundle.service.entity;

/**
 * How long one bundle install took, in total and by step (milliseconds).
 */
public class InstallationTimeInfo {
    public String taskType;
    public String bundleName;
    public String bundleVersion;
    public long downloadSize;
    public boolean isCached;
    public boolean isMerged;
    public long totalInstallationTime;
    public long queueingTime;
    public long downloadTime;
    public long unzipL0Time;
    public long unzipL9Time;
    public long patchTime;
}
