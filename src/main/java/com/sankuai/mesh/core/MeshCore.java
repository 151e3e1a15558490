package com.sankuai.mesh.core;

import android.content.Context;

import com.dianping.titans.js.JsHost;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per page context: the page's JsHost and its offline URL mappings (online URL without query to
 * the URL to load instead when the online one fails). Contexts are held weakly.
 */
public class MeshCore {

    public static final Map<Context, HashMap<String, String>> urlMappings = new WeakHashMap<>();
    public static final Map<Context, JsHost> jsHosts = new WeakHashMap<>();

    public static synchronized void register(Context context, JsHost jsHost, HashMap<String, String> urlMap) {
        jsHosts.put(context, jsHost);
        urlMappings.put(context, urlMap);
    }

    public static synchronized void unregister(Context context) {
        jsHosts.remove(context);
        urlMappings.remove(context);
    }

    public static synchronized JsHost getJsHost(Context context) {
        return jsHosts.get(context);
    }
}
