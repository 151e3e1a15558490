package dianping.com.nvlinker.util;

import java.lang.reflect.Method;

/**
 * Calls members by name through reflection.
 */
public class ReflectionHelper {

    /** Calls the object's public no-argument method of that name and hands back its result. */
    public static Object Method(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        return method.invoke(target);
    }
}
