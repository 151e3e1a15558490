/*
 * Mutable holder for database open settings: name, version, mode, enabled flag, lifecycle callback
 * and open listener. Both constructors and setName set name to an empty string instead of null.
 * Every other field keeps its Java default until it is set. The fields are public, so code can
 * read and write them without the accessors.
 */
package com.sankuai.xm.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DBOpenConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DBLifecycleCallback callback;
    public boolean enabled;
    /**
     * Stored and returned as given; the class gives it no meaning and checks no range.
     */
    public int mode;
    public String name;
    public DBOpenListener openListener;
    public int version;

    public int getVersion() {
        return this.version;
    }

    public String getName() {
        return this.name;
    }

    public DBOpenListener getOpenListener() {
        return this.openListener;
    }

    public DBLifecycleCallback getCallback() {
        return this.callback;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered, its body replaces this one and the null check below does not
        // run.
        if (PatchProxy.isSupport(args, this, redirect, 12569957)) {
            PatchProxy.accessDispatch(args, this, redirect, 12569957);
            return;
        }
        // Null becomes the empty string, so getName returns a non-null value while name is written
        // only through this setter and the constructors.
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    public void setOpenListener(DBOpenListener openListener) {
        this.openListener = openListener;
    }

    public void setCallback(DBLifecycleCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DBOpenConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Under a patch, the empty-string default is skipped and name stays null.
        if (PatchProxy.isSupport(args, this, redirect, 16159620)) {
            PatchProxy.accessDispatch(args, this, redirect, 16159620);
        } else {
            this.name = "";
        }
    }

    public DBOpenConfig(int mode, DBLifecycleCallback callback) {
        Object[] args = {new Integer(mode), callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11619544)) {
            PatchProxy.accessDispatch(args, this, redirect, 11619544);
            return;
        }
        // version stays 0, enabled false and openListener null until their setters are called.
        this.name = "";
        this.mode = mode;
        this.callback = callback;
    }
}
