package com.meituan.android.mrn.config;

/**
 * The host's settings for the container's pages, as it hands them to MRNConfigManager.
 */
public interface PageConfig {
}
