/*
 * Reflection helpers grouped into nested static classes: boxed and primitive type lists,
 * null-tolerant instance checks, interface proxies that fall back to default return values, a
 * cached walk of every field up the superclass chain, class loading that returns null on failure,
 * and lookup of the generic arguments a class declares for a given superclass or interface. In
 * ProxyFactory each proxied call goes to an optional handler first, and a null answer drops
 * through to invokeDefault. FieldCache fills its cache through getAllFields, and
 * GenericTypeResolver walks the declared hierarchy recursively.
 */
package com.meituan.android.pay.base.utils.reflect;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.serialize.GsonProvider;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ReflectUtils {
    public static final List<Class<Boolean>> BOOLEAN_TYPES = Arrays.asList(boolean.class, Boolean.class);
    public static final List<Class<Character>> CHAR_TYPES = Arrays.asList(char.class, Character.class);

    public static final List<Class<?>> PRIMITIVE_TYPES = Arrays.asList(
            boolean.class,
            char.class,
            byte.class,
            short.class,
            int.class,
            long.class,
            float.class,
            double.class
    );

    /**
     * Kept in the same order as PRIMITIVE_TYPES, index for index, because invokeDefault maps a
     * wrapper to its primitive through indexOf on this list.
     */
    public static final List<Class<?>> WRAPPER_TYPES = Arrays.asList(
            Boolean.class,
            Character.class,
            Byte.class,
            Short.class,
            Integer.class,
            Long.class,
            Float.class,
            Double.class
    );

    public static final Collection<Class<? extends Number>> NUMBER_TYPES = Arrays.asList(
            byte.class, Byte.class,
            short.class, Short.class,
            int.class, Integer.class,
            long.class, Long.class,
            float.class, Float.class,
            double.class, Double.class
    );

    /**
     * A null type gives false, and so does a null object, since isInstance(null) is false.
     */
    public static boolean isInstanceOf(Object object, Class<?> type) {
        return type != null && type.isInstance(object);
    }

    /**
     * Exact negation of isInstanceOf, so a null type counts as not an instance.
     */
    public static boolean isNotInstanceOf(Object object, Class<?> type) {
        return type == null || !type.isInstance(object);
    }

    public static class ProxyFactory {

        /**
         * Calls declared on Object, such as toString, hashCode and equals, run against this one
         * shared object, so every proxy reports its hash code and equals compares arguments with
         * it rather than with the proxy.
         */
        public static final Object objectMethodTarget = new Object();

        /**
         * A handler that returns null gets the default instead, so a boolean method answered with
         * null yields false rather than failing to unbox.
         */
        public static Object invokeHandler(InvocationHandler handler, Object proxy, Method method, Object[] args) throws Throwable {
            if (handler != null) {
                Object r = handler.invoke(proxy, method, args);
                if (r != null) {
                    return r;
                }
            }
            return invokeDefault(method, args);
        }

        // Fallback result for calls the handler did not answer
        public static Object invokeDefault(Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {

            Class<?> declaringClass = method.getDeclaringClass();

            if (declaringClass == Object.class) {
                return method.invoke(objectMethodTarget, args);
            }

            Class<?> returnType = method.getReturnType();

            if (returnType == void.class) {
                return null;
            }

            if (returnType == Boolean.TYPE || returnType == Boolean.class) {
                return false;
            }

            // Returns a zero boxed in the matching wrapper for every number and char type, so the
            // proxy can unbox or cast it to the declared return type.
            if (NUMBER_TYPES.contains(returnType) || CHAR_TYPES.contains(returnType)) {
                // For example, Integer.class sits at index 4 of WRAPPER_TYPES, so
                // PRIMITIVE_TYPES.get(4) gives int.class; a fresh int[1] holds 0, and Array.get
                // returns it as Integer 0. For char the same path yields the boxed character zero.
                Class<?> primitive = returnType.isPrimitive() ? returnType : PRIMITIVE_TYPES.get(WRAPPER_TYPES.indexOf(returnType));
                return Array.get(Array.newInstance(primitive, 1), 0);
            }

            // Every other reference return type, including String and arrays, gets null.
            return null;
        }

        @SuppressWarnings("unchecked")
        public static <T> T newProxy(final Class<T> proxyClass, final InvocationHandler handler) {
            if (proxyClass == null) {
                return null;
            }
            if (!proxyClass.isInterface()) {
                try {
                    return GsonProvider.getConstructorConstructor().get(TypeToken.get(proxyClass)).construct();
                } catch (Exception e) {
                    return null;
                }
            }
            try {
                // The wrapper lets handler be null, as create passes, since invokeHandler then
                // goes straight to invokeDefault.
                InvocationHandler h = (proxy, method, args) -> invokeHandler(handler, proxy, method, args);
                return (T) Proxy.newProxyInstance(proxyClass.getClassLoader(), new Class[]{proxyClass}, h);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Every method on the result answers with invokeDefault's values.
         */
        public static <T> T create(Class<T> proxyClass) {
            return newProxy(proxyClass, null);
        }
    }

    public static class FieldCache {
        public static final ConcurrentCache<Class<?>, List<Field>> FIELD_CACHE = ConcurrentCache.create(
                FieldCache::getAllFields
        );

        /**
         * Recursion reaches the top of the chain first, so the list holds superclass fields before
         * subclass fields, including private and static ones. It stops at Object or at a null
         * superclass, as for interfaces and primitives, and each call builds a new mutable list.
         */
        public static List<Field> getAllFields(Class<?> clazz) {
            if (clazz == null || clazz == Object.class) {
                return new ArrayList<>();
            }
            List<Field> fieldList = getAllFields(clazz.getSuperclass());
            fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
            return fieldList;
        }

        public static List<Field> getFields(Class<?> clazz) {
            return FIELD_CACHE.load(clazz);
        }
    }

    public static class ClassLoaders {
        /**
         * Any failure, such as an unknown name or a null argument, returns null.
         */
        public static Class<?> forName(String className) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Needs a no-argument constructor the caller can reach; otherwise, or for a null class,
         * the result is null.
         */
        public static <T> T instantiate(Class<T> clazz) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        public static Object instantiateByName(String className) {
            try {
                return instantiate(Class.forName(className));
            } catch (Exception e) {
                return null;
            }
        }

    }

    public static class GenericTypeResolver {
        public static Class<?> resolveClass(Class<?> cls, Class<?> superCls) {
            Type type = resolveType(cls, superCls);
            // Only a plain Class argument is returned; a parameterized argument such as
            // List<String>, or a type variable, gives null.
            return type instanceof Class ? (Class<?>) type : null;
        }

        public static Class<?> resolveObjectClass(Object object, Class<?> superCls) {
            Type type = resolveObjectType(object, superCls);
            return type instanceof Class ? (Class<?>) type : null;
        }

        public static Type resolveType(Class<?> cls, Class<?> superCls) {
            Type[] types = resolveTypeArguments(cls, superCls);
            // Takes only the first argument, so for a Map<K, V> parent it returns the type for K.
            return types != null ? types[0] : null;
        }

        public static Type resolveObjectType(Object object, Class<?> superCls) {
            Type[] types = resolveObjectTypeArguments(object, superCls);
            return types != null ? types[0] : null;
        }

        /**
         * For example, with class A extends B<String>, resolveTypeArguments(A.class, B.class)
         * finds the generic superclass B<String>, whose raw type is B, and returns [String].
         * Arguments are returned as declared, so an ancestor written B<T> yields the unresolved
         * variable T.
         */
        public static Type[] resolveTypeArguments(Class<?> cls, Class<?> superCls) {
            try {
                if (cls == null || cls == Object.class) {
                    return null;
                }

                if (superCls == null) {
                    return null;
                }

                if (superCls.isInterface()) {
                    Type[] interfaceTypes = cls.getGenericInterfaces();
                    for (Type type : interfaceTypes) {
                        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == superCls) {
                            return ((ParameterizedType) type).getActualTypeArguments();
                        }
                        // A plain interface extending superCls is searched for its own
                        // parameterized declaration, and that result is returned at once.
                        if (type instanceof Class && superCls.isAssignableFrom((Class<?>) type)) {
                            return resolveTypeArguments((Class<?>) type, superCls);
                        }
                    }
                } else {
                    Type superType = cls.getGenericSuperclass();
                    if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == superCls) {
                        return ((ParameterizedType) superType).getActualTypeArguments();
                    }
                }

                // Also reached for interfaces, so interfaces declared by ancestors are found; the
                // recursion ends at Object or null.
                return resolveTypeArguments(cls.getSuperclass(), superCls);
            } catch (Exception e) {
                return null;
            }
        }

        public static Type[] resolveObjectTypeArguments(Object object, Class<?> superCls) {
            // The isInstance check stops the search early when the object cannot have superCls in
            // its hierarchy.
            if (object == null || superCls == null || !superCls.isInstance(object)) {
                return null;
            }
            return resolveTypeArguments(object.getClass(), superCls);
        }
    }
}
