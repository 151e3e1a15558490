package com.meituan.android.recce.views.base.rn;

/**
 * Host (page) lifecycle seen by views and modules of a RecceContext.
 */
public interface RecceLifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
