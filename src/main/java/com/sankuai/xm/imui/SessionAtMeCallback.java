/*
 * Completes the single-session conversion started by SingleSessionCallback. It receives the @-me
 * records returned by AtMeService and keeps those whose group id equals the chat id of the
 * session's message. It appends those records to the session's atMeInfos and then hands the
 * session to the owner's result callback. The session is delivered whether or not any record
 * matched.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.session.entity.UISession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SessionAtMeCallback extends IMClient.OperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SingleSessionCallback owner;
    public final UISession sessionEntity;

    public SessionAtMeCallback(SingleSessionCallback sessionCallback, UISession session) {
        this.owner = sessionCallback;
        this.sessionEntity = session;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object result) {
        List<AtMeInfo> list = (List) result;
        if (!CollectionUtils.isEmpty((Collection) list)) {
            for (AtMeInfo atMeInfo : list) {
                if (atMeInfo != null && SessionId.obtain(sessionEntity.message).chatId == atMeInfo.getGid()) {
                    // atMeInfos is created lazily, so it stays null when nothing matches; a list
                    // that already exists is appended to, not replaced.
                    if (sessionEntity.atMeInfos == null) {
                        sessionEntity.atMeInfos = new ArrayList();
                    }
                    sessionEntity.atMeInfos.add(atMeInfo);
                }
            }
        }
        owner.callback.onResult(sessionEntity);
    }

    /**
     * Same filtering and delivery as onResult, for a list already typed as AtMeInfo.
     */
    public final void attachAtMeInfo(List<AtMeInfo> list) {
        if (!CollectionUtils.isEmpty((Collection) list)) {
            for (AtMeInfo atMeInfo : list) {
                if (atMeInfo != null && SessionId.obtain(sessionEntity.message).chatId == atMeInfo.getGid()) {
                    if (sessionEntity.atMeInfos == null) {
                        sessionEntity.atMeInfos = new ArrayList();
                    }
                    sessionEntity.atMeInfos.add(atMeInfo);
                }
            }
        }
        owner.callback.onResult(sessionEntity);
    }
}
