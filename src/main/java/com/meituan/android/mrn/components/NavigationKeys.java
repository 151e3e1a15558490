package com.meituan.android.mrn.components;

/**
 * The keys under which the container keeps what it learns of page navigation.
 */
public final class NavigationKeys {
    /** The url of the last page navigated to, url-encoded. */
    public static final String LAST_URL = "last_url";

    private NavigationKeys() {
    }
}
