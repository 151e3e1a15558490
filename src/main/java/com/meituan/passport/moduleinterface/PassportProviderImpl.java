/*
 * Implements IPassportProvider by forwarding to static helpers: both throwExceptionIfDebug
 * overloads go to DebugUtils, and isDebug returns whatever LoginHelper.isBackHandled() reports.
 */
package com.meituan.passport.moduleinterface;

import com.meituan.passport.LoginHelper;
import com.meituan.passport.api.IPassportProvider;
import com.meituan.passport.utils.DebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportProviderImpl implements IPassportProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void throwExceptionIfDebug(String message) {
        // If a hot patch is registered for this method, it runs in place of the body.
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 10418110)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 10418110);
            return;
        }
        DebugUtils.throwMessageIfDebug(message);
    }

    @Override
    public void throwExceptionIfDebug(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 5482684)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 5482684);
            return;
        }
        DebugUtils.throwIfDebug(throwable);
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12088695)) {
            // The patched result comes back as an Object and is unboxed to the boolean return.
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12088695);
        }
        // DebugUtils is not consulted here; the answer comes only from
        // LoginHelper.isBackHandled().
        return LoginHelper.isBackHandled();
    }
}
