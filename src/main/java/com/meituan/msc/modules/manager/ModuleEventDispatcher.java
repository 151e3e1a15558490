/*
 * Base class for event handlers. dispatchEvent passes each event code and argument to the
 * subclass's handleEvent, unless an installed patch redirect handles the call.
 */
package com.meituan.msc.modules.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ModuleEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handleEvent(int event, Object arg);

    public void dispatchEvent(int event, Object arg) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{event, arg}, this, redirect, 295781)) {
            PatchProxy.accessDispatch(new Object[]{event, arg}, this, redirect, 295781);
            return;
        }
        handleEvent(event, arg);
    }

    /**
     * Returns no UI manager by default, and subclasses may override this.
     */
    public ModuleUIManager getUIManager() {
        return null;
    }
}
