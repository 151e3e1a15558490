package com.meituan.android.mrn.config;

/**
 * A package that a config entry can pick by name.
 */
public interface FirstFrameFilter {

    String getName();
}
