/*
 * Unchecked exception for app-load failures that carries an int error code next to the usual
 * message and cause. Three constructors take the code directly; the Throwable-only constructor
 * copies it from the cause when that cause is an MSCAdaptorError. getLoadPhaseData uses the same
 * cause check to expose load-phase data. In each member, when PatchProxy.isSupport reports a
 * redirect, accessDispatch runs in place of the normal body.
 */
package com.meituan.msc.modules.apploader.events;

import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppLoadException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Left at 0 when the Throwable-only constructor gets a cause that is not an MSCAdaptorError,
     * or when a constructor hands its body to PatchProxy.
     */
    public int errorCode;

    public AppLoadException(int i, Exception exc) {
        // A null cause still yields a non-null message, the empty string, and the cause itself
        // is attached as well.
        super(exc == null ? "" : exc.toString(), exc);
        Object[] objArr = {Integer.valueOf(i), exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a redirect the early return skips the errorCode assignment, so the field keeps its
        // default of 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8012675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8012675);
            return;
        }
        this.errorCode = i;
    }

    /**
     * Load-phase data comes only from an MSCAdaptorError cause. Any other cause yields null, and
     * so does a null cause, because instanceof is false for null.
     */
    public DDLoadPhaseData getLoadPhaseData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10061847)) {
            return (DDLoadPhaseData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10061847);
        } else if (getCause() instanceof MSCAdaptorError) {
            return ((MSCAdaptorError) getCause()).getLoadPhaseData();
        } else {
            return null;
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * super(th) makes the message th.toString(), or null when th is null.
     */
    public AppLoadException(Throwable th) {
        super(th);
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 945843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 945843);
        } else if (th instanceof MSCAdaptorError) {
            // The code is copied from the adaptor error, so callers see the same number the lower
            // layer reported.
            this.errorCode = ((MSCAdaptorError) th).getErrorCode();
        }
    }

    public AppLoadException(int i, String str, Throwable th) {
        super(str, th);
        Object[] objArr = {Integer.valueOf(i), str, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13739023)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13739023);
            return;
        }
        this.errorCode = i;
    }

    public AppLoadException(int i, String str) {
        super(str);
        Object[] objArr = {Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14600944)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14600944);
            return;
        }
        this.errorCode = i;
    }
}
