/*
 * Names the config that DecisionProductTypeLoader reads product types from, and resets it.
 */
package com.meituan.android.payrouter.remake.config;

import com.meituan.android.paybase.helper.ConfigCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 模块配置
 */
public class RouterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_NAME = "cashier_router_config";

    public static void clearConfig() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2138592)) {
            PatchProxy.accessDispatch(args, null, redirect, 2138592);
            return;
        }
        // Calls registerDefault on ConfigCenter's instance for CONFIG_NAME;
        // DecisionProductTypeLoader's static cache is left untouched, so getOrLoad keeps returning
        // maps it already parsed.
        ConfigCenter.getInstance(CONFIG_NAME).registerDefault();
    }
}
