/*
 * Carries a map from SessionId to JSONObject through Response2's single-argument constructor, so
 * no int code is given as SessionIdEntity gives one.
 */
package com.sankuai.xm.im.session.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.entity.Response2;
import com.sankuai.xm.im.session.SessionId;

import java.util.Map;

import org.json.JSONObject;

public class SessionJsonMapEntity extends Response2<Map<SessionId, JSONObject>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SessionJsonMapEntity(Map<SessionId, JSONObject> sessionJsonMap) {
        super(sessionJsonMap);
        Object[] objArr = {sessionJsonMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check comes after super(...), so the map has already reached Response2 when any
        // redirect runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11875295)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11875295);
        }
    }
}
