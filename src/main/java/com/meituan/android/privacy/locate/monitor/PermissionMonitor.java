/*
 * Relays app foreground and background changes to registered listeners. The constructor registers
 * one ForegroundMonitor callback, which passes each foreground flag unchanged to every
 * PermissionListener's onPermissionChanged. addListener and removeListener edit the shared list
 * that this callback reads.
 */
package com.meituan.android.privacy.locate.monitor;

import com.meituan.android.privacy.impl.ForegroundMonitor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听 app 前后台切换，并把切换结果转发给所有监听者
 */
public class PermissionMonitor {

    public static volatile PermissionMonitor instance;

    /**
     * Double-checked lazy creation. The volatile instance field keeps other threads from seeing a
     * partly built object, and getInstance constructs, and so registers a ForegroundMonitor
     * callback, only on its first successful check.
     */
    public static PermissionMonitor getInstance() {
        if (instance == null) {
            synchronized (PermissionMonitor.class) {
                if (instance == null) {
                    instance = new PermissionMonitor();
                }
            }
        }
        return instance;
    }

    // 监听所有前后台切换
    public ForegroundMonitor.ForegroundCallback permissionCallback;

    // 监听列表
    public CopyOnWriteArrayList<PermissionListener> listeners;

    public interface PermissionListener {
        void onPermissionChanged(boolean hasPermission);
    }

    public PermissionMonitor() {
        // The list is created before the callback is registered, so the callback never iterates a
        // null list.
        listeners = new CopyOnWriteArrayList<>();
        permissionCallback = new ForegroundMonitor.ForegroundCallback() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                // Copy-on-write iteration walks a snapshot, so listeners added or removed during
                // dispatch take effect on the next change instead of throwing
                // ConcurrentModificationException.
                for (PermissionListener listener : listeners) {
                    listener.onPermissionChanged(foreground);
                }
            }
        };
        ForegroundMonitor.addCallback(permissionCallback);
    }

    public void addListener(PermissionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionListener listener) {
        listeners.remove(listener);
    }
}
