/*
 * Builds the IM client from a stored Android context and a ChatSessionService. Each getImClient
 * call constructs a new QcsImClientImpl from that context and service, so nothing is cached
 * between calls. getCommonWordService returns the same service instance given to the constructor.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import android.content.Context;

import com.meituan.android.qcsc.business.im.common.ImComponentFactory;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatSessionFactory implements ImComponentFactory<ChatSessionApi, ChatSessionService> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ChatSessionService service;

    public ChatSessionFactory(Context context, ChatSessionService service) {
        // If PatchProxy reports a patch for this constructor, the patch runs instead and both
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{context, service}, this, changeQuickRedirect, 1273183)) {
            PatchProxy.accessDispatch(new Object[]{context, service}, this, changeQuickRedirect, 1273183);
            return;
        }
        this.context = context;
        this.service = service;
    }

    @Override
    public ChatSessionApi getImClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9393703)) {
            return (ChatSessionApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9393703);
        }
        return new QcsImClientImpl(context, getCommonWordService());
    }

    @Override
    public ChatSessionService getCommonWordService() {
        return service;
    }
}
