/*
 * Converts one SessionEntry into a UISession with a message summary from MessageUtils and the
 * manager's settings, then delivers it to the wrapped callback. A session whose SessionId category
 * is 2 is first enriched with @-me records by querying AtMeService for its SessionId, and delivery
 * then happens later in SessionAtMeCallback. Any other session is delivered right away.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.session.entity.UISession;
import com.sankuai.xm.ui.service.AtMeService;

public final class SingleSessionCallback extends IMClient.OperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IMUIManager manager;
    public final IMClient.OperationCallback callback;

    public SingleSessionCallback(IMUIManager imuiManager, IMClient.OperationCallback resultCallback) {
        this.manager = imuiManager;
        this.callback = resultCallback;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object result) {
        SessionEntry entry = (SessionEntry) result;
        // A missing entry is reported as a null result instead of an error.
        if (entry == null) {
            callback.onResult(null);
            return;
        }
        UISession session = new UISession();
        session.copyFrom(entry);
        session.summary = MessageUtils.getSummary(entry.message, manager.settings);
        // only category 2 sessions need their @-me info loaded
        if (SessionId.obtain(session.message).category != 2) {
            callback.onResult(session);
        } else {
            // SessionAtMeCallback receives this same UISession and fills in its atMeInfos before
            // calling callback.
            ServiceManager.getService(AtMeService.class).queryAtMeInfo(SessionId.obtain(session.message), new SessionAtMeCallback(this, session));
        }
    }

    /**
     * Same steps as onResult, for a value already typed as SessionEntry.
     */
    public final void convertSessionEntry(SessionEntry entry) {
        if (entry == null) {
            callback.onResult(null);
            return;
        }
        UISession session = new UISession();
        session.copyFrom(entry);
        session.summary = MessageUtils.getSummary(entry.message, manager.settings);
        if (SessionId.obtain(session.message).category != 2) {
            callback.onResult(session);
        } else {
            ServiceManager.getService(AtMeService.class).queryAtMeInfo(SessionId.obtain(session.message), new SessionAtMeCallback(this, session));
        }
    }
}
