/*
 * Wires the chat client into the app and gives it access to app services. init registers a factory
 * with ImServiceLocator before asking the locator for the client, then initializes and resets that
 * client and registers the in-app push manager as its session listener. ImServiceAdapter is the
 * service handed to that factory: it forwards heartbeat starts, calls the common-word endpoints of
 * IIMService through ApiManager, maps the app environment to the chat SDK's environment type and
 * supplies the push token.
 */
package com.meituan.qcs.c.android.app.im;

import android.app.Application;
import android.content.Context;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.im.ImHeartBeatHelper;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.android.qcsc.business.im.common.model.QueryCommonWords;
import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.ChatSessionFactory;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.ChatSessionService;
import com.meituan.qcs.c.android.app.push.tools.PushTokenManager;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.EnvType;

import rx.Observable;

public class ImInitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The order matters: getImClient reads from the locator, so setFactory must run first, and the
     * client is initialized before it is reset and given a listener.
     */
    public static void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 14212904)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 14212904);
            return;
        }
        // Both the factory and the adapter get the application context rather than the Application
        // object itself.
        ImServiceLocator.setFactory(new ChatSessionFactory(application.getApplicationContext(), new ImServiceAdapter(application.getApplicationContext())));
        ImServiceLocator.getImClient().init(application);
        ((ChatSessionApi) ImServiceLocator.getImClient()).reset();
        // The in-app banners hear the client's chat sessions from the start.
        ((ChatSessionApi) ImServiceLocator.getImClient()).registerSessionListener(InnerPushManager.getInstance());
    }

    /**
     * Each method first checks PatchProxy and, when it reports support, returns the dispatched
     * value; otherwise it delegates to the app-wide helper named in its body.
     */
    public static class ImServiceAdapter implements ChatSessionService {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the application context passed by init; of the methods here, only getPushToken
         * reads it.
         */
        public Context context;

        public ImServiceAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7579535)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7579535);
                return;
            }
            this.context = context;
        }

        @Override
        public void startHeartBeat() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11553492)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11553492);
            } else {
                ImHeartBeatHelper.startHeartBeat();
            }
        }

        @Override
        public Observable<CommonWordEntity> addCommonWord(String str) {
            // IIMService is looked up from ApiManager on every call rather than kept in a field,
            // and the Observable it returns is passed back to the caller unchanged.
            return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 2862607) ? (Observable) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 2862607) : ApiManager.getInstance().getApi(IIMService.class).addCommonWord(str);
        }

        @Override
        public Observable<Object> delCommonWord(int i) {
            // The int id is boxed with Integer.valueOf only for PatchProxy's argument array; the
            // service call itself takes the primitive.
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 16455819) ? (Observable) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 16455819) : ApiManager.getInstance().getApi(IIMService.class).delCommonWord(i);
        }

        @Override
        public Observable<QueryCommonWords> getCommonWords(String str) {
            return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 2937833) ? (Observable) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 2937833) : ApiManager.getInstance().getApi(IIMService.class).getCommonWords(str);
        }

        @Override
        public EnvType getSettings() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8808751)) {
                return (EnvType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8808751);
            }
            // RELEASE maps to ENV_RELEASE and STAGE maps to ENV_STAGING; every other environment
            // value falls to ENV_TEST.
            switch (AppEnvironment.getEnv()) {
                case RELEASE:
                    return EnvType.ENV_RELEASE;
                case STAGE:
                    return EnvType.ENV_STAGING;
                default:
                    return EnvType.ENV_TEST;
            }
        }

        @Override
        public String getPushToken() {
            // The token is read from PushTokenManager on each call with the stored context, so
            // whatever token that manager currently holds is returned.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11638461) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11638461) : PushTokenManager.getPushToken(this.context);
        }
    }
}
