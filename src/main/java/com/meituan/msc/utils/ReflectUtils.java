package com.meituan.msc.utils;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {

    /**
     * Falls back to defaultClass when the name is empty or the class cannot be loaded. The cast is
     * unchecked, so a loaded class that is not a T fails only later.
     */
    public static <T> Class<T> forName(final String candidateClassName, final Class<T> defaultClass) {
        Class<T> clazz = defaultClass;
        if (!TextUtils.isEmpty(candidateClassName)) {
            try {
                clazz = (Class<T>) Class.forName(candidateClassName);
            } catch (final Throwable ignored) {
                // keep the default class
            }
        }
        return clazz;
    }

    /**
     * Returns a constructor that has parameters matching the
     * specified types.
     *
     * @param type        the class to find a constructor for
     * @param paramTypes  the argument classes to match in the constructor preferred by the caller
     * @param <T>         the generic type representation of type
     * @return the matching constructor
     * @throws NoSuchMethodException if there is no such constructor
     */
    public static <T> Constructor<T> getMatchingConstructor(Class<T> type, Class<?>... paramTypes) throws NoSuchMethodException {
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        Constructor<T> match = null;
        int length = paramTypes.length;
        // With no argument types only a public no-arg constructor is found, while the typed path
        // also searches non-public constructors.
        if (length == 0) {
            match = type.getConstructor();
        } else {
            // go thru constructors looking for one that works on all types
            Class<?>[] params;
            // Takes the first compatible constructor in getDeclaredConstructors order, which is
            // unspecified, so overloads that accept the same arguments may resolve either way.
            for (Constructor<?> constr : type.getDeclaredConstructors()) {
                params = constr.getParameterTypes();
                if (params.length == length) {
                    boolean match1 = true;
                    for (int p = 0; p < length; p++) { // loop thru params
                        if (!(isPrimitiveCompatible(params[p], paramTypes[p]) || params[p].isAssignableFrom(paramTypes[p]))) {
                            match1 = false;
                            break;
                        }
                    }
                    if (match1) {
                        match = (Constructor<T>) constr;
                        break;
                    }
                }
            }
        }

        if (match == null) {
            String paramList = Arrays.toString(paramTypes).replace("[", "(").replace("]", ")");
            throw new NoSuchMethodException(type.getCanonicalName() + paramList);
        }
        return match;
    }

    /**
     * When type is null it is taken from obj; a null type and null obj ends in
     * IllegalArgumentException from getMatchingMethod.
     */
    public static <T> T invokeMethod(Class<?> type, Object obj, String methodName, Object... args) throws Exception {
        if (obj != null && type == null) {
            type = obj.getClass();
        }
        // collect the class parameter list
        int length = args.length;
        Class<?>[] paramTypes = new Class[length];
        for (int i = 0; i < length; i++) {
            // Argument types come from runtime classes, so a null argument throws
            // NullPointerException.
            paramTypes[i] = args[i].getClass(); // object has to be instantiated
        }
        // now find a matching method
        Method method = getMatchingMethod(type, methodName, paramTypes);
        // Makes private methods callable as well.
        method.setAccessible(true);
        @SuppressWarnings("unchecked")
        T result = (T) method.invoke(obj, args);
        return result;
    }

    /**
     * @param type The type to check
     * @param compareType the type to compare with
     * @return true if both types are the same, or one is a primitive type and the other its wrapper
     */
    public static boolean isPrimitiveCompatible(Class<?> type, Class<?> compareType) {
        if (type == compareType) {
            return true;
        }
        if ((type == Integer.class && compareType == Integer.TYPE) ||
                (compareType == Integer.class && type == Integer.TYPE)) {
            return true;
        }
        if ((type == Float.class && compareType == Float.TYPE) ||
                (compareType == Float.class && type == Float.TYPE)) {
            return true;
        }
        if ((type == Long.class && compareType == Long.TYPE) ||
                (compareType == Long.class && type == Long.TYPE)) {
            return true;
        }
        if ((type == Byte.class && compareType == Byte.TYPE) ||
                (compareType == Byte.class && type == Byte.TYPE)) {
            return true;
        }
        if ((type == Double.class && compareType == Double.TYPE) ||
                (compareType == Double.class && type == Double.TYPE)) {
            return true;
        }
        if ((type == Boolean.class && compareType == Boolean.TYPE) ||
                (compareType == Boolean.class && type == Boolean.TYPE)) {
            return true;
        }
        if ((type == Short.class && compareType == Short.TYPE) ||
                (compareType == Short.class && type == Short.TYPE)) {
            return true;
        }
        if ((type == Character.class && compareType == Character.TYPE) ||
                (compareType == Character.class && type == Character.TYPE)) {
            return true;
        }
        return false;
    }

    public static Method getMatchingMethod(Class<?> type, String methodName, Class<?>... paramTypes) throws Exception {
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        Method match = null;
        int length = paramTypes.length;
        // With no argument types, getDeclaredMethod finds only a method declared on this class,
        // not an inherited one.
        if (length == 0) {
            match = type.getDeclaredMethod(methodName);
        } else {
            // go thru methods looking for one that works on all types
            Class<?>[] params;
            // Only methods declared directly on type are searched, so inherited methods are not
            // found. The first compatible overload found wins.
            for (Method method : type.getDeclaredMethods()) {
                params = method.getParameterTypes();
                if (method.getName().equals(methodName) && params.length == length) {
                    boolean match1 = true;
                    for (int p = 0; p < length; p++) { // loop thru params
                        if (!(isPrimitiveCompatible(params[p], paramTypes[p]) || params[p].isAssignableFrom(paramTypes[p]))) {
                            match1 = false;
                            break;
                        }
                    }
                    if (match1) {
                        match = method;
                        break;
                    }
                }
            }
        }

        if (match == null) {
            String paramList = Arrays.toString(paramTypes).replace("[", "(").replace("]", ")");
            throw new NoSuchMethodException(methodName + paramList);
        }
        // else it is the correct method

        return match;
    }

    /**
     * Arguments must be non-null, since their classes drive constructor matching; private
     * constructors are allowed.
     */
    public static <T> T newInstance(Class<T> classToInstantiate, Object... args)
            throws Exception {
        if (classToInstantiate == null) {
            throw new IllegalArgumentException(
                    "classToInstantiate cannot be null");
        }
        // collect the class parameter list
        int length = args.length;
        Class<?>[] paramTypes = new Class[length];
        for (int i = 0; i < length; i++) {
            paramTypes[i] = args[i].getClass(); // object has to be instantiated
        }
        // now find a matching constructor
        Constructor<T> constr = getMatchingConstructor(
                classToInstantiate, paramTypes);
        constr.setAccessible(true);
        T result = constr.newInstance(args);
        return result;
    }

    public static <T> T readField(Class<?> type, Object obj, String fieldName) throws Exception {
        // fall back to the object's class when no type is given
        if (obj != null && type == null) {
            type = obj.getClass();
        }
        // Only fields declared on type itself are found, not inherited ones. When obj is null this
        // reads a static field.
        Field field = type.getDeclaredField(fieldName);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T result = (T) field.get(obj);
        return result;
    }

    public static void writeField(Class<?> type, Object obj, String fieldName, Object value) throws Exception {
        // fall back to the object's class when no type is given
        if (obj != null && type == null) {
            type = obj.getClass();
        }
        Field field = type.getDeclaredField(fieldName);
        field.setAccessible(true);
        // set the value
        field.set(obj, value);
    }

    /**
     * Gets the field declared by the class of the supplied object.
     *
     * @param obj       the object to get the field from
     * @param fieldName the name of the field
     * @param <T>       the generic type of the expected result
     * @return the property found, if it exists
     * @throws Exception if a property is not found, or there was an access exception
     */
    public static <T> T readInstanceField(Object obj, String fieldName) throws Exception {
        return readField(null, obj, fieldName);
    }

    /**
     * Sets the field declared by the class of the supplied object.
     *
     * @param obj       the object to get the field
     * @param fieldName the name of the field
     * @param value     the value to set
     * @throws Exception if a property is not found, or there was an access exception
     */
    public static void writeInstanceField(Object obj, String fieldName, Object value) throws Exception {
        writeField(null, obj, fieldName, value);
    }

    /**
     * Invoke the method on the supplied object
     * with the supplied arguments which will be used to find the proper
     * method to invoke.
     *
     * @param obj        the object to invoke on
     * @param methodName the name of the method to invoke
     * @param args       the arguments to the method
     * @throws Exception if a method is not found or there was an access exception
     */
    public static <T> T invokeInstanceMethod(Object obj, String methodName, Object... args)
            throws Exception {
        return invokeMethod(null, obj, methodName, args);

    }
}
