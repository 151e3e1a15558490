package com.meituan.android.yoda.interfaces;

/**
 * Hears that an action happened, e.g. the input was completed.
 */
public interface ActionCallback {
    void onAction();
}
