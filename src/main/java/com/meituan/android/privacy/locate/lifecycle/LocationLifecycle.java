package com.meituan.android.privacy.locate.lifecycle;

/**
 * The lifecycle a business binds its location requests to.
 */
public interface LocationLifecycle extends LocationLifecycleManager {
}
