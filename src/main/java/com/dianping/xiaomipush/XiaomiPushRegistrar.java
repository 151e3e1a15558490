/*
 * Registers the device with the Xiaomi MiPush SDK as one push channel behind the shared
 * LoggerHolder.Registrar interface, and reports whether the channel applies and which token it
 * holds. The constructor keeps the credentials that register later hands to
 * MiPushClient.registerPush, after an optional reset of this channel's token. register and
 * getToken both key PushManager by getChannel. Most methods first let PatchProxy replace their
 * body, delegating and skipping the rest when it does.
 */
package com.dianping.xiaomipush;

import android.app.Service;
import android.content.Context;

import com.dianping.base.push.pushservice.LoggerHolder;
import com.dianping.base.push.pushservice.PushLogUtil;
import com.dianping.base.push.pushservice.PushManager;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XiaomiPushRegistrar implements LoggerHolder.Registrar {

    /**
     * Redirect checked at the top of most methods; the normal body runs only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "XiaomiPush";
    /**
     * Passed unchanged to MiPushClient.registerPush together with appKey; filled by the
     * constructor.
     */
    public String appId;
    public String appKey;

    public XiaomiPushRegistrar(String appId, String appKey) {

        Object[] args = {appId, appKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, 9898411)) {
            PatchProxy.accessDispatch(args, this, redirect, 9898411);
            return;
        }
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Info-level log under TAG; being static, the redirect check passes null as the receiver.
     */
    public static void e(String message) {

        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, (Object) null, redirect, 13680003)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 13680003);
        } else {
            PushLogUtil.infoWithTag(TAG, message);
        }
    }

    /**
     * Debug-level log that carries the throwable along with the message.
     */
    public static void f(String message, Throwable throwable) {

        Object[] args = {message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, (Object) null, redirect, 1214455)) {
            PatchProxy.accessDispatch(args, (Object) null, redirect, 1214455);
        } else {
            PushLogUtil.debugWithThrowable(TAG, message, throwable);
        }
    }

    @Override // com.dianping.base.push.pushservice.LoggerHolder.Registrar
    public void unregister(Context context) {

    }

    @Override // com.dianping.base.push.pushservice.LoggerHolder.Registrar
    public void register(Context context) {

        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, 10406946)) {
            PatchProxy.accessDispatch(args, this, redirect, 10406946);
            return;
        }
        // When LoggerHolder asks for it, this channel's stored token is reset before registering
        // again.
        if (LoggerHolder.shouldResetToken(context)) {
            PushManager.resetToken(context, getChannel());
        }
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, this.appId, this.appKey);
    }

    @Override // com.dianping.base.push.pushservice.LoggerHolder.Registrar
    public String getToken(Service service) {

        Object[] args = {service};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, 9223817)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 9223817);
        }
        // Reads the token PushManager keeps for this channel rather than asking the MiPush SDK.
        return PushManager.getToken(service, getChannel());
    }

    @Override // com.dianping.base.push.pushservice.LoggerHolder.Registrar
    public boolean isSupported(Context context) {

        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, this, redirect, 6793539)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 6793539)).booleanValue();
        }
        // Depends only on the ROM check; the context argument is not used here.
        return ROMUtils.isXiaomiRom();
    }

    @Override // com.dianping.base.push.pushservice.LoggerHolder.Registrar
    public int getChannel() {

        // Channel id used as the PushManager key by register and getToken, so changing it means
        // tokens stored under the old id are no longer read.
        return 2;
    }
}
