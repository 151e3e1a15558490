/*
 * Looks up the UI manager and its event dispatcher for a ReactContext, and recovers the
 * ReactContext behind a view. Each method first asks PatchProxy whether the call is redirected
 * through changeQuickRedirect and, if so, returns that dispatch result instead of running its own
 * body. The event-dispatcher lookups funnel into the two-argument getUIManagerModule. The
 * int-typed overloads ignore their type and delegate to the one-argument forms.
 */
package com.meituan.msc.uimanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.exception.MSCRuntimeException;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReactSoftException;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstanceResolver {
    /**
     * Redirect target consulted by every method in this class; while PatchProxy.isSupport reports
     * no support for a call, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static com.meituan.msc.UIManager getUIManagerModule(ReactContext reactContext, boolean returnNullIfInactive) {
        Object[] objArr = {reactContext, new Byte(returnNullIfInactive ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12985306)) {
            return (com.meituan.msc.UIManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12985306);
        }
        // Only with an active CatalystInstance is the module returned without a soft-exception
        // log.
        if (reactContext.hasActiveCatalystInstance()) {
            return reactContext.getUIManagerModule();
        }
        // Logged, not thrown, so callers keep running. What comes back then depends on
        // returnNullIfInactive: true gives null, while false still asks the context for its
        // module.
        ReactSoftException.logSoftException("UIManagerHelper", new MSCRuntimeException("Cannot get UIManager because the context doesn't contain an active CatalystInstance."));
        if (returnNullIfInactive) {
            return null;
        }
        return reactContext.getUIManagerModule();
    }

    @Nullable
    public static EventDispatcher getEventDispatcher(ReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7262280)) {
            return (EventDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7262280);
        }
        // Passes false, so an inactive context is logged but the context's module is still
        // fetched; null is returned only when that lookup itself yields null.
        com.meituan.msc.UIManager uIManagerModule = getUIManagerModule(reactContext, false);
        if (uIManagerModule != null) {
            return (EventDispatcher) uIManagerModule.getEventDispatcher();
        }
        return null;
    }

    public static ReactContext getReactContext(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11047978)) {
            return (ReactContext) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11047978);
        }
        Context context = view.getContext();
        // Unwraps exactly one ContextWrapper layer when the view's context is not itself a
        // ReactContext; a ReactContext is returned as is.
        if (!(context instanceof ReactContext) && (context instanceof ContextWrapper)) {
            return (ReactContext) ((ContextWrapper) context).getBaseContext();
        }
        return (ReactContext) context;
    }

    @Nullable
    public static EventDispatcher getEventDispatcher(ReactContext reactContext, int type) {
        Object[] objArr = {reactContext, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16421483)) {
            return (EventDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16421483);
        }
        // type is not read; the result matches getEventDispatcher(reactContext).
        return getEventDispatcher(reactContext);
    }

    @Nullable
    public static com.meituan.msc.UIManager getUIManagerModule(ReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6077476)) {
            return (com.meituan.msc.UIManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6077476);
        }
        // Unlike the two-argument form, this neither checks for an active CatalystInstance nor
        // logs anything.
        return reactContext.getUIManagerModule();
    }

    @Nullable
    public static com.meituan.msc.UIManager getUIManagerModule(ReactContext reactContext, int type) {
        Object[] objArr = {reactContext, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15650799)) {
            return (com.meituan.msc.UIManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15650799);
        }
        // type is not read.
        return getUIManagerModule(reactContext);
    }
}
