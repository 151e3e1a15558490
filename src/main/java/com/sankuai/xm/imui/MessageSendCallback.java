/*
 * Receives the outcome of sending one IMMessage and turns it into a UI notification posted through
 * the shared Scheduler. On success it schedules a SendSuccessNotifier carrying the message
 * returned by the send. On failure it schedules a SendFailureNotifier carrying the error code.
 * Both tasks are wrapped by TraceUtils.wrap and scheduled with zero delay, so listeners are
 * notified from the Scheduler instead of inside this callback. Each entry point first asks
 * PatchProxy whether it handles the call; if it does, the arguments are dispatched there and the
 * local body is skipped.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.threadpool.scheduler.Scheduler;

public final class MessageSendCallback implements IMCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IMUIManager manager;
    public final IMMessage message;

    public MessageSendCallback(IMUIManager imuiManager, IMMessage imMessage) {
        this.manager = imuiManager;
        // Kept so SendFailureNotifier can report the uuid of the message that failed, since a
        // failure supplies no message of its own.
        this.message = imMessage;
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onSuccess(Object result) {
        IMMessage sentMessage = (IMMessage) result;
        Object[] params = {sentMessage};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "13dc749a81e5b4c453fc0e87b3f7accf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "13dc749a81e5b4c453fc0e87b3f7accf");
        } else {
            Scheduler.getInstance().schedule(TraceUtils.wrap(new SendSuccessNotifier(this, sentMessage)), 0L);
        }
    }

    public final void notifyMessageSent(IMMessage sentMessage) {
        Object[] params = {sentMessage};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "13dc749a81e5b4c453fc0e87b3f7accf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "13dc749a81e5b4c453fc0e87b3f7accf");
        } else {
            Scheduler.getInstance().schedule(TraceUtils.wrap(new SendSuccessNotifier(this, sentMessage)), 0L);
        }
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onFailure(int code, String errorMsg) {
        Object[] params = {Integer.valueOf(code), errorMsg};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "8ff56a519106b7cb76c852ee83f9a74e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "8ff56a519106b7cb76c852ee83f9a74e");
        } else {
            Scheduler.getInstance().schedule(TraceUtils.wrap(new SendFailureNotifier(this, code)), 0L);
        }
    }
}
