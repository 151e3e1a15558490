package com.meituan.android.mrn.prefetch.responseProcessor;

import com.dianping.prenetwork.interceptors.PrefetchResponseRegistry;

import org.json.JSONObject;

/**
 * Rewrites a prefetched response with the processor a rule names: the processors are the prefetch
 * network's ({@link PrefetchResponseRegistry}).
 */
public class ResponseProcessorManager {

    private static final ResponseProcessorManager INSTANCE = new ResponseProcessorManager();

    public static ResponseProcessorManager getInstance() {
        return INSTANCE;
    }

    /** The response as the processor name leaves it; unchanged when no processor has that name. */
    public JSONObject process(JSONObject result, String processorName, JSONObject params, String bundleName) {
        return PrefetchResponseRegistry.instance.processResponse(result, processorName, params, null, null);
    }
}
