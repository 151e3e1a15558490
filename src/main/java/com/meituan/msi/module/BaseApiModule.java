/*
 * Base for API modules whose events are gated by a per-module config switch. subscribe stores the
 * Dispatcher2 and, if the module is enabled, calls onEnable with the callback last stored by
 * handleCall. unsubscribe calls onDisable with that same stored callback, so handleCall must run
 * before subscribe for onEnable to receive a non-null callback. publishEvent and broadcastEvent
 * reach the dispatcher only after subscribe has set it and only while isEnabled holds; earlier
 * calls are dropped silently. Subclasses supply the module name used for the config lookup and the
 * two hooks.
 */
package com.meituan.msi.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.util.JsonUtils;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基础module方法
 */
public abstract class BaseApiModule implements ApiModule {
    /**
     * Patch redirect slot read by every PatchProxy guard below; when a patch claims a method,
     * identified by the number passed with it, the call is routed to the patch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by subscribe; while it is null, publishEvent and broadcastEvent do nothing.
     */
    public Dispatcher2 dispatcher;

    /**
     * Last callback given to handleCall; onEnable and onDisable receive whatever is stored here at
     * that moment, or null if handleCall has not run yet.
     */
    public ApiCallback bean;

    @Override
    public void subscribe(Context context, final Dispatcher2 dispatcher) {
        if (PatchProxy.isSupport(new Object[]{context, dispatcher}, this, changeQuickRedirect, 16444093)) {
            PatchProxy.accessDispatch(new Object[]{context, dispatcher}, this, changeQuickRedirect, 16444093);
            return;
        }
        this.dispatcher = dispatcher;
        // The enabled check is made once, at subscribe time; a module disabled then never gets
        // onEnable, even if the config changes later.
        if (isEnabled()) {
            onEnable(context, bean);
        }
    }

    public void publishEvent(String event, @NonNull Object object) {
        if (PatchProxy.isSupport(new Object[]{event, object}, this, changeQuickRedirect, 6071804)) {
            PatchProxy.accessDispatch(new Object[]{event, object}, this, changeQuickRedirect, 6071804);
            return;
        }
        if (dispatcher != null && isEnabled()) {
            // The payload is serialized to JSON first, so dispatchInner receives a string rather
            // than the object.
            dispatcher.dispatchInner(event, JsonUtils.toJson(object));
        }
    }

    public void broadcastEvent(@NonNull String event, @NonNull Object data) {
        if (PatchProxy.isSupport(new Object[]{event, data}, this, changeQuickRedirect, 1302542)) {
            PatchProxy.accessDispatch(new Object[]{event, data}, this, changeQuickRedirect, 1302542);
            return;
        }
        if (dispatcher != null && isEnabled()) {
            BroadcastEvent broadcastEvent = new BroadcastEvent(event, data);
            broadcastEvent.setEventType(EventType.COMMON_EVENT);
            dispatcher.dispatchBroadcast(broadcastEvent);
        }
    }

    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6028998)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6028998);
        }
        // A module counts as enabled unless the global config lists its name as disabled; this is
        // evaluated on every call, so publishing follows config changes at runtime.
        return !MsiConfigManager.getConfig().isDisabled(getModuleName());
    }

    public abstract String getModuleName();

    @Override
    public void unsubscribe(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13506033)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13506033);
            return;
        }
        // onDisable runs without an isEnabled check, unlike onEnable, so a subclass can get
        // onDisable without ever having had onEnable.
        onDisable(context, bean);
    }

    @Override
    public void handleCall(ApiCallback bean) {
        // Only stores the callback; it takes effect on the next subscribe or unsubscribe.
        this.bean = bean;
    }

    public abstract void onEnable(Context context, ApiCallback bean);

    public abstract void onDisable(Context context, ApiCallback bean);

    public ApiCallback getBean() {
        return bean;
    }
}
