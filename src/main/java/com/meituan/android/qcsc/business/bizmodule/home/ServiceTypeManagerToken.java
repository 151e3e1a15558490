package com.meituan.android.qcsc.business.bizmodule.home;

/**
 * Marks the ServiceTypeManager constructor that only its holder calls; it carries nothing.
 */
public final class ServiceTypeManagerToken {

    private ServiceTypeManagerToken() {
    }
}
