/*
 * Fills report values with the package name and screen pixel size, from the application context
 * when available.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;

import com.meituan.android.common.analyse.mtanalyse.base.Collector;

import java.util.Map;

/**
 * Adds the app's package and the screen size.
 */
public class ContextCollector implements Collector {

    public final Context context;

    public ContextCollector(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void collect(Map<String, Object> params) {
        params.put("pkg", context.getPackageName());
        // Written as width*height in pixels from the DisplayMetrics, e.g. "1080*2340".
        params.put("sc", context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels);
    }
}
