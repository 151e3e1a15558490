/*
 * Sorts Class objects into numeric, boolean, string and Set kinds using fixed lists that pair each
 * primitive with its wrapper, converts text to a number of a target type, and searches an object's
 * fields with a caller-supplied filter. Every method first passes its arguments, the shared
 * changeQuickRedirect and a per-method id to PatchProxy, and returns the dispatched result instead
 * of running its body when PatchProxy claims the call. parseValue relies on isNumericClass and the
 * type lists. findField checks the object with isConcreteObject, then hands the object's runtime
 * class to findFieldIn.
 */
package com.meituan.android.neohybrid.protocol.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ReflectionUtils {
    /**
     * A static hook read by every method's PatchProxy check, so one value governs all calls in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listing both the primitive and the wrapper lets a field declared either way match, and
     * contains compares Class objects by equals, which for Class is identity.
     */
    public static final List<Class> intTypes = Arrays.asList(int.class, Integer.class);

    public static final List<Class> longTypes = Arrays.asList(long.class, Long.class);

    public static final List<Class> floatTypes = Arrays.asList(float.class, Float.class);

    public static final List<Class> doubleTypes = Arrays.asList(double.class, Double.class);

    public static final List<Class> booleanTypes = Arrays.asList(boolean.class, Boolean.class);

    public static final List<Class> stringTypes = Arrays.asList(String.class);

    /**
     * Only the Set interface itself matches, so isSetClass(HashSet.class) returns false.
     */
    public static final List<Class> setTypes = Arrays.asList(Set.class);

    public static boolean isSetClass(Class<?> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5062590)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 5062590);
        }
        return clazz == null ? false : setTypes.contains(clazz);
    }

    public static boolean isBooleanClass(Class<?> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13614843)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13614843);
        }
        return clazz == null ? false : booleanTypes.contains(clazz);
    }

    public static boolean isStringClass(Class<?> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16611996)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 16611996);
        }
        return clazz == null ? false : stringTypes.contains(clazz);
    }

    public static boolean isNumericClass(Class<?> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10324571)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 10324571);
        }
        // Only int, long, float and double count, in primitive or boxed form, so short, byte or
        // BigDecimal give false.
        return clazz == null ? false : (intTypes.contains(clazz) || longTypes.contains(clazz)
                || floatTypes.contains(clazz) || doubleTypes.contains(clazz));
    }

    public static boolean isConcreteObject(Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2021255)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 2021255);
        }
        return obj == null ? false : isConcreteClass(obj.getClass());
    }

    public static boolean isConcreteClass(Class<?> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8963917)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 8963917);
        }
        // Interfaces, primitives, arrays and classes declared inside a method body are rejected,
        // while abstract classes, enums and anonymous classes still pass.
        return clazz == null ? false :
                (!clazz.isInterface() && !clazz.isPrimitive()
                        && !clazz.isArray() && !clazz.isLocalClass());
    }


    /**
     * Returns originValue unless clazz is numeric and var parses as that type, e.g. (int.class,
     * "42", x) gives Integer 42 while (long.class, "4x", x) gives x.
     */
    public static Object parseValue(Class<?> clazz, String var, Object originValue) {
        Object[] args = {clazz, var, originValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10024885)) {
            return PatchProxy.accessDispatch(args, null, redirect, 10024885);
        }
        if (!ReflectionUtils.isNumericClass(clazz)) {
            return originValue;
        }
        // Any exception from parsing, such as from malformed or null text, is swallowed so the
        // call falls through to originValue.
        try {
            if (ReflectionUtils.intTypes.contains(clazz)) {
                return Integer.parseInt(var);
            } else if (ReflectionUtils.longTypes.contains(clazz)) {
                return Long.parseLong(var);
            } else if ((ReflectionUtils.floatTypes.contains(clazz))) {
                return Float.parseFloat(var);
            } else if ((ReflectionUtils.doubleTypes.contains(clazz))) {
                return Double.parseDouble(var);
            }
        } catch (Exception e) {
        }
        return originValue;
    }

    /**
     * Searches only fields declared directly on the object's runtime class, not inherited ones,
     * and returns null for a null filter or an object whose class fails isConcreteClass.
     */
    public static Field findField(Object object, FieldFilter filter) {
        Object[] args = {object, filter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14043523)) {
            return (Field) PatchProxy.accessDispatch(args, null, redirect, 14043523);
        }
        if (!isConcreteObject(object) || filter == null) {
            return null;
        }

        return findFieldIn(object, object.getClass(), filter);
    }

    public static Field findFieldIn(Object object, Class<?> clazz,
                                    FieldFilter filter) {
        Object[] args = {object, clazz, filter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10441852)) {
            return (Field) PatchProxy.accessDispatch(args, null, redirect, 10441852);
        }
        if (!isConcreteObject(object) || clazz == null || filter == null) {
            return null;
        }

        // clazz must be the object's own class or a supertype of it, so passing a superclass
        // searches the fields that class declares.
        if (!clazz.isAssignableFrom(object.getClass())) {
            return null;
        }

        // getDeclaredFields includes private fields but no inherited ones, and its order is
        // unspecified, so when several fields pass the filter which one is returned can vary.
        Field[] declaredFields = clazz.getDeclaredFields();
        int numFields = declaredFields.length;

        for (int fieldNo = 0; fieldNo < numFields; ++fieldNo) {
            Field field = declaredFields[fieldNo];
            // Access is opened before the filter runs so the filter can read private values with
            // field.get(object).
            field.setAccessible(true);

            try {
                // The first non-null result ends the search, and a filter that throws only skips
                // that one field.
                Field result = filter.filterField(object, field);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                continue;
            }
        }

        return null;
    }

    /**
     * Return a Field to stop the search or null to go on; a thrown IllegalAccessException is
     * caught by findFieldIn and treated like null.
     */
    public interface FieldFilter {
        Field filterField(Object object, Field field) throws IllegalAccessException;
    }
}
