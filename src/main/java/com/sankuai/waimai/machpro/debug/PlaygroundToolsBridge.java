/*
 * Gives the container three optional debug hooks whose implementation is looked up by class name
 * at run time. Each method first hands the call to PatchProxy when it reports support for that
 * method's numeric id. Otherwise it checks debugEnabled on the MachProEnvironment config, resolves
 * MPToolsHelper, finds the named method by its exact parameter types and invokes it. Any exception
 * from lookup or invocation is printed and swallowed, so a missing helper class leaves the caller
 * running.
 */
package com.sankuai.waimai.machpro.debug;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.machpro.MachProEnvironment;
import com.sankuai.waimai.machpro.container.MachContainer;
import com.sankuai.waimai.machpro.container.MachPageCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

// Calls into the playground tooling by reflection, only while debugging is enabled.
public class PlaygroundToolsBridge {
    /**
     * Shared by all three methods; it is passed to PatchProxy together with each call's argument
     * array and id to decide whether a patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addJsErrorRedView(ViewGroup rootView, Throwable e, ResourceCache cache,
            HashMap<String, ResourceCache> bundleMap) {
        Object[] objArr = {rootView, e, cache, bundleMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports id 9766745, accessDispatch runs with the same four arguments
        // and the debug body below is skipped entirely.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9766745)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9766745);
        } else if (MachProEnvironment.getInstance().getConfig().debugEnabled) {
            try {
                Class cls = Class.forName("com.sankuai.waimai.mach.assistant.playground.MPToolsHelper");
                // The parameter types must match the helper's declaration exactly, or
                // getDeclaredMethod throws NoSuchMethodException, which the catch below only
                // prints.
                Method method = cls.getDeclaredMethod("addJSErrorRedView", ViewGroup.class, Throwable.class,
                        ResourceCache.class, HashMap.class);
                method.setAccessible(true);
                // Passing the Class object as the receiver only works because the target is
                // expected to be static; for static methods invoke ignores the receiver.
                method.invoke(cls, rootView, e, cache, bundleMap);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same flow as addJsErrorRedView; achCachedData is typed as Object, so this side does not
     * depend on the helper's cache type.
     */
    public static void addTagView(Object achCachedData, ViewGroup parent, String prefix) {
        Object[] objArr = {achCachedData, parent, prefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7685111)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7685111);
        } else if (MachProEnvironment.getInstance().getConfig().debugEnabled) {
            try {
                Class cls = Class.forName("com.sankuai.waimai.mach.assistant.playground.MPToolsHelper");
                Method method = cls.getDeclaredMethod("addTagView", Object.class, ViewGroup.class, String.class);
                method.setAccessible(true);
                method.invoke(cls, achCachedData, parent, prefix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when debugging is off, the class or method cannot be found, the call throws, or
     * the result is not a MachContainer, so callers must handle null.
     */
    public static MachContainer createPlaygroundDelegate(MachPageCallback machPageCallback) {
        Object[] objArr = {machPageCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3724184)) {
            return (MachContainer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3724184);
        }
        if (MachProEnvironment.getInstance().getConfig().debugEnabled) {
            try {
                Class cls = Class.forName("com.sankuai.waimai.mach.assistant.playground.MPToolsHelper");
                Method method = cls.getDeclaredMethod("createPlaygroundDelegate", MachPageCallback.class);
                method.setAccessible(true);
                Object invoke = method.invoke(cls, machPageCallback);
                // instanceof is also false for a null result, which then falls through to the
                // final return null.
                if (invoke instanceof MachContainer) {
                    return (MachContainer) invoke;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
