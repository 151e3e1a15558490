package com.meituan.android.mrn.utils.config;

/**
 * How a config item is registered: the suffix of the file its local value is read from (null:
 * "_" and the app name; "": no suffix), whether it is enabled and whether its data is regular.
 */
public class ConfigOption {
    public String suffix;
    public boolean enabled = true;
    public boolean isDataRegular;
}
