package com.meituan.android.neohybrid.neo.bridge;

import android.app.Activity;

/**
 * The page that called a customised bridge: its activity and the url of the page.
 */
public class BridgeContext {
    public final Activity activity;
    public final String url;

    public BridgeContext(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }
}
