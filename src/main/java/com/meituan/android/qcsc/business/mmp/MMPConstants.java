/*
 * Holds the bridge name and fixed string keys as compile-time constants for the MMP code, plus the
 * changeQuickRedirect hook that PatchProxy checks before running patchable methods.
 */
package com.meituan.android.qcsc.business.mmp;

import com.meituan.robust.ChangeQuickRedirect;

public final class MMPConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String BRIDGE_NAME = "mmp_bridge";
    public static final String APP_CREATE_PARAMS_KEY = "app_create_params";
    public static final String MMP_INIT_KEY = "mmp_init";
    public static final String MMP_KEY = "mmp";
    public static final String INIT_LIFECYCLE_KEY = "init_lifecycle";
    public static final String NO_MINA_NAME_KEY = "no_mina_name";
    public static final String MINA_NAME_KEY = "mina_name";

    public static final String METHOD_PARAMS_KEY = "method_params";
    public static final String METHOD_RETURN_ERR_KEY = "method_return_err";

}
