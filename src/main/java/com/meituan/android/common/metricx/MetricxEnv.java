/*
 * Every getter reads fresh. The package facts are looked up on each call, the device id comes from
 * whatever provider the host set, and the city is whatever was last stored.
 */
package com.meituan.android.common.metricx;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * Facts of this install that go with the metrics logs: app version and build, the device id the
 * host gives to MetricxEnvironment, and the city the host sets.
 */
public final class MetricxEnv {

    private static final MetricxEnv INSTANCE = new MetricxEnv();

    private volatile String city = "";

    public static MetricxEnv getInstance() {
        return INSTANCE;
    }

    public PackageInfo packageInfo() {
        Context context = ContextProvider.getInstance().context;
        if (context == null) {
            // Null both before a context is known and when the lookup throws, so the getters below
            // fall back to "".
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getBuildVersion() {
        PackageInfo info = packageInfo();
        // The build is the version code as text, e.g. 1203 gives "1203".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getUuid() {
        MetricxEnvironment.InfoProvider provider = MetricxEnvironment.getInstance().getInfoProvider();
        // Gives "" while no provider is set.
        return provider == null ? "" : provider.getDeviceId();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
