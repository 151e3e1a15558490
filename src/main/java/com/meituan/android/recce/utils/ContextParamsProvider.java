/*
 * Supplies config parameters on demand. It keeps a context and the caller's parameters, and each
 * provideParams call hands them to HornConfigHelper.mergeParams, which builds fresh base
 * parameters and lays the caller's entries over them.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import java.util.Map;

public final class ContextParamsProvider implements HornConfigHelper.ParamsProvider {
    public final Context context;

    public final Map params;

    public ContextParamsProvider(Context context, Map params) {
        this.context = context;
        this.params = params;
    }

    public static HornConfigHelper.ParamsProvider create(Context context, Map params) {
        return new ContextParamsProvider(context, params);
    }

    @Override
    public Map provideParams(String key) {
        return HornConfigHelper.mergeParams(context, params, key);
    }
}
