package com.meituan.msc.mmpviews.msiviews;

/**
 * The page switch of the native components' view group: while it is on, a fixed-height input
 * does not lay its child out again after each layout request.
 */
public class MsiViewConfig {

    /**
     * The switch's key in the page config (a guess: no file names it).
     */
    public static final String CONFIG_KEY = "msiViewSkipFixedInputLayout";

    public static String getConfigKey() {
        return CONFIG_KEY;
    }
}
