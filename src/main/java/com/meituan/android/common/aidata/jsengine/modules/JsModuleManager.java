/*
 * Eager singleton holding the native modules, each a named list of JsBaseMethods, registered in
 * the constructor. getModuleConfig turns this registry into a JSON object that maps each module
 * name to an array of its method names, built fresh on every call.
 */
package com.meituan.android.common.aidata.jsengine.modules;

import com.meituan.android.common.aidata.jsengine.modules.monitor.MetricsLogJsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * JS 可调用的 native 模块：模块名到它的方法；模块配置（模块名 -> 方法名列表）交给 JS 侧登记。
 * 模块 "monitor" 及其方法 metricsLog 按包名登记（模块名是猜的）
 */
public class JsModuleManager {
    private static final JsModuleManager INSTANCE = new JsModuleManager();
    /**
     * LinkedHashMap keeps modules in registration order, and getModuleConfig follows that order.
     */
    private final Map<String, List<JsBaseMethod>> modules = new LinkedHashMap<>();

    private JsModuleManager() {
        List<JsBaseMethod> monitor = new ArrayList<>();
        monitor.add(new MetricsLogJsMethod());
        modules.put("monitor", monitor);
    }

    public static JsModuleManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getModuleConfig() {
        JSONObject config = new JSONObject();
        for (Map.Entry<String, List<JsBaseMethod>> module : modules.entrySet()) {
            JSONArray methods = new JSONArray();
            for (JsBaseMethod method : module.getValue()) {
                methods.put(method.getMethodName());
            }
            try {
                // A failed put drops only this module; the rest of the config is still returned.
                config.put(module.getKey(), methods);
            } catch (JSONException ignored) {
            }
        }
        return config;
    }
}
