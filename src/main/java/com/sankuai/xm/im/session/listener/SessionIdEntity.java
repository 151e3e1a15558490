/*
 * Wraps a SessionId in a Response2 together with an int code. The two static factories build
 * instances with code 1 or 2. The constructor and both factories first ask PatchProxy whether a
 * redirect exists for their own numeric id. When one exists, each factory returns the dispatched
 * result cast to SessionIdEntity instead of building a new one.
 */
package com.sankuai.xm.im.session.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.entity.Response2;
import com.sankuai.xm.im.session.SessionId;

public class SessionIdEntity extends Response2<SessionId> {

    /**
     * Static and shared by every instance; each method passes it to PatchProxy.isSupport before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * The code goes to Response2 as given; this constructor does not check that it equals TYPE_ONE
     * or TYPE_TWO.
     */
    public SessionIdEntity(int what, SessionId obj) {
        super(what, obj);
        Object[] objArr = {new Integer(what), obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2109459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2109459);
        }
    }

    public static SessionIdEntity createTypeOne(SessionId sessionId) {
        Object[] objArr = {sessionId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The literal 1 passed here matches TYPE_ONE; createTypeTwo passes 2 in the same way.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3778888) ? (SessionIdEntity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3778888) : new SessionIdEntity(1, sessionId);
    }

    public static SessionIdEntity createTypeTwo(SessionId sessionId) {
        Object[] objArr = {sessionId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13239936) ? (SessionIdEntity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13239936) : new SessionIdEntity(2, sessionId);
    }
}
