/*
 * Loads a native library through the ClassLoader of a given class by calling Runtime's library
 * loader reflectively, choosing the method signature by API level, and reports success as a
 * boolean.
 */
package com.dianping.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NativeLibLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 通过Runtime的隐藏方法，用指定类的ClassLoader加载so。
     * @param libName so库名
     * @param holderCls 提供ClassLoader的类
     * @return 是否加载成功
     */
    public static  boolean loadNativeLibrary(String libName, Class holderCls) {

        Object[] args = {libName, holderCls};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10375730)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10375730);
        }

        try {
            ClassLoader classLoader = holderCls.getClassLoader();
            Class clsRuntime = Runtime.getRuntime().getClass();
            // Above API 24 the method is loadLibrary0 with the loader first; on 24 and below it is
            // loadLibrary with the name first.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Method loadMethod = clsRuntime.getDeclaredMethod("loadLibrary0", ClassLoader.class, String.class);
                loadMethod.setAccessible(true);
                loadMethod.invoke(Runtime.getRuntime(), classLoader, libName);
            } else {
                Method loadMethod = clsRuntime.getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
                loadMethod.setAccessible(true);
                loadMethod.invoke(Runtime.getRuntime(), libName, classLoader);
            }
            // Reached only when invoke returned normally; a failure thrown inside the loader is
            // wrapped in InvocationTargetException and yields false.
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Other exceptions, such as the one from a null holderCls, propagate to the caller.
        return false;
    }
}
