/*
 * Resolves a public MapApi method by name that takes a single ApiCallback and queues it, paired
 * with that callback, on the MapRegistry singleton's pendingCalls. An unknown name reports failure
 * to the callback and queues nothing.
 */
package com.meituan.msi.lib.map;

import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.lib.map.api.MapApi;
import com.meituan.msi.lib.map.api.MapRegistry;

import java.lang.reflect.Method;

public class MapApiMethod {
    public Method method;
    public ApiCallback bean;

    public MapApiMethod(Method method, ApiCallback bean) {
        this.method = method;
        this.bean = bean;
    }

    public static void registerMethod(String methodName, ApiCallback bean) {
        MapApiMethod mapApiMethod = null;
        try {
            // getMethod finds only public methods, including inherited ones, whose parameter list
            // is exactly one ApiCallback.
            mapApiMethod = new MapApiMethod(MapApi.class.getMethod(methodName, ApiCallback.class), bean);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            bean.onFail("no such map method " + methodName);
            return;
        }
        MapRegistry registry = MapRegistry.getInstance();
        registry.pendingCalls.add(mapApiMethod);
    }
}
