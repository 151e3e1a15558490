/*
 * Bridge handler whose every decision depends on the verifier returned by CallerVerifier.get().
 * The API is reported as supported only while that call returns non-null, and the handler type is
 * 1 when the verifier's supports(10) is true and the parent's value otherwise. exec acts only when
 * a verifier exists. The constructor and each method first ask PatchProxy whether a replacement is
 * registered and, if so, dispatch to it instead of running their own body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.CallerVerifier;
import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadImageJsHandler extends DelegatedJsHandler<Object, Object> {
    /**
     * Static, shared by all instances, and passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadImageJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean isApiSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return CallerVerifier.get() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", new Class[0], Integer.TYPE)).intValue();
        } else if (CallerVerifier.get() != null && CallerVerifier.get().supports(10)) {
            return 1;
        } else {
            return super.jsHandlerType();
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", new Class[0], Void.TYPE);
        } else if (CallerVerifier.get() != null) {
            CallerVerifier.get();
            args();
        }
    }
}
