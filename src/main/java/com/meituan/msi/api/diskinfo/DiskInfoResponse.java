package com.meituan.msi.api.diskinfo;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The phone's storage and the app's share of it, in KiB.
 */
@MsiSupport
public class DiskInfoResponse {
    public long totalSpace;
    public long usedSpace;
    public long appSize;
    public long cacheSize;
}
