/*
 * Opens a link carried in a Xiaomi push message. Loading this class installs an instance as the
 * transit jump handler of HWPushDetailActivity. handleTransitJump then reads the MiPushMessage
 * from the intent, parses its content as JSON and passes the "url" field to jumpUrl. jumpUrl falls
 * back to the configured default URL and starts a VIEW activity limited to the app's own package.
 */
package com.dianping.xiaomipush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.HWPushDetailActivity;
import com.dianping.base.push.pushservice.LoggerHolder;
import com.dianping.base.push.pushservice.xiaomi.TransitJumpHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

@Keep
public final class XiaomiMessageRedirectImpl implements TransitJumpHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // The handler is installed only when this class is loaded, not when an instance is created
        // elsewhere.
        HWPushDetailActivity.transitJumpHandler = new XiaomiMessageRedirectImpl();
    }

    private void jumpUrl(Context context, String url) {

        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When Robust reports a patch for this method, the patched code runs instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 10301334)) {
            PatchProxy.accessDispatch(args, this, redirect, 10301334);
            return;
        }
        // Fall back to the configured default URL when the message carries none
        if (TextUtils.isEmpty(url)) {
            url = LoggerHolder.pushConfig.getDefaultJumpUrl();
        }
        // If the configured default is empty too, nothing is launched.
        if (!TextUtils.isEmpty(url)) {
            Intent newIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            newIntent.setFlags(268435456);
            // Limiting the intent to this app's package means only the app's own activities can
            // match the URL.
            newIntent.setPackage(context.getPackageName());
            context.startActivity(newIntent);
        }
    }

    @Override // com.dianping.base.push.pushservice.xiaomi.TransitJumpHandler
    public void handleTransitJump(Context context, Intent intent) {

        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1252075)) {
            PatchProxy.accessDispatch(args, this, redirect, 1252075);
            return;
        }
        // A null context or intent, or a missing "key_message" extra, ends the call without any
        // jump.
        if (context != null) {
            if (intent != null) {
                MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
                if (miPushMessage != null) {
                    JSONObject json;
                    try {
                        // Content that is null or not valid JSON makes the constructor throw, and
                        // the catch ends handling with no jump. optString returns an empty string
                        // when "url" is absent, so jumpUrl then uses the default URL.
                        json = new JSONObject(miPushMessage.getContent());
                    } catch (Throwable e) {
                        return;
                    }
                    jumpUrl(context, json.optString("url"));
                }
            }
        }
    }
}
