/*
 * Turns Java values into JSONArray argument lists for JS calls, using the shared Arguments
 * helpers. One lazily created instance serves the Serializer interface, while the static helpers
 * can be called directly. Each method first checks the patch redirect field; when a redirect is
 * installed and supports the call, the patched result is returned instead of running the method's
 * own body.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class JSArgsSerializer implements Serializer<JSONArray> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile JSArgsSerializer instance;

    public static JSArgsSerializer getInstance() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[0], null, redirect, 9295411)) {
            return (JSArgsSerializer) PatchProxy.accessDispatch(new Object[0], null, redirect, 9295411);
        }
        if (instance == null) {
            synchronized (JSArgsSerializer.class) {
                // Checked again inside the lock, so two threads that race past the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new JSArgsSerializer();
                }
            }
        }
        return instance;
    }

    @NonNull
    public static JSONArray toJSArgs(Object data) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{data}, null, redirect, 5812042)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{data}, null, redirect, 5812042);
        }
        // A null value becomes an empty argument list. An object array is spread into one argument
        // per element, and any other value becomes a single argument. For example, new
        // Object[]{"a", 1} gives two arguments, while "a" alone gives one.
        if (data == null) {
            return new JSONArray();
        }

        if (data.getClass().isArray()) {
            return Arguments.getJSArgs((Object[]) data);
        }
        return Arguments.getJSArgs(new Object[]{data});
    }

    @NonNull
    public static JSONArray toJSArgsWithNativeMap(Object data) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{data}, null, redirect, 9245438)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{data}, null, redirect, 9245438);
        }
        if (data == null) {
            return new JSONArray();
        }

        // Same null and array rules as toJSArgs, but the list is built with
        // getJSArgsContainNativeMap.
        if (data.getClass().isArray()) {
            return Arguments.getJSArgsContainNativeMap((Object[]) data);
        }
        return Arguments.getJSArgsContainNativeMap(new Object[]{data});
    }

    @NonNull
    public static JSONArray varargsToJSArgs(Object... data) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{data}, null, redirect, 12854463)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{data}, null, redirect, 12854463);
        }
        // There is no null check here: the varargs array goes straight to Arguments.getJSArgs.
        return Arguments.getJSArgs(data);
    }

    @Override
    public JSONArray serialize(Object data) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{data}, this, redirect, 13040598)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{data}, this, redirect, 13040598);
        }
        // Uses the same null and array handling as toJSArgs.
        return toJSArgs(data);
    }
}
