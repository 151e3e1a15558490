/*
 * Relays a vCard lookup result to an optional caller callback and lets IMUIManager process
 * successful results. On success, the caller is notified if present; otherwise a log line records
 * the missing callback, and IMUIManager.handleVCardResult runs in both cases. On failure, the
 * caller is notified if present and the error code and message are always logged, but
 * handleVCardResult is not called.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.imui.common.util.IMUILog;

public final class VCardResultCallback implements IMCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IMUIManager manager;
    public final IMCallback callback;

    public VCardResultCallback(IMUIManager imuiManager, IMCallback resultCallback) {
        this.manager = imuiManager;
        this.callback = resultCallback;
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onSuccess(Object result) {
        VCardInfo vCardInfo = (VCardInfo) result;
        if (this.callback != null) {
            this.callback.onSuccess(vCardInfo);
        } else {
            // A null vCardInfo logs an empty name instead of throwing.
            IMUILog.log(null, "IMUIManager=>getVCardByMessage.onSuccess=>callback = null, uiinfo:" + (vCardInfo == null ? "" : vCardInfo.name), new Object[0]);
        }
        IMUIManager.handleVCardResult(this.manager, vCardInfo);
    }

    /**
     * Same handling as onSuccess, for a value already typed as VCardInfo.
     */
    public final void notifyVCardLoaded(VCardInfo vCardInfo) {
        if (this.callback != null) {
            this.callback.onSuccess(vCardInfo);
        } else {
            IMUILog.log(null, "IMUIManager=>getVCardByMessage.onSuccess=>callback = null, uiinfo:" + (vCardInfo == null ? "" : vCardInfo.name), new Object[0]);
        }
        IMUIManager.handleVCardResult(this.manager, vCardInfo);
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onFailure(int code, String errorMsg) {
        if (this.callback != null) {
            this.callback.onFailure(code, errorMsg);
        }
        IMUILog.log(null, "MessageTransferManger=>getVCardByMessage=>queryUIInfoByMessage=>code:" + code + ", message:" + errorMsg, new Object[0]);
    }
}
