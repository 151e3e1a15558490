/*
 * Exposes a single lazily created LifecycleDispatcher subclass. getInstance uses double-checked
 * locking on the volatile instance field, so concurrent first calls still build one object.
 */
package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleManager extends LifecycleDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed
     * dispatcher.
     */
    public static volatile LifecycleManager instance;

    public static LifecycleManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10720998)) {
            return (LifecycleManager) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10720998);
        } else {
            if (instance == null) {
                synchronized (LifecycleManager.class) {
                    if (instance == null) {
                        instance = new LifecycleManager();
                    }
                }
            }
            return instance;
        }
    }
}
