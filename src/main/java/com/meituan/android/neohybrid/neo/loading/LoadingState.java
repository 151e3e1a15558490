package com.meituan.android.neohybrid.neo.loading;

/**
 * Whether the loading view of a screen is shown.
 */
public enum LoadingState {
    SHOW,
    HIDE
}
