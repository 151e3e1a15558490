package com.meituan.android.privacy.locate.lifecycle;

/**
 * The lifecycle of a request tied to no screen: always active.
 */
public class EmptyLifecycle implements LocationLifecycleManager {

    @Override
    public boolean isActive() {
        return true;
    }
}
