/*
 * Receives calls from a script bridge and forwards each one to the app engine's invokeFunction,
 * together with the module event dispatcher. batchInvoke unpacks a JSON batch into separate
 * invokes, which pass a do-nothing call context and discard the result. invokeSync passes the
 * caller's context and returns the engine's result. Module config lookups go straight to the
 * engine.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleEventDispatcher;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;

import org.json.JSONArray;
import org.json.JSONException;

public class RuntimeMessageInterface implements IMessageInterface {
    public String tag = "RuntimeMessageInterface@" + Integer.toHexString(this.hashCode());
    public ModuleEventDispatcher moduleManager;
    public AppEngine jsEngine;

    public RuntimeMessageInterface(AppEngine jsEngine, ModuleEventDispatcher moduleManager) {
        this.jsEngine = jsEngine;
        this.moduleManager = moduleManager;
    }

    @Override
    public void batchInvoke(String requestInfo) {
        try {
            PerfTracer2.begin();
            // Expects three parallel arrays at indices 0, 1 and 2: class names, method names and
            // per-call params. For example, [["A","B"],["m","n"],[[1],[]]] yields
            // invoke("A","m",[1]) and then invoke("B","n",[]).
            JSONArray jsonArray = new JSONArray(requestInfo);
            JSONArray classNameArray = jsonArray.optJSONArray(0);
            JSONArray methodNameArray = jsonArray.optJSONArray(1);
            JSONArray paramsArray = jsonArray.optJSONArray(2);

            // The class-name array sets the call count. A shorter method array yields empty names
            // through optString, and a shorter params array yields null params.
            for (int i = 0; i < classNameArray.length(); i++) {
                String className = classNameArray.optString(i);
                String methodName = methodNameArray.optString(i);
                JSONArray params = paramsArray.optJSONArray(i);
                invoke(className, methodName, params);
            }
        } catch (JSONException e) {
            ReporterLogger.error(tag, e);
        }
    }

    @Override
    public void invoke(String className, String methodName, JSONArray params) {
        log("invoke, moduleName:", className, ", methodName:", methodName);
        jsEngine.invokeFunction(CallFunctionContext.DO_NOTHING_CONTEXT, className, methodName, params, moduleManager);
    }

    @Override
    public Object invokeSync(final ICallFunctionContext context, String className, String methodName, JSONArray params) {
        Object result = jsEngine.invokeFunction(context, className, methodName, params, moduleManager);

        log("invokeSync, moduleName:", className, ", methodName:", methodName, ", value:", result);

        return result;
    }

    // Logging is disabled; the arguments are ignored.
    public final void log(Object... args) {
    }

    @Override
    public JSONArray getConfig(String className) {
        return jsEngine.getModuleConfig(className);
    }
}
