/*
 * Defines string constants naming parameters about the app, pay SDK, device, OS, environment and
 * bridge, so code that reads or writes these parameters shares one spelling of each key. The class
 * holds only these constants and the patch hook field, with no methods or instances needed.
 */
package com.meituan.android.neohybrid.neo.params;

import com.meituan.robust.ChangeQuickRedirect;

public class NeoParamKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String APP_CHANNEL = "app_channel";
    public static final String APP_NAME = "app_name";
    public static final String APP_PAY_SDK_VERSION = "app_pay_sdk_version";
    public static final String APP_VERSION = "app_version";
    public static final String ANDROID = "android";
    public static final String BIZ = "biz";
    public static final String BRIDGE = "bridge";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_PLATFORM = "device_platform";
    public static final String ENV = "env";
    public static final String HYBRID = "hybrid";
    public static final String NEO = "neo";
    public static final String NEO_PREFIX = "_neo";
    public static final String OS = "os";
    public static final String OS_VERSION = "os_version";
    public static final String UNIQUE_ID = "unique_id";
}
