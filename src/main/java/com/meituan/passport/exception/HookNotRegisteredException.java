/*
 * Signals, as an IOException, that no hook has been registered, and always carries a fixed
 * message. The PatchProxy check comes after super because Java requires the superclass constructor
 * to run first, and nothing follows the check, so it needs no return.
 */
package com.meituan.passport.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * Exception representing a lack of a registered hook.
 *
 */
public class HookNotRegisteredException extends IOException {
   public static ChangeQuickRedirect changeQuickRedirect;
    public HookNotRegisteredException() {
        super("RestApapterHook not Registed");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16624247)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16624247);
        }
    }
}
