package com.meituan.android.privacy.locate.lifecycle;

/**
 * A lifecycle made for one bound location request: active until its owner destroys it.
 */
public class LocateLifecycle implements LocationLifecycle {

    public volatile boolean destroyed;

    @Override
    public boolean isActive() {
        return !destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
