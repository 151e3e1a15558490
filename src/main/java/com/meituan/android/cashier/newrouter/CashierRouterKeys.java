/*
 * Holds two string key constants, installed_apps and is_root, shared by cashier router code.
 */
package com.meituan.android.cashier.newrouter;

import com.meituan.robust.ChangeQuickRedirect;

public class CashierRouterKeys {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_INSTALLED_APPS = "installed_apps";
    public static final String KEY_IS_ROOT = "is_root";
}
