/*
 * Turns the raw SessionEntry list from IMClient into UISession objects for the UI. Each non-null
 * entry is copied into a new UISession and given a summary, computed by MessageUtils from the
 * entry's message and the manager's settings. The resulting list is then handed, through
 * SessionListAtMeCallback, to an AtMeService query so @-me records can be attached before the list
 * reaches the wrapped callback. Except for empty input, the wrapped callback is therefore called
 * from SessionListAtMeCallback, not from here.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.session.entity.UISession;
import com.sankuai.xm.ui.service.AtMeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SessionListCallback extends IMClient.OperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IMUIManager manager;
    /**
     * Receives null for empty input; otherwise it receives the converted list after @-me records
     * are attached.
     */
    public final IMClient.OperationCallback callback;

    public SessionListCallback(IMUIManager imuiManager, IMClient.OperationCallback resultCallback) {
        this.manager = imuiManager;
        this.callback = resultCallback;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object result) {
        List list = (List) result;
        Object[] params = {list};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3aafa0f76e01d8147778aa2d55023c92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3aafa0f76e01d8147778aa2d55023c92");
            return;
        }
        // A null or empty input yields null rather than an empty list. By contrast, an input
        // holding only null entries still goes on to the @-me query and ends as an empty list.
        if (CollectionUtils.isEmpty((Collection) list)) {
            this.callback.onResult(null);
            return;
        }
        ArrayList uiSessions = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SessionEntry entry = (SessionEntry) it.next();
            if (entry != null) {
                UISession session = new UISession();
                session.copyFrom(entry);
                session.summary = MessageUtils.getSummary(entry.message, IMUIManager.getSettings(manager));
                uiSessions.add(session);
            }
        }
        // No SessionId is passed here, unlike the single-session path; SessionListAtMeCallback
        // matches the returned records to sessions by chat id.
        ServiceManager.getService(AtMeService.class).queryAtMeInfo(null, new SessionListAtMeCallback(this, uiSessions));
    }

    /**
     * Same conversion as onResult, for a list already typed as SessionEntry.
     */
    public final void loadSessions(final List<SessionEntry> list) {
        Object[] params = {list};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3aafa0f76e01d8147778aa2d55023c92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3aafa0f76e01d8147778aa2d55023c92");
            return;
        }
        if (CollectionUtils.isEmpty((Collection) list)) {
            this.callback.onResult(null);
            return;
        }
        ArrayList uiSessions = new ArrayList();
        Iterator<SessionEntry> it = list.iterator();
        while (it.hasNext()) {
            SessionEntry entry = it.next();
            if (entry != null) {
                UISession session = new UISession();
                session.copyFrom(entry);
                session.summary = MessageUtils.getSummary(entry.message, IMUIManager.getSettings(manager));
                uiSessions.add(session);
            }
        }
        ServiceManager.getService(AtMeService.class).queryAtMeInfo(null, new SessionListAtMeCallback(this, uiSessions));
    }
}
