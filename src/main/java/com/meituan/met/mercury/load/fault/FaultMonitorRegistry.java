/*
 * Keeps one FaultMonitor per business id and monitor key for the whole process, reached through
 * getInstance. getMonitor creates a monitor on first request and returns the same one afterwards.
 * removeMonitor drops it, so the next getMonitor starts with fresh counters and no listener. Both
 * methods build the map key with buildKey.
 */
package com.meituan.met.mercury.load.fault;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 故障检测注册表
 */
public class FaultMonitorRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class, so the registry is built on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final FaultMonitorRegistry instance = new FaultMonitorRegistry();

        public static FaultMonitorRegistry getInstance() {
            return instance;
        }
    }

    /**
     * Concurrent map, so lookups in getMonitor can run without the lock.
     */
    public Map<String, FaultMonitor> monitors;

    public FaultMonitorRegistry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7861440)) {
            PatchProxy.accessDispatch(args, this, redirect, 7861440);
            return;
        }
        monitors = new ConcurrentHashMap<>();
    }

    public static FaultMonitorRegistry getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8529647)) {
            return (FaultMonitorRegistry) PatchProxy.accessDispatch(args, null, redirect, 8529647);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 返回得到故障检测实例
     * @param bizId 容器id
     * @param monitorKey 检测key
     * @return 检测监听实例
     */
    @Nullable
    public FaultMonitor getMonitor(String bizId, String monitorKey) {
        Object[] args = {bizId, monitorKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4448620)) {
            return (FaultMonitor) PatchProxy.accessDispatch(args, this, redirect, 4448620);
        }
        if (TextUtils.isEmpty(bizId)) {
            // An empty or null bizId gives no monitor. monitorKey is not checked, and a null one
            // becomes the text "null" in the key.
            return null;
        }
        String key = buildKey(bizId, monitorKey);
        FaultMonitor monitor = monitors.get(key);
        // Double-checked creation: the unlocked read serves the common case, and the second read
        // under the lock stops two threads from each putting a new monitor for the same key.
        if (monitor == null) {
            synchronized (this) {
                monitor = monitors.get(key);
                if (monitor == null) {
                    monitor = new FaultMonitor(bizId, monitorKey);
                    monitors.put(key, monitor);
                }
            }
        }
        return monitor;
    }

    /**
     * 移除故障检测
     * @param bizId 容器id
     * @param monitorKey 检测key
     */
    public void removeMonitor(String bizId, String monitorKey) {
        Object[] args = {bizId, monitorKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 190834)) {
            PatchProxy.accessDispatch(args, this, redirect, 190834);
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        String key = buildKey(bizId, monitorKey);
        // Only forgets the monitor; a caller still holding it keeps a working instance.
        monitors.remove(key);
    }

    /**
     * 生成检测唯一key
     * @param bizId 业务id
     * @param monitorKey 监听key
     * @return 检测唯一key
     */
    public final String buildKey(String bizId, String monitorKey) {
        Object[] args = {bizId, monitorKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1743015)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1743015);
        }
        // For example, bizId "shop" and monitorKey "cdn" give "shop_cdn".
        return bizId + "_" + monitorKey;
    }

}
