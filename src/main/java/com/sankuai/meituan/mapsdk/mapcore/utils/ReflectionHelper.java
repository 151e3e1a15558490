/*
 * Loads classes by name, calls constructors and static or instance methods, and reads fields by
 * reflection, making each member accessible first. Most failures are logged and come back as null
 * or a false flag. The instance methods form a chain on one shared object: wrap stores a target,
 * withMethod resolves a Method against it, and invokeSelected or getFieldValue read those fields,
 * so wrap must run before the rest. Each public method first asks PatchProxy.isSupport and, when
 * it agrees, returns PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

public final class ReflectionHelper {
    /**
     * Passed to every public method's PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by wrap and read by withMethod, getFieldValue and invokeSelected; each wrap call
     * replaces it for every caller of the chain.
     */
    public Object target;
    /**
     * Set by withMethod and left null when the lookup fails; invokeSelected passes it on
     * unchecked.
     */
    public Method method;
    /**
     * wrap and withMethod return this object, so every chain reads and writes the same target and
     * method.
     */
    public static final ReflectionHelper INSTANCE = new ReflectionHelper();

    @SuppressWarnings(value = "unchecked")
    public static Object newInstanceByName(String className, Class[] argsClass, Object... argsValue) {
        if(PatchProxy.isSupport(new Object[]{className, argsClass, argsValue}, null, changeQuickRedirect, 5741724)){
            return (Object) PatchProxy.accessDispatch(new Object[]{className, argsClass, argsValue}, null, changeQuickRedirect, 5741724);
        }

        // getDeclaredConstructor needs the parameter types to match argsClass exactly, and
        // setAccessible lets private constructors be used; any failure, including one thrown by
        // the constructor, is logged and yields null.
        try {
            final Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor(argsClass);
            constructor.setAccessible(true);
            return constructor.newInstance(argsValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.b(e.toString());
        }

        return null;
    }

    public static Object createInstance(String className, Class<?> types[], Object[] params, boolean print) {
        // The print flag travels as a Byte, 1 for true and 0 for false, because the argument array
        // holds only objects.
        if(PatchProxy.isSupport(new Object[]{className, types, params, new Byte((byte)(print?1:0))}, null, changeQuickRedirect, 16107631)){
            return PatchProxy.accessDispatch(new Object[]{className, types, params, new Byte((byte)(print?1:0))}, null, changeQuickRedirect, 16107631);
        }

        try {
            final Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(params);
        }  catch (Exception e) {
            // print only controls the console trace; the class name and full stack trace are
            // logged either way.
            if (print) {
                e.printStackTrace();
            }
            String message = Log.getStackTraceString(e);
            LogUtil.i("failed to create an instance of `" + className + "\n" + message);
        }

        return null;
    }

    public static Object[] callStaticMethod(String clazzName, String methodName, Class<?>[] args, Object[] params, boolean print) {
        // The result is a two-element array so that a call returning null can be told apart from a
        // failed call: a static method that returns null gives {true, null}, while a missing class
        // or method gives {false, null}.
        if(PatchProxy.isSupport(new Object[]{clazzName, methodName, args, params, new Byte((byte)(print?1:0))}, null, changeQuickRedirect, 12313337)){
            return (Object[]) PatchProxy.accessDispatch(new Object[]{clazzName, methodName, args, params, new Byte((byte)(print?1:0))}, null, changeQuickRedirect, 12313337);
        }

        try {
            Class<?> clazz = Class.forName(clazzName);
            Method method = clazz.getDeclaredMethod(methodName, args);
            method.setAccessible(true);
            // The null receiver works only for static methods; a non-static one throws here and
            // ends in the {false, null} result.
            Object result = method.invoke(null, params);
            return new Object[]{true, result};
        } catch (Exception e) {
            if (print) {
                e.printStackTrace();
                LogUtil.i("[Reflection] callStaticMethod failed!" + " className=" + clazzName + ", methodName=" + methodName + ", exceptionMessage=" + e + ", stackTrace=" + Arrays.toString(e.getStackTrace()));
            }
        }
        return new Object[]{false, null};
    }

    public static Class findClass(String clazzName){
        if(PatchProxy.isSupport(new Object[]{clazzName}, null, changeQuickRedirect, 10147020)){
            return (Class) PatchProxy.accessDispatch(new Object[]{clazzName}, null, changeQuickRedirect, 10147020);
        }

        // Class.forName also initializes the class; only ClassNotFoundException becomes null,
        // while errors thrown during initialization reach the caller.
        try {
            Class<?> clazz = Class.forName(clazzName);
            return clazz;
        } catch (ClassNotFoundException e) {

        }

        return null;
    }

    public static Object newInstance(Class<?> clazz, Class[] argsClass, Object... argsValue) {
        if(PatchProxy.isSupport(new Object[]{clazz, argsClass, argsValue}, null, changeQuickRedirect, 11697878)){
            return PatchProxy.accessDispatch(new Object[]{clazz, argsClass, argsValue}, null, changeQuickRedirect, 11697878);
        }

        try {
            // Same steps as newInstanceByName, minus the lookup by name.
            Constructor<?> constructor = clazz.getDeclaredConstructor(argsClass);
            constructor.setAccessible(true);
            return constructor.newInstance(argsValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.b(e.toString());
        }

        return null;
    }

    public static Object newDefaultInstance(String clazzName){
        if(PatchProxy.isSupport(new Object[]{clazzName}, null, changeQuickRedirect, 11347609)){
            return PatchProxy.accessDispatch(new Object[]{clazzName}, null, changeQuickRedirect, 11347609);
        }
        // An empty type array selects the no-argument constructor, and the empty varargs supply no
        // values.
        return newInstanceByName(clazzName, new Class<?>[]{});
    }

    /**
     * 反射获取静态成员变量值
     * @return 获得的对象
     */
    public static Object getStaticFieldValue(String clazzName, String fieldName) {
        if(PatchProxy.isSupport(new Object[]{clazzName, fieldName}, null, changeQuickRedirect, 4941347)){
            return PatchProxy.accessDispatch(new Object[]{clazzName, fieldName}, null, changeQuickRedirect, 4941347);
        }

        Object value = null;

        try {
            // A class that cannot be found leaves value null. Only the two exceptions below are
            // caught, so the NullPointerException that field.get(null) throws for an instance
            // field reaches the caller.
            if (null != findClass(clazzName)) {
                Field field = findClass(clazzName).getDeclaredField(fieldName);
                field.setAccessible(true); //设置些属性是可以访问的
                value = field.get(null);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 调用成员方法
     * @return 返回对象
     */
    public static Object invokeMethod(Object obj, String methodName, Object... args) {
        if(PatchProxy.isSupport(new Object[]{obj, methodName, args}, null, changeQuickRedirect, 6507437)){
            return PatchProxy.accessDispatch(new Object[]{obj, methodName, args}, null, changeQuickRedirect, 6507437);
        }

        // The method is matched by name and by the number of arguments. When obj is a Class, the
        // declared method is invoked on the Class object itself, which works only for static methods.
        Method method = (args == null || args.length == 0) ? findMethod(obj, methodName) : findMethodForArgs(obj, methodName, args);
        if (null == method) {
            return null;
        }

        try {
            // A failure inside the called method is logged and also gives null, so null cannot be
            // told apart from a void method or a null result.
            return method.invoke(obj, args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.b(e.toString());
        }

        return null;
    }

    private static Method findMethodForArgs(Object obj, String methodName, Object[] args) {
        // Only methods declared on that class are searched, not inherited ones. getDeclaredMethods
        // has no set order, so with two overloads of the same arity either may be chosen.
        Class<?> clazz = obj instanceof Class ? (Class<?>) obj : obj.getClass();
        for (Method m : clazz.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m;
            }
        }
        LogUtil.b("method not found: " + methodName);
        return null;
    }

    public static Object invokeMethodWith(Object target, Method method, Object... args){
        if(PatchProxy.isSupport(new Object[]{target, method, args}, null, changeQuickRedirect, 7541352)){
            return PatchProxy.accessDispatch(new Object[]{target, method, args}, null, changeQuickRedirect, 7541352);
        }

        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.b(e.toString());
            // Unlike the other helpers, this one rethrows: a null method or a failed call reaches
            // the caller as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * @param obj 查找方法的对象
     * @return Method 对象，找不到时为 null
     */
    public static Method findMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        if(PatchProxy.isSupport(new Object[]{obj, methodName, parameterTypes}, null, changeQuickRedirect, 2261655)){
            return (Method) PatchProxy.accessDispatch(new Object[]{obj, methodName, parameterTypes}, null, changeQuickRedirect, 2261655);
        }

        Method method = null;
        try {
            // A Class argument is searched itself, and any other object by its runtime class.
            // Methods are found only when declared there, not inherited. A missing method is
            // logged and null is returned.
            if (obj instanceof Class) {
                method = ((Class)obj).getDeclaredMethod(methodName, parameterTypes);
            } else {
                method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
            }
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.b(e.toString());
        }

        return method;
    }

    public static ReflectionHelper wrap(Object target){
        if(PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, 16341387)){
            return (ReflectionHelper) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, 16341387);
        }

        // The null check comes before the assignment, so a null target leaves the previous target
        // in place.
        Objects.requireNonNull(target, "传入反射对象为空");
        ReflectionHelper.INSTANCE.target = target;
        return ReflectionHelper.INSTANCE;
    }

    public ReflectionHelper withMethod(String methodName, Class<?>... parameterTypes){
        if(PatchProxy.isSupport(new Object[]{methodName, parameterTypes}, this, changeQuickRedirect, 3968587)){
            return (ReflectionHelper) PatchProxy.accessDispatch(new Object[]{methodName, parameterTypes}, this, changeQuickRedirect, 3968587);
        }

        // A null or empty name fails here, before any lookup.
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("传入方法名为空");
        }

        // Any method chosen earlier is replaced, even when this lookup finds nothing and stores
        // null.
        this.method = findMethod(target, methodName, parameterTypes);
        return ReflectionHelper.INSTANCE;
    }

    public Object getFieldValue(String fieldName){
        if(PatchProxy.isSupport(new Object[]{fieldName}, this, changeQuickRedirect, 4760432)){
            return (Object) PatchProxy.accessDispatch(new Object[]{fieldName}, this, changeQuickRedirect, 4760432);
        }

        // The target must already be set by wrap, or target.getClass() below throws
        // NullPointerException.
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("传入fieldName为空");
        }

        Object value = null;
        // The loop walks the class chain and stops at the first match, so the class nearest the
        // target's own class wins. Classes without the field are skipped quietly.
        for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                value = field.get(target);
                break;
            } catch (NoSuchFieldException e) {
                // not declared on this class, try the superclass
            } catch (Exception e) {
                // Any failure other than a missing field is logged and the loop goes on to the
                // superclass, so a same-named field higher up can still supply the value.
                e.printStackTrace();
                LogUtil.b(e.toString());
            }
        }

        return value;
    }

    public Object invokeSelected(Object... args){
        if(PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 6886651)){
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 6886651);
        }

        // Uses the method stored by the last withMethod call; if that lookup failed, the null
        // method ends in a RuntimeException.
        return invokeMethodWith(target, method, args);
    }
}
