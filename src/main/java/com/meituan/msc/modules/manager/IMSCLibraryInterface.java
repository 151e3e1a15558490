/*
 * Declares the hooks through which a library learns of engine events and status, JS instance
 * readiness, container init, start and stop, module invocations, WebView creation, config updates,
 * app init and release. Through the same hooks it creates library views and plain views and
 * attaches them to a container's view group.
 */
package com.meituan.msc.modules.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.lib.interfaces.ViewIdentifier;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.page.view.PageView;

import java.util.Map;

import org.json.JSONArray;

public interface IMSCLibraryInterface {
    void onEngineEvent(AppEngine engine, String engineName,
                       String event, int type);

    void onEngineStatus(AppEngine engine,
                        String status, int timeCost);

    void onInstanceReady(JSInstance instance);

    ViewIdentifier createLibrary(Page page, PageView pageView);


    void onContainerInit(ContainerHost containerHost);


    void onContainerStart(ContainerHost containerHost);


    void onContainerStop(ContainerHost containerHost);


    /**
     * Creates a view by viewName and moduleName for a page, given the engine, the activity and the
     * page's content container view.
     */
    View createView(String viewName, String moduleName, AppEngine engine, Page context, Activity activity, PageView
            contentContainerView);

    void attachView(ContainerHost containerHost, ViewGroup viewGroup, View view);

    /**
     * Receives the module, the method name and the JSON arguments of a module call.
     */
    void onModuleInvoke(ModuleBase module, String method, JSONArray args);

    void onWebViewCreated(ModuleRegistry moduleRegistry, ErrorListener errorListener);

    void onConfigUpdate(Context context, Map<String, Object> data);

    void release();

    void onAppInit(Context context);
}
