/*
 * Holds only public string constants and the static changeQuickRedirect field. Each constant is a
 * compile-time value, so code referring to it gets the literal, and editing a value here changes
 * it for every reference after a rebuild.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

public class PreferenceKeys {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String configKey = "config";
    public static final String devMode = "devmode";
    public static final String discoverLastRefresh = "discover_last_refresh";
    public static final String enableMgeToast = "enable_mge_toast";
    public static final String enableQrcodeTimeToast = "enable_qrcode_time_toast";
    public static final String enableWebviewAppendParams = "enable_webview_append_params";
    public static final String lastWebviewPreloadTime = "last_webview_preload_time";
}
