/*
 * Caches parsed ASTTemplate objects per module name and forwards script evaluation requests to the
 * owning Mach's V8 engine. parseTemplate parses a bundle's template JSON only on a cache miss, and
 * the remaining methods let callers read, insert, replace, drop or clear entries. Evaluation
 * results arrive through TemplateCallback on the Handler passed in, which evaluateOnMainThread
 * fills with the main-thread handler.
 */
package com.sankuai.waimai.mach.common;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.JsEngineHost;
import com.sankuai.waimai.mach.log.LogUtil2;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.model.data.DataBundle;
import com.sankuai.waimai.mach.render.RenderReporter;
import com.sankuai.waimai.mach.utils.JsonParser2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateCache {

    /**
     * Keyed by module name, so two bundles with the same module name share one entry.
     */
    public ConcurrentHashMap<String, ASTTemplate> templateMap;
    public Mach mach;

    public TemplateCache(Mach mach) {
        templateMap = new ConcurrentHashMap<>();
        this.mach = mach;
    }

    @WorkerThread
    public ASTTemplate parseTemplate(BundleResult bundleResult, Map<String, Object> cardData, DataBundle dataBundle) {
        LogUtil2.reportInfo("MachTemplate", "template start parse " + bundleResult.getModuleName());
        ASTTemplate template;
        // A cache hit returns the stored template without re-reading the bundle's JSON, and
        // records no parser monitor steps.
        if (templateMap.containsKey(bundleResult.getModuleName())) {
            template = templateMap.get(bundleResult.getModuleName());
        } else {
            // The start and end steps bracket only the JSON parse, so the monitor measures parse
            // time for first loads alone.
            MonitorManager.RECORD_STEP(dataBundle, "templateParser_start");
            template = JsonParser2.getInstance().fromJson(bundleResult.getTemplateJson(), ASTTemplate.class);
            templateMap.put(bundleResult.getModuleName(), template);
            MonitorManager.RECORD_STEP(dataBundle, "templateParser_end");
        }
        LogUtil2.reportInfo("MachTemplate", "template parse succeed " + bundleResult.getModuleName());
        return template;
    }

    public void evaluateWithCallback(final Map<String, Object> params, final int type, final TemplateCallback callback, final Handler handler) {
        // All three must be present; otherwise no callback method runs and the failure is only
        // reported.
        if (mach != null && mach.getMachBundle() != null && mach.getV8JSEngine() != null) {
            mach.getV8JSEngine().setUpBridge(params, new JsEngineHost.JsLoadCallback() {
                @Override
                public void onSuccess(Map<String, Object> data, Map<String, Object> cache, DataBundle dataBundle) {
                    Map<String, Object> callbackParams = data;
                    // Falls back to the caller's own params when the engine yields null or an
                    // empty map, so callback.onSuccess receives the original input rather than
                    // nothing.
                    if (data == null || data.size() <= 0) {
                        callbackParams = params;
                    }
                    if (callback != null) {
                        callback.onSuccess(callbackParams, cache, dataBundle);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }, handler);
        } else {
            // Reported under code 8 with a synthetic exception naming the missing parts.
            RenderReporter.report(mach, 8, new NullPointerException("machBundle or iJSEngine is null"));
        }
    }

    public interface TemplateCallback {

        @MainThread
        void onSuccess(@NonNull Map<String, Object> data, @Nullable Map<String, Object> cache, DataBundle dataBundle);

        void onError(Exception e);

    }

    /**
     * 更新缓存中已存在的指定模板
     *
     * @param moduleName 模板moudleName
     * @param template   模板
     */
    public void updateTemplate(String moduleName, ASTTemplate template) {
        // Only replaces an entry that already exists; a module that was never cached is left
        // absent, unlike putTemplate, which always inserts.
        if (templateMap.containsKey(moduleName)) {
            templateMap.put(moduleName, template);
        }
    }

    public void clearCache() {
        templateMap.clear();
    }

    @Nullable
    public ASTTemplate getTemplate(String moduleName) {
        // Returns null when the module has not been parsed or has been removed.
        return templateMap.get(moduleName);
    }

    public void putTemplate(String moudleName, ASTTemplate template) {
        templateMap.put(moudleName, template);
    }

    /**
     * 使用主线程 Handler 调用 evaluateWithCallback
     */
    public void evaluateOnMainThread(final Map<String, Object> params, int type, final TemplateCallback callback) {
        // Lets callers that hold no Handler still receive callbacks on the main thread.
        evaluateWithCallback(params, type, callback, Mach.getMainHandler());
    }

    public void removeTemplate(String moduleName) {
        // The next parseTemplate for this module parses its JSON again.
        templateMap.remove(moduleName);
    }
}
