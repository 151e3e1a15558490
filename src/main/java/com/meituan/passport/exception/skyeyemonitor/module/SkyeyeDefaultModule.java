package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * The module made for any name.
 */
public class SkyeyeDefaultModule implements SkyeyeModule {
}
