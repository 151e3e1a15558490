/*
 * Provides a shared LogAppender that discards every message: logError and logWarn only ask whether
 * the app is debuggable and ignore the answer, and flush does nothing. Each patched method first
 * asks PatchProxy.isSupport whether a replacement is registered for its number; if one is, the
 * arguments go to accessDispatch and the rest of the body is skipped.
 */
package com.dianping.codelog.Appender;

import com.dianping.codelog.EventBus;
import com.dianping.codelog.Utils.AppInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NoOpAppender implements LogAppender {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static NoOpAppender instance;
    
    /**
     * Builds the instance on the first call and returns that same object afterwards; the field is
     * public, so other code can also set it directly.
     */
    public static NoOpAppender getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9212735)) {
            return (NoOpAppender) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9212735);
        }
        if (instance == null) {
            instance = new NoOpAppender();
        }
        return instance;
    }
    
    @Override
    public void logError(String tag, String msg, String category) {
        // The tag, msg and category are only handed to the dispatcher; the fallback body never
        // reads them.
        if (PatchProxy.isSupport(new Object[] { tag, msg, category }, this, changeQuickRedirect, 3355838)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg, category }, this, changeQuickRedirect, 3355838);
            return;
        }
        // The debug check is still evaluated, but nothing is logged
        AppInfoUtils.isDebuggable(EventBus.getContext());
    }
    
    @Override
    public void logWarn(String tag, String msg, String category) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, category }, this, changeQuickRedirect, 16505735)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg, category }, this, changeQuickRedirect, 16505735);
            return;
        }
        // The debug check is still evaluated, but nothing is logged
        AppInfoUtils.isDebuggable(EventBus.getContext());
    }
    
    @Override
    public void flush() {
        // do nothing
    }
}
