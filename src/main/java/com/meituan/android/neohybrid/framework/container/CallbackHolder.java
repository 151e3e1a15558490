/*
 * Holds a single lifecycle binding for a container: setBinding stores it, get returns it and clear
 * drops it. Since setBinding ignores null, clear is the only way to empty the holder.
 */
package com.meituan.android.neohybrid.framework.container;

import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.container.LifecycleHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackHolder implements LifecycleHolder {
    public LifecycleHolder.LifecycleBinding callback;

    @Override
    public void setBinding(@Nullable LifecycleHolder.LifecycleBinding callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 6075864)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 6075864);
            return;
        }
        // Null is not stored, so an earlier binding survives a null argument.
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    @Override
    public void clear() {
        callback = null;
    }

    @Override
    @Nullable
    public LifecycleHolder.LifecycleBinding get() {
        return callback;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
