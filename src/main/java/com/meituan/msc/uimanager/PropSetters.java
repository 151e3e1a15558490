package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the {@link ReactProp}/{@link ReactPropGroup} setters of a view manager or a shadow node by
 * reflection (once per class) and calls them with the script's values turned into the setter's
 * value type. A setter that a subclass overrides without the annotation is still found through the
 * annotated declaration, and the call reaches the override.
 */
final class PropSetters {

    private static final Map<Class<?>, Map<String, Setter>> SETTERS = new ConcurrentHashMap<>();

    private PropSetters() {
    }

    static <T extends View> ViewPropertyUpdater<T> forManager(final ViewManager2<T, ?> manager) {
        final Map<String, Setter> setters = of(manager.getClass());
        return (view, propName, propValue) -> {
            Setter setter = setters.get(propName);
            if (setter != null) {
                setter.apply(manager, view, propName, propValue);
            }
        };
    }

    /**
     * Applies the props that the node's own setters take; the rest are left for its view.
     */
    static void updateNode(Object node, PropsMap props) {
        Map<String, Setter> setters = of(node.getClass());
        for (String name : props.keys()) {
            Setter setter = setters.get(name);
            if (setter != null) {
                setter.apply(node, null, name, props.getDynamic(name));
            }
        }
    }

    private static Map<String, Setter> of(Class<?> type) {
        Map<String, Setter> setters = SETTERS.get(type);
        if (setters != null) {
            return setters;
        }
        setters = new HashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && !setters.containsKey(prop.name())) {
                    setters.put(prop.name(), new Setter(method, -1, prop.defaultBoolean()));
                }
                ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
                if (group != null) {
                    String[] names = group.names();
                    for (int i = 0; i < names.length; i++) {
                        if (!setters.containsKey(names[i])) {
                            setters.put(names[i], new Setter(method, i, false));
                        }
                    }
                }
            }
        }
        SETTERS.put(type, setters);
        return setters;
    }

    private static final class Setter {
        final Method method;
        /** The prop's place in its group, -1 for a single prop. */
        final int index;
        final boolean defaultBoolean;
        final Class<?> valueType;

        Setter(Method method, int index, boolean defaultBoolean) {
            this.method = method;
            this.index = index;
            this.defaultBoolean = defaultBoolean;
            Class<?>[] params = method.getParameterTypes();
            this.valueType = params[params.length - 1];
            method.setAccessible(true);
        }

        void apply(Object target, @Nullable View view, String propName, @Nullable Object value) {
            Object arg = convert(value instanceof Dynamic ? (Dynamic) value : new DynamicFromObject(value));
            Object[] args;
            if (view != null) {
                args = index < 0 ? new Object[]{view, arg} : new Object[]{view, index, arg};
            } else {
                args = index < 0 ? new Object[]{arg} : new Object[]{index, arg};
            }
            try {
                method.invoke(target, args);
            } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                throw new IllegalArgumentException("Error while updating property '" + propName + "' of "
                        + target.getClass().getSimpleName(), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }

        private Object convert(Dynamic dynamic) {
            boolean isNull = dynamic.isNull();
            if (valueType == Dynamic.class) {
                return dynamic;
            }
            if (valueType == boolean.class || valueType == Boolean.class) {
                return isNull ? (valueType == Boolean.class ? null : defaultBoolean) : (Object) dynamic.asBoolean();
            }
            if (valueType == int.class || valueType == Integer.class) {
                return isNull ? (valueType == Integer.class ? null : 0) : (Object) dynamic.asInt();
            }
            if (valueType == float.class || valueType == Float.class) {
                return isNull ? (valueType == Float.class ? null : 0f) : (Object) (float) dynamic.asDouble();
            }
            if (valueType == double.class || valueType == Double.class) {
                return isNull ? (valueType == Double.class ? null : 0d) : (Object) dynamic.asDouble();
            }
            if (isNull) {
                return null;
            }
            if (valueType == String.class) {
                return dynamic.asString();
            }
            if (valueType == ReadableMap.class) {
                return dynamic.asMap();
            }
            if (valueType == ReadableArray.class) {
                return dynamic.asArray();
            }
            throw new IllegalArgumentException("Unsupported prop type " + valueType.getName());
        }
    }
}
