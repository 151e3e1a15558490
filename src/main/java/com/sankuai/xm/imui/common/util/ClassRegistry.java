/*
 * Keeps a process-wide map from an interface class to the implementation class registered for it,
 * and answers lookups only while the enabled flag is set or ContainerHost reports a connection for
 * the given context. register stores a pair only when the implementation implements Registrable
 * and is assignable to the interface. isRegistered applies that gate and then checks the key, and
 * lookup returns null unless isRegistered passes. The map is a ConcurrentHashMap and the flag is
 * volatile, so registering, toggling and looking up may happen on different threads.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ContainerHost;

import java.util.concurrent.ConcurrentHashMap;

public class ClassRegistry {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Read on every isRegistered call; while it is false, lookups still succeed whenever
     * ContainerHost.isConnected returns true for the context.
     */
    public static volatile boolean enabled = false;
    public interface Registrable {
    }
    public static ConcurrentHashMap<Class<?>, Class<?>> classMap = new ConcurrentHashMap<>();
    public static void register(Class<?> interfaceClass, Class<?> implClass) {
        Object[] objArr = {interfaceClass, implClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3189353)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3189353);
        } else if (interfaceClass != null && implClass != null && Registrable.class.isAssignableFrom(implClass) && interfaceClass.isAssignableFrom(implClass)) {
            classMap.put(interfaceClass, implClass);
        }
    }

    public static Class<?> lookup(Context context, Class<?> interfaceClass) {
        Object[] objArr = {context, interfaceClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3145487)) {
            return (Class) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3145487);
        } else if (!isRegistered(context, interfaceClass)) {
            return null;
        } else {
            return classMap.get(interfaceClass);
        }
    }

    public static boolean isRegistered(Context context, Class<?> interfaceClass) {
        Object[] objArr = {context, interfaceClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5098612)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5098612)).booleanValue();
        } else if (interfaceClass == null || !((enabled || ContainerHost.isConnected(context)) && classMap.containsKey(interfaceClass))) {
            return false;
        } else {
            return true;
        }
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }
}
