/*
 * Bridge handler, typed with EmergencyPresenterImpl as its second DelegatedJsHandler parameter,
 * whose every decision depends on the verifier returned by CallerVerifier.get(). The API is
 * reported as supported only while that call returns non-null, and the handler type is 1 when the
 * verifier's supports(18) is true and the parent's value otherwise. exec acts only when a verifier
 * exists. The constructor and each method first ask PatchProxy whether a replacement is registered
 * and, if so, dispatch to it instead of running their own body.
 */
package com.dianping.titansadapter.js;

import com.dianping.emergency.EmergencyPresenterImpl;
import com.dianping.titans.js.CallerVerifier;
import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayVoiceJsHandler extends DelegatedJsHandler<Object, EmergencyPresenterImpl> {
    /**
     * Static, shared by all instances, and passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayVoiceJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean isApiSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return CallerVerifier.get() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", new Class[0], Integer.TYPE)).intValue();
        } else if (CallerVerifier.get() != null && CallerVerifier.get().supports(18)) {
            return 1;
        } else {
            return super.jsHandlerType();
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", new Class[0], Void.TYPE);
        } else if (CallerVerifier.get() != null) {
            CallerVerifier.get();
            args();
        }
    }
}
