/*
 * Reflection helpers that read a generic interface's first type argument from an object, plus the
 * type lists ProxyHelper uses to choose default return values.
 */
package com.meituan.android.payrouter.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class GenericTypes {
    public static final List<Class<?>> BOOLEAN_TYPES = Arrays.asList(boolean.class, Boolean.class);
    public static final List<Class<?>> CHAR_TYPES = Arrays.asList(char.class, Character.class);
    /**
     * Holds only the non-boolean primitives, so ProxyHelper.isAcceptable does not treat a boolean
     * return type as primitive.
     */
    public static final List<Class<?>> PRIMITIVE_TYPES = Arrays.asList(byte.class, short.class, int.class, long.class, float.class, double.class, char.class);
    public static final List<Class<? extends Number>> NUMBER_TYPES = Arrays.asList(byte.class, Byte.class, short.class, Short.class, int.class, Integer.class, long.class, Long.class, float.class, Float.class, double.class, Double.class);

    public static Class<?> resolveClass(Object instance, Class<?> genericClass) {
        Type tp = resolveTypeArgument(instance, genericClass);
        // Null when the argument is a type variable, a wildcard or a parameterized type such as
        // List<String>.
        return tp instanceof Class ? ((Class<?>) tp) : null;
    }

    /**
     * Only interfaces declared directly on the instance's class are checked, not those of
     * superclasses; for a class implementing Loader2<String, Foo>, passing Loader2.class yields
     * String.
     */
    public static Type resolveTypeArgument(Object instance, Class<?> genericClass) {
        if (instance == null) {
            return null;
        }
        for (Type tp : instance.getClass().getGenericInterfaces()) {
            if (tp instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) tp;
                if (pt.getRawType() == genericClass && pt.getActualTypeArguments().length != 0) {
                    return pt.getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
