/*
 * Handles the chat route by sending a change-wait-point message through ImHelper for the order
 * named in the URI. When AppStatusMonitor reports no multiple activities, handleUrl starts the
 * default route first and sends the message two seconds later; otherwise it sends at once. The
 * handler passes itself as the ImHelper callback, and its onComplete ends with finishIfNeeded on
 * the given activity.
 */
package com.meituan.qcs.c.android.router.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.router.urlhandler.BaseUrlDispatchHandler;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.utils.ImHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderUrlHandler extends BaseUrlDispatchHandler implements ImHelper.ImCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleUrl(Activity activity, Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, uri}, this, changeQuickRedirect, 12470505)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, uri}, this, changeQuickRedirect, 12470505);
            return;
        }
        QcscLogger.error("QcscRouter", "UrlDispatchHandler Class = " + getClass() + "url=" + uri);
        Logan.w("UrlDispatchHandler Class = " + getClass() + "url=" + uri, 3);

        boolean beInOrderDetail = AppStatusMonitor.getInstance().hasMultipleActivities();
        if (!beInOrderDetail) {
            // The default route gets a null URI here; the delayed send still uses the original
            // uri, which the lambda captures.
            startDefaultRoute(activity, intent, null);
            // new Handler() binds to the calling thread's Looper, so handleUrl must run on a
            // thread that has one. The posted lambda holds activity and uri until it fires 2000 ms
            // later.
            new Handler().postDelayed(() -> openChangeWaitPageDelayed(activity, uri), 2000);
        } else {
            openChangeWaitPage(activity, uri);
        }
    }

    public final void openChangeWaitPage(Activity activity, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{activity, uri}, this, changeQuickRedirect, 13148159)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri}, this, changeQuickRedirect, 13148159);
            return;
        }
        // Both values are query parameters and are null when absent. Passing this supplies the
        // ImHelper.ImCallback whose onComplete is implemented below.
        ImHelper.sendMessage(activity, uri.getQueryParameter("orderId"), uri.getQueryParameter("changeWaitPointData"), this);
    }

    /**
     * Private target of the two-second postDelayed in handleUrl; it only forwards to
     * openChangeWaitPage.
     */
    private void openChangeWaitPageDelayed(Activity activity, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{activity, uri}, this, changeQuickRedirect, 6765877)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri}, this, changeQuickRedirect, 6765877);
            return;
        }
        openChangeWaitPage(activity, uri);
    }

    @Override
    public void onComplete(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 3652792)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 3652792);
            return;
        }
        finishIfNeeded(activity);
    }
}
