/*
 * Supplies IWXAPI handles for the WeChat app id from MTPayConfig. getWxApi keeps one shared handle
 * in a static field; it is created and registered on the first call with a non-null context and
 * returned unchanged afterwards. createWxApi instead builds a new registered handle on every call,
 * using the provider's application context. It also attaches the logger from createWxLogImpl, so
 * SDK log lines go to PayLogger.
 */
package com.meituan.android.paymentchannel.utils;

import android.content.Context;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

public final class WxApiProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared handle for getWxApi; it is set once and never cleared in this class.
     */
    public static IWXAPI wxApi;

    @MTPaySuppressFBWarnings("LI_LAZY_INIT_UPDATE_STATIC")
    public static IWXAPI getWxApi(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16272245)) {
            return (IWXAPI) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16272245);
        } else {
            String APP_ID = MTPayConfig.getProvider().getWechatKey();
            // With no cached handle and a null context, this returns null. Once the handle exists,
            // the context argument and the freshly read app id have no effect.
            if (wxApi == null && context != null) {
                // The application context is used so the cached handle does not keep a caller's
                // activity alive.
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
                wxApi.registerApp(APP_ID);
            }
            return wxApi;
        }
    }

    public static IWXAPI createWxApi() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12014860)) {
            return (IWXAPI) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12014860);
        } else {
            String APP_ID = MTPayConfig.getProvider().getWechatKey();
            IWXAPI wxApi = WXAPIFactory.createWXAPI(MTPayConfig.getProvider().getApplicationContext(), APP_ID);
            wxApi.registerApp(APP_ID);
            wxApi.setLogImpl(createWxLogImpl());
            return wxApi;
        }
    }

    /**
     * Each level is logged through PayLogger.info with the level letter in the prefix; the tag
     * argument is dropped.
     */
    public static ILog createWxLogImpl() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14029236)) {
            return (ILog) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14029236);
        } else {
            return new ILog() {
                @Override
                public void v(final String tag, final String msg) {
                    PayLogger.info("wxApi.setLogImpl_v | " + msg);
                }

                @Override
                public void d(final String tag, final String msg) {
                    PayLogger.info("wxApi.setLogImpl_d | " + msg);
                }

                @Override
                public void i(final String tag, final String msg) {
                    PayLogger.info("wxApi.setLogImpl_i | " + msg);
                }

                @Override
                public void w(final String tag, final String msg) {
                    PayLogger.info("wxApi.setLogImpl_w | " + msg);
                }

                @Override
                public void e(final String tag, final String msg) {
                    PayLogger.info("wxApi.setLogImpl_e | " + msg);
                }
            };
        }
    }

}
