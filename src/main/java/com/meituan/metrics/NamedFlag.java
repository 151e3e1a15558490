/*
 * Named boolean switch that starts disabled. isEnabled and isActive both return the same field,
 * which setEnabled changes.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NamedFlag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public String name;

    public NamedFlag(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 5301555)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 5301555);
            return;
        }

        this.enabled = false;
        this.name = name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getName() {
        return this.name;
    }

    public boolean isActive() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
