/*
 * Reflection helpers. One creates an instance through a class's no-argument constructor; the other
 * reads the first type argument that an object's class gives to a generic interface it directly
 * implements. Both return null for null input or when no result can be found.
 */
package com.meituan.android.paykeqing.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射帮助类
 *
 */
public class ReflectUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T newInstanceOf(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1877897)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1877897);
        } else if (cls == null) {
            return null;
        } else {
            try {
                // Class.newInstance needs an accessible no-argument constructor; a missing or
                // inaccessible one, or an abstract class or interface, ends in the null return
                // below, while exceptions thrown by the constructor itself are not caught here.
                return cls.newInstance();
            } catch (IllegalAccessException | InstantiationException unused) {
                return null;
            }
        }
    }

    public static Type getGenericArgument(Object obj, Class<?> cls) {
        Object[] objArr = {obj, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10710776)) {
            return (Type) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10710776);
        } else if (obj == null) {
            return null;
        } else {
            // Only interfaces declared directly on the object's own class are seen, not those of
            // its superclasses. Example: for an instance of a class declared as implements
            // Comparable<String>, getGenericArgument(obj, Comparable.class) returns String.class.
            Type[] genericInterfaces = obj.getClass().getGenericInterfaces();
            if (genericInterfaces.length <= 0) {
                return null;
            }
            for (Type type : genericInterfaces) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    // The raw type is compared by identity with cls; an interface implemented raw,
                    // such as plain Comparable, comes back as a Class rather than a
                    // ParameterizedType and is skipped.
                    if (parameterizedType.getRawType() == cls && parameterizedType.getActualTypeArguments().length != 0) {
                        return parameterizedType.getActualTypeArguments()[0];
                    }
                }
            }
            return null;
        }
    }

}
