package com.sankuai.meituan.bundle.service;

import com.sankuai.meituan.bundle.service.entity.CDNConfigEntity;

/**
 * Holds the CDN config of the bundle service, which tells how often install steps are reported.
 */
public class BundleConfigManager {
    public static volatile CDNConfigEntity cdnConfig;

    /** The CDN config last set, or null before one is set. */
    public static CDNConfigEntity getCdnConfig() {
        return cdnConfig;
    }

    public static void setCdnConfig(CDNConfigEntity config) {
        cdnConfig = config;
    }
}
