/*
 * Global on/off flag, volatile so writes are seen across threads.
 */
package com.meituan.android.common.aidata.config;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile boolean enabled;
}
