package com.meituan.android.neohybrid.neo.nsr;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.meituan.android.neohybrid.core.NeoCoreType;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.NeoHostedFragment;

/**
 * Makes a core whose page is built and opened ahead, on the application context, before any
 * container shows it; null when the config names no page.
 */
public class NsrHostFactory {

    public static NeoHost createHost(NsrConfig config) {
        if (config.context == null || TextUtils.isEmpty(config.url)) {
            return null;
        }
        NeoHost host = new NeoHost(NeoCoreType.PRELOAD);
        host.setUrl(config.url);
        NeoHostedFragment fragment = new NeoHostedFragment(host);
        fragment.onAttach(config.context.getApplicationContext());
        fragment.onCreate(null);
        fragment.prebuild(LayoutInflater.from(fragment.mutableContext));
        return host;
    }
}
