package com.meituan.android.qcsc.business.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.business.router.urlhandler.UrlDispatchHandler;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.android.qcsc.util.QcscLogger;

/**
 * 基本的路由调配器。
 */
public abstract class BaseRouteDispatcher implements RouteDispatcher {
    public Intent routeIntent;
    public UrlDispatchHandler urlHandler;

    @Override
    public void fallbackToHome(Activity activity, String err) {
        IntentUtils.startUri(activity, Uri.parse(UrlUtils.getHomeUrl()));
        Logan.w("因为 " + err + " 异常链路，默认去首页", 3);
    }

    @Override
    public void dispatch(@NonNull Activity activity, Intent intent) {
        // The intent is kept so that a later onActivityResult can pass it on to urlHandler;
        // onDestroy clears it again.
        this.routeIntent = intent;
        String msg = "RouteDispatcher Class = " + getClass() + "url=" + intent.getData();
        Logan.w(msg, 3);
        QcscLogger.e(RouterConstants2.LOG_TAG, msg);
    }

    /**
     * This resets both fields together so that a handler is never left paired with the intent of
     * an earlier dispatch.
     */
    public final void clearState() {
        urlHandler = null;
        routeIntent = null;
    }

    @Override
    public void onCreate(@NonNull Activity activity) {
        // The handler stays set after its onCreate callback, so a later activity result still
        // reaches it; onDestroy drops it.
        if (urlHandler != null) {
            urlHandler.onCreate(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // This only acts while urlHandler is still set; after onDestroy has called clearState,
        // results are ignored.
        if (urlHandler != null) {
            urlHandler.handleActivityResult(activity, routeIntent, requestCode, resultCode, data);
            activity.finish();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // The screen is going away: the handler and the intent it was given go with it.
        clearState();
    }
}
