/*
 * Keeps up to poolSize reusable objects in a list, and every read or change of that list happens
 * under the lock object. acquire hands out the first idle item, or builds a new one through the
 * subclass's create followed by init. recycle either marks a pooled item idle again or calls
 * release on an object the pool never kept. Items track their own in-use flag through the Poolable
 * interface, so the pool holds no separate bookkeeping.
 */
package com.dianping.nvtunnelkit.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象池
 */
public abstract class ObjectPool<D extends ObjectPool.Poolable> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Poolable {
        /**
         * 是否使用中
         */
        boolean isInUse();

        /**
         * 设置使用状态
         */
        void setInUse(boolean inuse);

        /**
         * 初始化数据
         */
        void init();

        /**
         * 释放数据
         */
        void release();
    }

    public List<D> items;
    public Object lock;
    /**
     * 最大内存池容量
     */
    public int poolSize;

    public ObjectPool(int poolSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(poolSize)}, this, changeQuickRedirect, 2891154)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(poolSize)}, this, changeQuickRedirect, 2891154);
            return;
        }
        this.poolSize = poolSize;
        items = new ArrayList<>();
        lock = new Object();
    }

    public abstract D create();

    public D acquire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13644005)) {
            return (D) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13644005);
        }
        D res = null;
        synchronized (lock) {
            for (D item : items) {
                if (!item.isInUse()) {
                    res = item;
                    res.setInUse(true);
                    break;
                }
            }
            // No idle item exists, so a fresh one is made, but it is kept and marked in use only
            // below capacity. With poolSize 2 and both items busy, a third acquire returns an
            // unpooled object, and its later recycle calls release on it.
            if (res == null) {
                res = create();
                res.init();
                if (items.size() < poolSize) {
                    res.setInUse(true);
                    items.add(res);
                }
            }
        }
        return res;
    }

    /**
     * Returns the first pooled item whether or not it is in use, and leaves its flag untouched. An
     * empty pool gets one new item added regardless of poolSize.
     */
    public D acquireFirst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5116533)) {
            return (D) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5116533);
        }
        D res = null;
        synchronized (lock) {
            if (items.size() == 0) {
                res = create();
                res.init();
                items.add(res);
            } else res = items.get(0);

        }
        return res;
    }

    public void recycle(D object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 13402766)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 13402766);
            return;
        }
        if (object == null) return;
        boolean release = false;
        synchronized (lock) {
            // contains goes by equals, so an object equal to a pooled item is treated as pooled
            // and only has its flag cleared.
            if (items.contains(object)) {
                object.setInUse(false);
            } else {
                release = true;
            }
        }
        // release runs after the lock is left, so release work does not hold up other threads
        // acquiring or recycling.
        if (release) {
            object.release();
        }
    }
}
