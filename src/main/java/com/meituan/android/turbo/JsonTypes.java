package com.meituan.android.turbo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Generic types for JsonUtils, e.g. getParameterizedType(List.class, City.class) for List&lt;City&gt;.
 */
public class JsonTypes {

    public static ParameterizedType getParameterizedType(Class<?> rawType, Type... typeArguments) {
        return ParameterizedTypes.of(rawType, typeArguments);
    }
}
