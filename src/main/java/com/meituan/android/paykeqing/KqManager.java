/*
 * Static entry points for configuration pulls, reports and event tracking, each forwarding to
 * ProjectDataRepository; pullSync and pullAsync also send KQReport start and success or fail calls
 * tagged SYNC_MODE or ASYNC_MODE. init does its setup once, and only in test mode: it reports the
 * pay SDK version and registers CashierActivityWatcher on the application. Each later creation of
 * the activity named by CASHIER_ACTIVITY_CLASS calls refresh, which in test mode repeats both
 * pulls with EMPTY_KEY and submits an update_times count. init reads PayKeqingSdk's context and
 * config provider, so PayKeqingSdk.init must run first.
 */
package com.meituan.android.paykeqing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paykeqing.core.action.KQPullResult;
import com.meituan.android.paykeqing.core.data.ProjectDataRepository;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.MapUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class KqManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SYNC_MODE = "sync";
    public static final String ASYNC_MODE = "async";

    public static final String EMPTY_KEY = "";

    /**
     * Hands the key and params unchanged to ProjectDataRepository.pullAndRegister.
     */
    public static void report(String key, Map<String, String> params) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens most methods here.
        if(PatchProxy.isSupport(new Object[]{key,params},null,changeQuickRedirect,13746232)){
            PatchProxy.accessDispatch(new Object[]{key,params},null,changeQuickRedirect,13746232);
            return;
        }
        ProjectDataRepository.pullAndRegister(key, params);
    }

    /**
     * Refreshes the configuration whenever the cashier activity is created.
     */
    public static class CashierActivityWatcher implements Application.ActivityLifecycleCallbacks {public static ChangeQuickRedirect changeQuickRedirect;

        public static final String CASHIER_ACTIVITY_CLASS = "com.meituan.android.cashier.activity.MTCashierActivity";

        /**
         * Process-wide refresh count sent as update_times; refresh pre-increments it, so starting
         * from 0 the first refresh sends "1" and the second "2".
         */
        public static int updateCount = 0;

        /**
         * INSTANCE is built when this class is first loaded, on the first get(), which the JVM
         * does once.
         */
        public static class WatcherHolder {public static ChangeQuickRedirect changeQuickRedirect;
            public static final CashierActivityWatcher INSTANCE = new CashierActivityWatcher();

            public static CashierActivityWatcher get() {
                return INSTANCE;
            }
        }

        public CashierActivityWatcher() {
        }

        /**
         * Returns the holder's shared watcher; init needs the same object for both unregister and
         * register, since the public constructor could make others that unregister would not
         * match.
         */
        public static CashierActivityWatcher getInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15063241)) {
                return (CashierActivityWatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15063241);
            }
            return WatcherHolder.get();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if(PatchProxy.isSupport(new Object[]{activity,savedInstanceState},this,changeQuickRedirect,10771246)){
                PatchProxy.accessDispatch(new Object[]{activity,savedInstanceState},this,changeQuickRedirect,10771246);
                return;
            }
            if (isCashierActivity(activity)) {
                refresh();
            }
        }

        public final boolean isCashierActivity(Activity activity) {
            if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,12761059)){
                return (boolean)PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,12761059);
            }
            // Compares the exact runtime class name, so a subclass does not match; a null activity
            // gives false.
            return activity != null && CASHIER_ACTIVITY_CLASS.equals(activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }


    /**
     * Repeats the pulls and tracks a refresh for EMPTY_KEY, doing nothing unless
     * KQHornManager.isTestMode() is true at call time.
     */
    public static void refresh() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4343519)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4343519);
            return;
        }
        boolean isTestDevice = KQHornManager.isTestMode();
        if (isTestDevice) {
            pullSync(KqManager.EMPTY_KEY);
            pullAsync(KqManager.EMPTY_KEY, null);


            Map<String, String> params = MapUtils2
                    .builderOf("update_times", String.valueOf(++CashierActivityWatcher.updateCount))
                    .getParams();
            KqManager.submit(KqManager.EMPTY_KEY, params);
        }
    }


    /**
     * If test mode is off, hornRegistered stays false, so a later call made once test mode is on
     * can still do the setup.
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1393551)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1393551);
            return;
        }
        boolean isTestDevice = KQHornManager.isTestMode();
        if (isTestDevice && !hornRegistered) {
            hornRegistered = true;

            Map<String, String> map = new HashMap<>();
            // getConfigProvider() is null until PayKeqingSdk.init has stored one, so calling this
            // earlier throws NullPointerException.
            map.put("pay_sdk_version",  PayKeqingSdk.getConfigProvider().getPaySDKVersion());
            report(KqManager.EMPTY_KEY, map);


            // Unregister first so the watcher is never registered twice
            Application application = (Application) PayKeqingSdk.getContext().getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(CashierActivityWatcher.getInstance());
            application.registerActivityLifecycleCallbacks(CashierActivityWatcher.getInstance());
        }
    }

    public static volatile boolean hornRegistered = false;


    /**
     * Pulls through ProjectDataRepository.pullConfig with fixed source and platform params; the
     * wrapping subscriber reports success or fail, then forwards the result to the caller's
     * subscriber if one was given.
     */
    public static void pullAsync(String key, final KqPull.KqPullSubscriber subscriber) {
        if(PatchProxy.isSupport(new Object[]{key,subscriber},null,changeQuickRedirect,3640533)){
            PatchProxy.accessDispatch(new Object[]{key,subscriber},null,changeQuickRedirect,3640533);
            return;
        }
        KQReport.reportConfigStart(key, ASYNC_MODE);
        // Captured before the pull and passed to the success or fail report, which runs later in
        // the callback.
        final long startTime = System.currentTimeMillis();
        ProjectDataRepository.pullConfig(key, new KqPull.KqPullSubscriber() {


            @Override
            public void onResult(KQPullResult result) {
                // Failure includes an error that KqPullSubscriber.onError turned into a result.
                if (result.isSuccess()) {
                    KQReport.reportConfigSuccess(key, result.getContent(), startTime, ASYNC_MODE);

                } else {
                    KQReport.reportConfigFail(key, startTime, ASYNC_MODE);
                }
                if (subscriber != null) {
                    subscriber.onResult(result);
                }

            }
        }, MapUtils2.newBuilder()
                .put("source", "refresh")
                .put("platform", "portm")
                .getParams());
    }

    /**
     * Reads the stored content without waiting on a pull and returns it as is; null or empty
     * content is reported as a fail, anything else as a success.
     */
    public static String pullSync(String key) {
        if(PatchProxy.isSupport(new Object[]{key},null,changeQuickRedirect,4140829)){
            return (String)PatchProxy.accessDispatch(new Object[]{key},null,changeQuickRedirect,4140829);
        }
        KQReport.reportConfigStart(key, SYNC_MODE);
        String result = ProjectDataRepository.getContent(key);
        if (!TextUtils.isEmpty(result)) {
            KQReport.reportConfigSuccess(key, result, System.currentTimeMillis(), SYNC_MODE);
        } else {
            KQReport.reportConfigFail(key, System.currentTimeMillis(), SYNC_MODE);
        }
        return result;
    }

    /**
     * Forwards to Horn.register, whose argument order puts the callback before spaceInfo.
     */
    public static void registerHornCallback(String project, Map<String, Object> spaceInfo, HornCallback callback) {
        if(PatchProxy.isSupport(new Object[]{project,spaceInfo,callback},null,changeQuickRedirect,13502085)){
            PatchProxy.accessDispatch(new Object[]{project,spaceInfo,callback},null,changeQuickRedirect,13502085);
            return;
        }
        Horn.register(project, callback, spaceInfo);
    }

    /**
     * The scene is the event key for trackEvents; refresh uses it to send update_times.
     */
    public static void submit(String scene, Map<String, String> params) {
        if(PatchProxy.isSupport(new Object[]{scene,params},null,changeQuickRedirect,915243)){
            PatchProxy.accessDispatch(new Object[]{scene,params},null,changeQuickRedirect,915243);
            return;
        }
        ProjectDataRepository.trackEvents(scene, params);
    }

}
