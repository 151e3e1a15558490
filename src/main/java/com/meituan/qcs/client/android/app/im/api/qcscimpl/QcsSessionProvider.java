/*
 * Holds the settings for one chat screen and hands them to a new QcsChatSessionFragment. Call init
 * before createSessionFragment runs, because the fragment takes each field as it stands at that
 * moment and unset fields reach it as null. The names change on the way: sessionId becomes
 * orderId, peerId becomes extraInfo and title becomes sessionTag. Likewise serviceProvider becomes
 * callback, sessionCallback becomes messageListener and sessionConfig becomes activityLifecycle.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import com.meituan.android.qcsc.business.im.common.ActivityLifecycleListener;
import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;

public class QcsSessionProvider extends SessionProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ActivityLifecycleListener sessionConfig;
    public String sessionId;
    public String peerId;
    public ImCheckInfo sessionInfo;
    public String title;
    public ChatSessionCallback serviceProvider;
    public ImClient.ViewListener sessionCallback;

    @Override
    public SessionFragment createSessionFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13865189)) {
            return (SessionFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13865189);
        }
        // Each call makes a fresh fragment and the provider keeps no reference to it, so a later
        // init does not change fragments already created.
        QcsChatSessionFragment sessionFragment = new QcsChatSessionFragment();
        sessionFragment.activityLifecycle = sessionConfig;
        sessionFragment.orderId = sessionId;
        sessionFragment.callback = serviceProvider;
        sessionFragment.orderInfo = sessionInfo;
        sessionFragment.extraInfo = peerId;
        sessionFragment.messageListener = sessionCallback;
        sessionFragment.sessionTag = title;
        // Pull-to-refresh is switched on for every fragment this provider makes.
        sessionFragment.setPullRefreshEnabled(true);
        return sessionFragment;
    }


    /**
     * Only stores references; no argument is checked or copied, so a null here passes straight
     * through to the next fragment created.
     */
    public void init(ImCheckInfo orderInfo,
                     ChatSessionCallback callback,
                     String orderId,
                     String title,
                     ActivityLifecycleListener sessionConfig,
                     String extraInfo,
                     ImClient.ViewListener listener) {
        // When a patch handles init, none of the fields below are assigned and they keep their
        // previous values.
        if (PatchProxy.isSupport(new Object[]{orderInfo, callback, orderId, title, sessionConfig, extraInfo, listener}, this, changeQuickRedirect, 1032626)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo, callback, orderId, title, sessionConfig, extraInfo, listener}, this, changeQuickRedirect, 1032626);
            return;
        }
        sessionInfo = orderInfo;
        serviceProvider = callback;
        sessionId = orderId;

        this.sessionConfig = sessionConfig;
        peerId = extraInfo;
        this.sessionCallback = listener;
        this.title = title;
    }
}
