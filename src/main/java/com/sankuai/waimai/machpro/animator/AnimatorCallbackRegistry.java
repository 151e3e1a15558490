/*
 * Holds one shared map from animation id to script callback. addCallback creates the map lazily
 * and replaces any callback already stored under the id, removeCallback drops one entry, and
 * invokeAllCallbacks fires every pending callback once and clears it. Before the first addCallback
 * the map is null, so the other two calls do nothing.
 */
package com.sankuai.waimai.machpro.animator;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理与动画序列相关的回调
 */
public class AnimatorCallbackRegistry {
    public Map<Integer, MPJSCallBack> callbacks;
    public static volatile AnimatorCallbackRegistry instance;

    /**
     * Double-checked locking: the volatile field lets a thread skip the lock once another thread
     * has published the instance.
     */
    public static AnimatorCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (AnimatorCallbackRegistry.class) {
                if (instance == null) {
                    instance = new AnimatorCallbackRegistry();
                }
            }
        }
        return instance;
    }


    public void removeCallback(int id) {
        if (callbacks != null) {
            callbacks.remove(id);
        }
    }

    public void invokeAllCallbacks() {
        if (callbacks != null && callbacks.size() > 0) {
            // Works on a copy so callbacks registered while invoking land in callbacks and wait
            // for the next call.
            Map<Integer, MPJSCallBack> hashMap = new ConcurrentHashMap<>(callbacks);
            // Removing the copied entries before invoking keeps a reentrant call from firing the
            // same callbacks again.
            for (Map.Entry<Integer, MPJSCallBack> copied : hashMap.entrySet()) {
                // Removing by entry only deletes an id that still maps to the copied callback, so
                // a callback that addCallback put in its place during this pass survives.
                callbacks.entrySet().remove(copied); // 防止重复调用
            }
            Iterator<Map.Entry<Integer, MPJSCallBack>> iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MPJSCallBack> entry = iterator.next();
                if (entry.getValue() != null) {
                    MPJSCallBack callBack = entry.getValue();
                    if (callBack != null) {
                        // The cast passes a null array to the varargs parameter instead of a
                        // one-element array holding null.
                        callBack.invoke((Object[]) null);
                    }
                }
                iterator.remove();
            }
        }
    }

    public void addCallback(MPJSCallBack callBack, int animationId) {
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<>();
        }
        callbacks.put(animationId, callBack);
    }
}
