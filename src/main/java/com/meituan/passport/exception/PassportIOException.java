/*
 * An IOException for passport errors whose message defaults to a localized I/O-error text when
 * none is given. The no-argument and Throwable-only constructors look up that text through the
 * context held by ContextSingleton, then delegate to the matching String constructors.
 */
package com.meituan.passport.exception;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportResources;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class PassportIOException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PassportIOException() {
        // Delegation runs the PatchProxy check of PassportIOException(String) before this
        // constructor's own check, so both checks may dispatch.
        this(Utils.getString(ContextSingleton.getContext(), PassportResources.LoginStrings.passport_tips_io_error));
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11777505)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11777505);
        }
    }

    public PassportIOException(final String s) {
        super(s);
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 16037478)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 16037478);
        }
    }

    public PassportIOException(final String s, final Throwable t) {
        super(s, t);
        if (PatchProxy.isSupport(new Object[]{s, t}, this, changeQuickRedirect, 2278001)) {
            PatchProxy.accessDispatch(new Object[]{s, t}, this, changeQuickRedirect, 2278001);
        }
    }

    public PassportIOException(final Throwable t) {
        // Uses the same default text as the no-argument form and keeps t as the cause, which then
        // runs the two-argument constructor's check first.
        this(Utils.getString(ContextSingleton.getContext(), PassportResources.LoginStrings.passport_tips_io_error), t);
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 10010129)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 10010129);
        }
    }
}
