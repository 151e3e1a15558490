package com.meituan.android.privacy.locate.lifecycle;

/**
 * Tells the loaders of a request whether the page that owns them is in the foreground.
 */
public interface LocationLifecycleManager {

    boolean isActive();
}
