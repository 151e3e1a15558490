package com.meituan.mtwebkit.internal;

import android.content.Context;

/**
 * The kernel's features switched on remotely, kept in the app's preferences by name with the
 * three states of WebViewConstants; a feature not set (or without an app context) is off.
 */
public class MTWebViewFeatureList {
    public static final String SP_NAME = "mtwebview_feature_list";

    public static boolean checkRemoteIfSupport(String feature) {
        Context context = AppContext.getContext();
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(feature, WebViewConstants.featureStateNotSet) == WebViewConstants.featureStateOn;
    }
}
