package com.meituan.msc.modules.mainthread;

import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.reporter.ReporterLogger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main thread script's calls of the engine's modules (its render commands): each call is
 * counted and handed to the engine's page container, which invokes modules by name. The renderer
 * reads the count and whether a command came since it last looked.
 */
public class ModuleBridge extends ModuleBase {
    public static final String TAG = "ModuleBridge";

    public final AtomicInteger cmdIndex = new AtomicInteger();
    public volatile boolean hasNewCommand;

    public void invoke(String moduleId, String methodName, String args) {
        cmdIndex.incrementAndGet();
        hasNewCommand = true;
        AppEngine engine = getAppEngine();
        MultiPageContainer container = engine != null ? engine.getMultiPageContainer() : null;
        if (container == null) {
            ReporterLogger.log(TAG, "no container for", moduleId, methodName);
            return;
        }
        try {
            container.invokeModuleMethod(moduleId, methodName, new JSONArray(args), null);
        } catch (JSONException e) {
            ReporterLogger.logException(TAG, e);
        }
    }

    public int getCmdIndex() {
        return cmdIndex.get();
    }

    public boolean hasNewCommand() {
        return hasNewCommand;
    }

    public void resetHasNewCommand() {
        hasNewCommand = false;
    }
}
