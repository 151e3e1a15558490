package com.meituan.android.mrn.container;

/**
 * The host that shows an MRN page (a screen, a fragment or a view), as the page's view factories
 * ({@link com.meituan.android.mrn.config.PageDelegate#createContainerView}) are handed it.
 */
public interface ContainerHostCallbacks {
    /** The kinds of host, as the scene delegate is told. */
    int CONTAINER_TYPE_ACTIVITY = 0;
    int CONTAINER_TYPE_STANDARD_ACTIVITY = 1;
}
