package com.dianping.prenetwork.interceptors;

import org.json.JSONObject;

/**
 * Rewrites a prefetched response before the page reads it. Implementations are found through the
 * service loader; each one answers for the processor name that a prefetch config names.
 */
public interface IPrefetchResponseProcessor {

    JSONObject processResponse(JSONObject data, JSONObject requestParams);

    /**
     * The name a prefetch config uses to pick this processor.
     */
    String getPrefetchSource();

    default JSONObject process(JSONObject data, JSONObject requestParams) {
        return processResponse(data, requestParams);
    }

    default String getResponseProcessorName() {
        return getPrefetchSource();
    }
}
