/*
 * Second stage of loading the session list. SessionListCallback builds the UISession list and asks
 * AtMeService for @-me records with no SessionId. This callback distributes the returned records
 * across those sessions, then passes the same list to the owner's result callback. Matching
 * compares each record's group id with the chat id of a session's message. As in the other entry
 * points, PatchProxy may take over the call, in which case the list is not forwarded here.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.session.entity.UISession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SessionListAtMeCallback extends IMClient.OperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SessionListCallback owner;
    /**
     * UISession objects built by SessionListCallback; they are updated in place, and this same
     * list is the result handed on.
     */
    public final List sessions;

    public SessionListAtMeCallback(SessionListCallback sessionsCallback, List list) {
        this.owner = sessionsCallback;
        this.sessions = list;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object result) {
        List<AtMeInfo> list = (List) result;
        Object[] params = {list};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "a3ffaa363137dad72857e0b87d2d648d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "a3ffaa363137dad72857e0b87d2d648d");
            return;
        }
        if (!CollectionUtils.isEmpty((Collection) list)) {
            for (AtMeInfo atMeInfo : list) {
                if (atMeInfo != null) {
                    Iterator it = sessions.iterator();
                    while (it.hasNext()) {
                        UISession session = (UISession) it.next();
                        // Null sessions are skipped, and SessionId.obtain is evaluated for every
                        // session visited, for every record.
                        if (session != null && SessionId.obtain(session.message).chatId == atMeInfo.getGid()) {
                            if (session.atMeInfos == null) {
                                session.atMeInfos = new ArrayList();
                            }
                            session.atMeInfos.add(atMeInfo);
                            // The break stops at the first matching session, so if two sessions
                            // share a chat id, only the earlier one in list order gets the record.
                            // For example, with sessions [A(chat 5), B(chat 5)] and one record
                            // with gid 5, only A.atMeInfos grows.
                            break;
                        }
                    }
                }
            }
        }
        owner.callback.onResult(sessions);
    }

    public final void attachAtMeInfo(List<AtMeInfo> list) {
        Object[] params = {list};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "a3ffaa363137dad72857e0b87d2d648d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "a3ffaa363137dad72857e0b87d2d648d");
            return;
        }
        if (!CollectionUtils.isEmpty((Collection) list)) {
            for (AtMeInfo atMeInfo : list) {
                if (atMeInfo != null) {
                    Iterator it = sessions.iterator();
                    while (it.hasNext()) {
                        UISession session = (UISession) it.next();
                        if (session != null && SessionId.obtain(session.message).chatId == atMeInfo.getGid()) {
                            if (session.atMeInfos == null) {
                                session.atMeInfos = new ArrayList();
                            }
                            session.atMeInfos.add(atMeInfo);
                            break;
                        }
                    }
                }
            }
        }
        owner.callback.onResult(sessions);
    }
}
