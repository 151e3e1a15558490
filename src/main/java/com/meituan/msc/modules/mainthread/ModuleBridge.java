package com.meituan.msc.modules.mainthread;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.page.BasePage;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.render.rn.NativeRenderer;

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

    /**
     * The page module of the name on the container's page of the id: "UIManager" is the page's UI
     * module, its native renderer's; null for another name, no container, no such page or a page
     * that is not natively rendered.
     */
    @Nullable
    public static ModuleBase findPageModule(@Nullable MultiPageContainer container, int pageId, String name) {
        if (container == null || !"UIManager".equals(name)) {
            return null;
        }
        BasePage page = container.getPageById(pageId);
        BaseRenderer renderer = page != null ? page.getRenderer() : null;
        return renderer instanceof NativeRenderer ? ((NativeRenderer) renderer).pageViewManager : null;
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
