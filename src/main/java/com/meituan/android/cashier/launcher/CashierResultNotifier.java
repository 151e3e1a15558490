/*
 * Keeps a process-wide static registry that links a uniqueId to a weakly held listener and to any
 * result not yet consumed. startCashier generates the id, stores the listener, and launches the
 * cashier page with the id added to its URL, so the result can be routed back to the page that
 * started it. deliverResult passes a result to a live listener, or caches it until
 * registerListener binds a listener to that id and replays the cache. The broadcast receiver can
 * be attached to or detached from the local broadcast bus.
 */
package com.meituan.android.cashier.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.cashier.common.CashierCommonUtils;
import com.meituan.android.pay.base.utils.system.TaskExecutor;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CashierResultNotifier {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The request code passed to startActivityForResult, so the cashier's reply can be recognised
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 0xff91;

    /**
     * Listeners are held weakly, so this static map does not keep them (for example an Activity)
     * alive. A listener that has been collected is treated the same as a missing one.
     */
    public static final Map<String, WeakReference<CashierResultListener>> listeners = new HashMap<>();
    /**
     * Holds at most one result per uniqueId; a newer undelivered result replaces an older one.
     */
    public static final Map<String, CashierResult> pendingResults = new HashMap<>();

    public static void deliverResult(CashierResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, 6198970)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, 6198970);
            return;
        }
        // Also covers deliverPendingResult when nothing is cached for the id.
        if (result == null) {
            return;
        }
        String uniqueId = result.getUniqueId();
        WeakReference<CashierResultListener> listenerWeakReference = listeners.get(uniqueId);
        // With no live listener, the result is cached so that a later registerListener call can
        // replay it.
        if (listenerWeakReference == null || listenerWeakReference.get() == null) {
            pendingResults.put(uniqueId, result);
            return;
        }
        // A consumed result is also removed from pendingResults, so a result that was replayed
        // from the cache is not delivered again on the next registration.
        boolean isConsume = listenerWeakReference.get().onResult(result);
        // The listener's boolean return decides whether the binding ends. When the result is
        // consumed, both the listener and the cached result are dropped.
        if (isConsume) {
            listeners.remove(uniqueId);
            pendingResults.remove(uniqueId);
        } else {
            // 未被消费，缓存结果等待重新注册
            pendingResults.put(uniqueId, result);
        }
    }

    public static void launchCashierView(String url, String uniqueId, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{url, uniqueId, activity}, null, changeQuickRedirect, 1911685)) {
            PatchProxy.accessDispatch(new Object[]{url, uniqueId, activity}, null, changeQuickRedirect, 1911685);
            return;
        }
        // buildUpon keeps the URL's existing query parameters and appends uniqueId as one more.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("uniqueId", uniqueId);
        Uri newUri = builder.build();

        Intent intent = new Intent(Intent.ACTION_VIEW, newUri);
        // If the target activity is already in the task, CLEAR_TOP removes the activities above
        // it, and SINGLE_TOP passes the intent to that existing instance instead of creating a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Context context = MTPayConfig.getProvider().getApplicationContext();
        // Limiting the package means the VIEW intent resolves only to activities in this app.
        intent.setPackage(context.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 启动收银台并绑定结果监听，返回生成的uniqueId
     */
    public static String startCashier(Activity activity, String url, CashierResultListener cashierResultListener) {
        if (PatchProxy.isSupport(new Object[]{activity, url, cashierResultListener}, null, changeQuickRedirect, 15291452)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, url, cashierResultListener},
                    null,
                    changeQuickRedirect,
                    15291452);
        }
        // 生产唯一id，用于组件识别是否是自己开启的收银台，用来在多页面中对自己进行识别
        String uniqueId = CashierCommonUtils.createUniqueId();
        // The listener is stored before the launch is handed off, so a result that comes back can
        // find it. Only a weak reference is kept, so the caller must hold the listener strongly;
        // if it is collected, results are only cached.
        listeners.put(uniqueId, new WeakReference<>(cashierResultListener));
        startCashierAsync(activity, url, uniqueId);
        return uniqueId;
    }

    /**
     * 把监听者绑定到uniqueId上，并分发已缓存的结果
     */
    public static String registerListener(String uniqueId, CashierResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{uniqueId, listener}, null, changeQuickRedirect, 12647552)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uniqueId, listener}, null, changeQuickRedirect, 12647552);
        }
        // Replaces any listener already bound to this id, then replays a cached result, if there
        // is one, to the new listener.
        listeners.put(uniqueId, new WeakReference<>(listener));
        deliverPendingResult(uniqueId);
        return uniqueId;
    }

    public static void registerReceiver2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5291959)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5291959);
            return;
        }
        Context context = MTPayConfig.getProvider().getApplicationContext();
        // Uses the application context with LocalBroadcastManager, so only broadcasts sent inside
        // this process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(CashierResultBroadcastReceiver.getInstance(), CashierResultBroadcastReceiver.createIntentFilter());
    }

    public static void unregisterReceiver2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8902171)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8902171);
            return;
        }
        Context context = MTPayConfig.getProvider().getApplicationContext();
        // Unregistering takes the object returned by getInstance, which pairs this call with
        // registerReceiver2.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(CashierResultBroadcastReceiver.getInstance());
    }

    public static void deliverPendingResult(String uniqueId) {
        if (PatchProxy.isSupport(new Object[]{uniqueId}, null, changeQuickRedirect, 9376909)) {
            PatchProxy.accessDispatch(new Object[]{uniqueId}, null, changeQuickRedirect, 9376909);
            return;
        }
        // get does not remove the entry; deliverResult removes it only if the listener consumes
        // the result, and re-caches it otherwise.
        CashierResult result = pendingResults.get(uniqueId);
        deliverResult(result);
    }

    public static void startCashierAsync(Activity activity, String payUrl, String uniqueId) {
        if (PatchProxy.isSupport(new Object[]{activity, payUrl, uniqueId}, null, changeQuickRedirect, 5938401)) {
            PatchProxy.accessDispatch(new Object[]{activity, payUrl, uniqueId}, null, changeQuickRedirect, 5938401);
            return;
        }
        // The launch itself runs through TaskExecutor, while the listener registration in
        // startCashier has already completed.
        TaskExecutor.execute(() -> launchCashierView(payUrl, uniqueId, activity));
    }
}
