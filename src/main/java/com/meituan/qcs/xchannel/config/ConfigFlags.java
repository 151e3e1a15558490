package com.meituan.qcs.xchannel.config;

/**
 * Integer on/off values shared by config flags; 1 means enabled and 0 means disabled.
 */
public interface ConfigFlags {

    /**
     * flag or key when enabled
     */
    int ENABLED = 1;
    /**
     * flag or key when disabled
     */
    int DISABLED = 0;
}
