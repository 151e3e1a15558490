package com.meituan.android.neohybrid.neo.nsr;

import android.content.Context;

/**
 * A page to render ahead: its url and the context to build it on.
 */
public class NsrConfig {
    public Context context;
    public String url;

    public NsrConfig(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
