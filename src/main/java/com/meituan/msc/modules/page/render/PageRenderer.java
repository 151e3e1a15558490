/*
 * The contract for a page's renderer. Once attached to a context and an engine, it renders a page
 * path, exposes its RendererView and the views inside it, reports named timings and relays
 * broadcast events. It also inherits the PageLifecycle callbacks and the back-to-top callback.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Set;

public interface PageRenderer extends PageLifecycle, BackToTopListener {
    /**
     * A shared key string for a page's first render.
     */
    public static final String PAGE_FIRST_RENDER = "pageFirstRender";

    /**
     * A holder for an event key and its extra values; its fields are public and set directly.
     */
    public static class PageEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public HashMap<String, Object> extras;
        public String key;
    }

    void attach(Context context, AppEngine appEngine);

    View findViewById(int id);

    View findViewByTag(String tag);

    IPageLifecycleCallback getPageLifecycleCallback();

    String getPageId2();

    String getPagePath();

    RendererView getRendererView();

    RendererType getType();

    boolean isRendered();

    void onDetach();

    void render();

    void reportTiming(String name, long timestamp);

    void setExtras(HashMap<String, Object> extras);

    void dispatchBroadcast(EventType eventType, String eventName, BroadcastEvent broadcastEvent);

    Set<ModuleBase> getManagers();
}
