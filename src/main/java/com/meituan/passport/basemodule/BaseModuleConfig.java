/*
 * Holds fixed build constants for the base module (application and package ids, build type, a
 * debug flag that is false, a version name) and a static redirect hook.
 */
package com.meituan.passport.basemodule;

import com.meituan.robust.ChangeQuickRedirect;

public final class BaseModuleConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String APPLICATION_ID = "com.meituan.passport";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.passport.basemodule";
    public static final String VERSION_NAME = "5.125.4";
}
