package com.meituan.android.paybase.common.progress;

/**
 * The look of a pay screen's loading indicator; the screens ask for the default one.
 */
public enum ProgressType {
    DEFAULT;

    public static ProgressType getDefault() {
        return DEFAULT;
    }
}
