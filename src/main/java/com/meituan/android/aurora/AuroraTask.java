/*
 * Base task that keeps ContainerHost's name and priority, reports itself as never repeatable and
 * always enabled, and declares no dependencies by default.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The base Aurora Task.
 */
public abstract class AuroraTask extends ContainerHost {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AuroraTask(String taskName) {
        // super runs before the patch check, so the name is stored even when a patch redirect
        // supports this constructor.
        super(taskName);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{taskName}, this, changeQuickRedirect, 10128820)) {
            PatchProxy.accessDispatch(new Object[]{taskName}, this, changeQuickRedirect, 10128820);
        }
    }

    public AuroraTask(String taskName, int priority) {
        super(taskName, priority);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{taskName, priority}, this, changeQuickRedirect, 3464440)) {
            PatchProxy.accessDispatch(new Object[]{taskName, priority}, this, changeQuickRedirect, 3464440);
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public List<String> getDependencies() {
        return null;
    }
}
