package com.meituan.android.mrn.container;

/**
 * The host that shows an MRN page (a screen, a fragment or a view), as the page's view factories
 * ({@link com.meituan.android.mrn.config.PageDelegate#createContainerView}) are handed it.
 */
public interface ContainerHostCallbacks {
}
