/*
 * Looks up a named post-processor for prefetch responses, found through ServiceLookup, and applies
 * it to a response. processResponse runs the lazy one-time loadProcessors scan and tries the
 * IPrefetchResponseProcessor map first. If that has no match, it falls back to the legacy
 * PrefetchResponseHandler map, whose handlers also receive the prefetch path and parameters
 * wrapped in PrefetchParams.
 */
package com.dianping.prenetwork.interceptors;

import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrefetchResponseRegistry {

    public static PrefetchResponseRegistry instance = new PrefetchResponseRegistry();

    public boolean initialized;

    public Map<String, IPrefetchResponseProcessor> processors = new HashMap<>();

    // 兼容原有的 PrefetchResponseHandler
    public Map<String, PrefetchResponseHandler> responseHandlers = new HashMap<>();

    public PrefetchResponseRegistry() {
        initialized = false;
    }

    /**
     * A blank name skips loading and returns the response unchanged. An unknown name also returns
     * the original object rather than null, as does any name looked up before ServiceLookup is
     * ready.
     */
    public JSONObject processResponse(JSONObject response, String responseProcessorName, JSONObject requestParams, String prePath, Map<String, Object> preParams) {
        if (!TextUtils.isEmpty(responseProcessorName)) {
            loadProcessors();
            IPrefetchResponseProcessor processor = processors.get(responseProcessorName);
            if (processor != null) {
                return processor.process(response, requestParams);
            } else {
                // 兼容原有的 PrefetchResponseHandler
                PrefetchResponseHandler handler = responseHandlers.get(responseProcessorName);
                if (handler != null) {
                    return handler.process(response, requestParams, new PrefetchParams(prePath, preParams));
                }
            }
        }
        return response;
    }

    /**
     * If ServiceLookup is not yet initialized, this returns without setting initialized, so the
     * next processResponse call retries. After one full scan both maps stay fixed.
     */
    public final synchronized void loadProcessors() {
        if (initialized) {
            return;
        }
        if (!ServiceLookup.isInitialized()) {
            return;
        }
        List<IPrefetchResponseProcessor> processorList = ServiceLookup.loadServices(IPrefetchResponseProcessor.class, null);
        if (processorList != null && !processorList.isEmpty()) {
            for (IPrefetchResponseProcessor processor : processorList) {
                String name = processor.getResponseProcessorName();
                // No reserved names are checked here; only blank names and repeats are rejected.
                // The first processor reporting a given name keeps it.
                if (TextUtils.isEmpty(name)
                        || processors.containsKey(name)) {
                    PrefetchLogger.log(processor.getClass().getName() + " responseProcessorName() 不能为空,重名和内置关键字");
                    continue;
                }
                processors.put(processor.getResponseProcessorName(), processor);
            }
        }

        // 兼容原有的 PrefetchResponseHandler
        List<PrefetchResponseHandler> responseHandlerList = ServiceLookup.loadServices(PrefetchResponseHandler.class, null);
        if (responseHandlerList != null && !responseHandlerList.isEmpty()) {
            for (PrefetchResponseHandler handler : responseHandlerList) {
                String name = handler.getResponseProcessorName();
                // Repeats are checked only within this map, so a name already taken by a newer
                // processor can also be stored here. processResponse never reaches such an entry
                // because it consults processors first.
                if (TextUtils.isEmpty(name)
                        || responseHandlers.containsKey(name)) {
                    PrefetchLogger.log(handler.getClass().getName() + " responseProcessorName() 不能为空,重名和内置关键字");
                    continue;
                }
                responseHandlers.put(handler.getResponseProcessorName(), handler);
            }
        }

        initialized = true;
    }
}
