/*
 * Calls a named method on an object by reflection. It picks the method from the runtime classes of
 * the given arguments and makes it accessible before invoking it.
 */
package com.meituan.android.privacy.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class ReflectionInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object invokeMethod(Object obj, String str, Object... objArr) throws Exception {
        Object[] objArr2 = {obj, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 5820561)) {
            return PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 5820561);
        }
        Class<?> cls = obj.getClass();
        // Parameter types come from each argument's runtime class, so a null argument throws
        // NullPointerException at getClass.
        Class<?>[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            Class<?> cls2 = objArr[i].getClass();
            clsArr[i] = cls2;
            // Only Integer and Long are mapped to int and long. Example: arguments (5, 7L) look up
            // (int, long), while any other wrapper type stays boxed in the lookup.
            if (cls2 == Integer.class) {
                clsArr[i] = Integer.TYPE;
            }
            if (clsArr[i] == Long.class) {
                clsArr[i] = Long.TYPE;
            }
        }
        // getDeclaredMethod searches only obj's own class, not its superclasses, and throws
        // NoSuchMethodException when no exact match exists.
        Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
        if (!declaredMethod.isAccessible()) {
            // setAccessible lets private or otherwise non-public methods be invoked.
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(obj, objArr);
    }
}
