/*
 * Runs a one-minute timer on the pay scheduler while polling is switched on, keeping the running
 * subscription in a shared static field. onPollTick applies a ConfigPullAction built from the tick
 * count to each project id, and pollConfig refetches one project's data past a threshold derived
 * from that project's polling minutes.
 */
package com.meituan.android.paykeqing.core.action;

import com.meituan.android.paykeqing.KQReport;
import com.meituan.android.paykeqing.core.data.PayScheduler;
import com.meituan.android.paykeqing.core.data.ProjectDataRepository;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.MapUtils2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public final class KQPollManager {

    public static final long SAFETY_MARGIN_MILLIS = 2000;

    /**
     * Null whenever no timer is running; refreshPolling and stopPolling use this to tell whether
     * one exists.
     */
    public static Subscription pollSubscription;

    public static void pollConfig(Long pollTimes, String projectId) {
        try {
            long millis = KQHornManager.getPollingMinute(projectId);
            // A polling period below one minute, or an unavailable project, skips the fetch for
            // that project.
            if (millis < 1
                    || !ProjectDataRepository.isAvailable(projectId)) {
                return;
            }

            Map<String, Object> customParams = MapUtils2.newBuilder()
                    .put("source", "polling")
                    .put("platform", "portm")
                    .put("times", pollTimes)
                    .getParams();

            // For 5 polling minutes the threshold is 5 * 60000 - 2000 = 298000 ms.
            ProjectDataRepository.fetchIfStale(projectId, null
                    , calcIntervalMillis(millis)
                    , customParams);
        } catch (Throwable e) {
            KQReport.reportCommonError(projectId, MapUtils2.newBuilder()
                    .put("type", "throwable")
                    .put("errorMessage", e.getMessage())
                    .getParams());
        }

    }

    /**
     * Starts polling only when it is active and not already running. Stops it when polling is not
     * active; a subscription that is already running stays in place while polling is active.
     */
    public static void refreshPolling() {
        if (KQHornManager.isPollingActive()) {
            if (pollSubscription == null) {
                startPolling();
            }
        } else {
            stopPolling();
        }
    }

    public static void startPolling() {
        // The interval emits 0, 1, 2 and so on, the first value one minute after subscribing.
        pollSubscription = Observable.interval(1, TimeUnit.MINUTES
                , PayScheduler.getScheduler()).subscribe(PollTickAction.getInstance());
    }

    public static void stopPolling() {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            // Cleared so a later refreshPolling starts a fresh timer.
            pollSubscription = null;
        }
    }

    // Minutes to milliseconds, less the safety margin.
    public static long calcIntervalMillis(long millis) {
        return millis * 60L * 1000L - SAFETY_MARGIN_MILLIS;
    }

    public static void onPollTick(Long tick) {
        KQHornManager.forEachProjectId(ConfigPullAction.create(tick));
    }
}
