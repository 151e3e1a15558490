/*
 * Declares two shared string constants as interface fields: a type tag and a default version.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

public interface CarHailingConstants {
    public static final String DACHE_TYPE = "dache";
    public static final String DEFAULT_VERSION = "1";
}
