/*
 * Holds one process-wide boolean switch in the shared INSTANCE, starting false. Reads and writes
 * go through synchronized accessors on a volatile field, so a value set on one thread is seen by
 * others.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static SwitchState INSTANCE = new SwitchState();
    public volatile boolean flag;

    public SwitchState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11357098)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11357098);
            return;
        }
        flag = false;

    }

    public synchronized void setFlag(boolean flag) {
        this.flag = flag;
    }

    public synchronized boolean getFlag() {
        return this.flag;
    }
}
