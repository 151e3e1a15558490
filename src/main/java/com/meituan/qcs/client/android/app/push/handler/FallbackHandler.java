/*
 * Shows every message it receives as a plain notification by delegating to
 * DefaultHandler.showNotification with isAssign false, so the intent opens the message URL
 * directly. The static showNotification gives the same result without an instance.
 */
package com.meituan.qcs.client.android.app.push.handler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.client.android.app.push.dispatch.PushCallback;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FallbackHandler implements PushCallback<BasePushMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    /**
     * Stores the application context rather than the one passed in.
     */
    public FallbackHandler(Context context) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9088991)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9088991);
            return;
        }
        /*************** Robust ***************/
        this.context = context.getApplicationContext();
    }

    /**
     * Takes a caller-supplied context because a static method has no instance field to use.
     */
    public static void showNotification(Context context, BasePushMessage message) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, 3355768)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, 3355768);
            return;
        }
        /*************** Robust ***************/
        DefaultHandler.showNotification(context, message, false);
    }

    /**
     * Same path as DefaultHandler.handleMessage, including the view-event report and the fallback
     * to the message-center link when the URL is empty.
     */
    @Override
    public void handleMessage(@NonNull BasePushMessage message) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 15197834)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 15197834);
            return;
        }
        /*************** Robust ***************/
        DefaultHandler.showNotification(context, message, false);
    }

}
