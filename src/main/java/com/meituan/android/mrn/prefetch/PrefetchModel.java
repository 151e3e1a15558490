package com.meituan.android.mrn.prefetch;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * One prefetched request of a bundle in MRN: prenetwork's model with the bundle's version, MRN's
 * callback and MRN's model cache for the names it consumes.
 */
public class PrefetchModel extends com.dianping.prenetwork.PrefetchModel {
    public String bundleVersion;

    // MRN's waiting fetch; hides prenetwork's callback, which this model never uses.
    public transient PrefetchCallback2 callback;

    @Override
    protected List<PrefetchModel> providersOf(String name) {
        return PrefetchModelCache.getInstance().filterByProvide(Collections.singletonList(name));
    }

    @Override
    protected void notifySuccess(JSONObject data) {
        PrefetchCallback2 waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.onSuccess(data);
        }
    }

    @Override
    protected void notifyError(String errId, String errMsg) {
        PrefetchCallback2 waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.onError(errId, errMsg);
        }
    }
}
