package com.meituan.msc.jse.bridge;

/**
 * Told when the host screen of a rendered page resumes, pauses or is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
