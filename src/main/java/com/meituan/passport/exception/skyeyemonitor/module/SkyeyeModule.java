package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * A skyeye monitoring module of passport.
 */
public interface SkyeyeModule {
}
