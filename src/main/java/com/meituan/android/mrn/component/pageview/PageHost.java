package com.meituan.android.mrn.component.pageview;

/**
 * The load states that a page host reports to its command listener.
 */
public enum PageHost {
    STATUS_LOAD_SUCCESS,
    STATUS_LOAD_FAIL
}
