/*
 * Routes an Intent's data URI to a handler. After the base dispatcher runs, a missing intent or
 * URI sends the user home. Otherwise the URI is validated, its base string picks a handler from
 * UrlHandlerFactory, and the handler gets onResume and then handleUrl. Any Throwable on that path
 * is logged and also ends in fallbackToHome.
 */
package com.meituan.qcs.c.android.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.monitor.router.RouterUrlValidator;
import com.meituan.android.qcsc.business.router.BaseRouteDispatcher;
import com.meituan.android.qcsc.business.router.urlhandler.UrlDispatchHandler;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscRouteUrlDispatcher extends BaseRouteDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dispatch(@NonNull Activity activity, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, changeQuickRedirect, 3923669)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, 3923669);
            return;
        }
        super.dispatch(activity, intent);

        // Checked after super.dispatch, so the base class still sees a null intent; the getData
        // test also guarantees uriData is non-null for the catch block.
        if (intent == null || intent.getData() == null) {
            fallbackToHome(activity, "独立APP Class跳转到分发Activity");
            return;
        }

        Uri uriData = intent.getData();
        try {
            // Validation runs inside the try, so anything it throws takes the same
            // log-and-fallback path.
            RouterUrlValidator.checkRouterUrl(intent);

            // UrlHandlerFactory switches on this string, so a null base throws
            // NullPointerException and lands in the catch below instead of escaping dispatch.
            UrlDispatchHandler handler = UrlHandlerFactory.forUrl(UrlUtils.getUriBase(uriData));
            handler.onResume(activity);
            handler.handleUrl(activity, intent, uriData);

        } catch (Throwable e) {
            ErrorLogger.Instance.log(e, "com.meituan.qcs.c.android.router.QcscRouteUrlDispatcher",
                    "com.meituan.qcs.c.android.router.QcscRouteUrlDispatcher.onCreate(android.app.Activity,android.content.Intent)");
            // uriData was checked above, so building this message cannot itself throw.
            fallbackToHome(activity, "独立APP URL Handler处理错误 URL=" + uriData.toString());
        }
    }
}
