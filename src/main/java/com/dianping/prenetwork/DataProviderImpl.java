package com.dianping.prenetwork;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The values the prefetch engine itself uses: its bridge's {@link PrefetchBridge#resolveValue}.
 */
public class DataProviderImpl implements DataProvider {

    @Override
    public String getValue(Activity activity, String method, String key, JSONObject params) {
        PrefetchBridge bridge = PrefetchManager.getInstance().getProvider();
        return bridge == null ? null : bridge.resolveValue(activity, method, key, params);
    }
}
