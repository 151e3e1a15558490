package com.meituan.mtwebkit;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The kernel's web settings; pages render in the system WebView, so its user agent is the
 * system's.
 */
public class MTWebSettings {

    public static String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
