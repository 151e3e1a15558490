package com.meituan.android.turbo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Builds generic types for the JSON tool, e.g. of(Map.class, String.class, Bean.class) for
 * Map&lt;String, Bean&gt;.
 */
public class ParameterizedTypes {

    public static ParameterizedType of(final Class<?> rawType, final Type... typeArguments) {
        final Type[] arguments = typeArguments.clone();
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof ParameterizedType)) {
                    return false;
                }
                ParameterizedType other = (ParameterizedType) o;
                return rawType.equals(other.getRawType()) && other.getOwnerType() == null
                        && Arrays.equals(arguments, other.getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(arguments) ^ rawType.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(rawType.getName()).append('<');
                for (int i = 0; i < arguments.length; i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(arguments[i].getTypeName());
                }
                return sb.append('>').toString();
            }
        };
    }
}
