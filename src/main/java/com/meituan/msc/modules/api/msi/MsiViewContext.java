/*
 * Ties a native view to its page and view ids and sends its events through MSI. The constructor
 * takes the dispatcher from the callback, the page id from MSCApi and "viewId" from the creation
 * arguments, and builds an EventDispatcher from the same arguments. broadcast sends a broadcast
 * tagged with both ids. dispatchEvent sends through the EventDispatcher.
 */
package com.meituan.msc.modules.api.msi;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 和View相关的上下文信息
 */
public class MsiViewContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;

    /**
     * Comes from the callback; broadcast sends through it directly, and it also backs
     * eventDispatcher.
     */
    public Dispatcher2 dispatcher;
    public EventDispatcher eventDispatcher;
    public int pageId;
    /**
     * Empty string when the creation arguments have no "viewId".
     */
    public String viewId;

    public MsiViewContext(ApiCallback callback, AppEngine engine, JsonObject argument) {
        Object[] args = {callback, engine, argument};
        ChangeQuickRedirect changeQuickRedirect = MsiViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11552104)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11552104);
            return;
        }
        dispatcher = callback.getDispatcher();
        this.engine = engine;
        this.pageId = MSCApi.getPageId(callback);
        this.viewId = getString(argument,"viewId");
        // Built last because it needs the dispatcher assigned earlier in the constructor.
        this.eventDispatcher = new EventDispatcher(dispatcher, argument);
    }

    public void broadcast(String eventName, Object params) {
        Object[] args = {eventName, params};
        ChangeQuickRedirect changeQuickRedirect = MsiViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16266805)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16266805);
            return;
        }
        // The page id is added as a string, for example "5" for page 5, next to the view id, so
        // that receivers can tell which view sent the event.
        BroadcastEvent event = new BroadcastEvent(eventName, params);
        event.addUiData("pageId", String.valueOf(pageId));
        event.addUiData("viewId", viewId);
        dispatcher.dispatchBroadcast(event);

    }

    public void dispatchEvent(String eventName, Object params) {
        Object[] args = {eventName, params};
        ChangeQuickRedirect changeQuickRedirect = MsiViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1286801)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1286801);
            return;
        }
        // Unlike broadcast, nothing is added here; the EventDispatcher already received the
        // creation arguments.
        eventDispatcher.dispatchEvent(eventName, params);
    }

    public final String getString(JsonObject argument, String key){
        Object[] args = {argument, key};
        ChangeQuickRedirect changeQuickRedirect = MsiViewContext.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7648399)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7648399);
        }
        // For {"viewId":"map1"} and the key "viewId" this returns "map1"; for {} it returns "".
        return argument.has(key) ? argument.get(key).getAsString() : "";
    }

    public AppEngine getEngine() {
        return engine;
    }
}
