/*
 * Fills report values from the app's own package info, holding the application context when one
 * exists.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.common.analyse.mtanalyse.base.Collector;

import java.util.Map;

/**
 * Adds the app's version name and code.
 */
public class AppCollector implements Collector {

    public final Context context;

    public AppCollector(Context context) {
        // Falls back to the given context when there is no application context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void collect(Map<String, Object> params) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app", info.versionName);
            params.put("appc", info.versionCode);
        } catch (Exception e) {
            // If the lookup fails, "app" becomes an empty string and "appc" is left unset.
            params.put("app", "");
        }
    }
}
