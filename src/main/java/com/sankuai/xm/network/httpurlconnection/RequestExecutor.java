/*
 * Schedules NetworkRequest2 sends on a two-thread scheduled pool and runs each as a blocking POST
 * through HttpUrlConnectionUtil. Requests without a merger are only delayed. Those with one are
 * parked by merge key, and a newer request for the same key takes the pending one's place,
 * inheriting its send time and its merged requests. After a failed send the RetryPolicy may
 * reschedule it with a growing failure count; otherwise the single response goes to the sent
 * request and to every request folded into it.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.util.net.NetworkTimeouts;
import com.sankuai.xm.network.NetLog;
import com.sankuai.xm.network.NetworkRequest2;
import com.sankuai.xm.network.NetworkResponse;
import com.sankuai.xm.network.httpurlconnection.merge.RequestMerger;
import com.sankuai.xm.network.httpurlconnection.retry.RetryPolicy;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Posts the SDK's HTTP requests on its own threads, after their delay; retries them by their
 * RetryPolicy and folds those of one merge key made within the merge interval into one. The
 * timeouts are those NetworkTimeouts gives for the network in use.
 */
public class RequestExecutor {
    private static final RequestExecutor INSTANCE = new RequestExecutor();

    /**
     * Two threads, so at most two sends block on the network at once.
     */
    public final ScheduledExecutorService executor = JarvisThreadScheduler.getInstance().createScheduledPool("request", 2, null);
    /** The request of each merge key waiting for its interval to end, and when it is sent. */
    public final Map<String, NetworkRequest2> waiting = new HashMap<>();
    /**
     * These two maps share keys with waiting and are only changed under its lock, so the three
     * stay in step.
     */
    public final Map<String, ScheduledFuture<?>> waitingSends = new HashMap<>();
    public final Map<String, Long> waitingUntil = new HashMap<>();

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final NetworkRequest2 request, long delayMillis) {
        RequestMerger merger = request.getMergeHandler();
        if (merger == null) {
            schedule(request, delayMillis, 0);
            return;
        }
        final String key = merger.getMergeKey();
        synchronized (waiting) {
            long now = System.currentTimeMillis();
            NetworkRequest2 earlier = waiting.get(key);
            // The send time is at least one merge interval away; a 0 ms delay with a 500 ms
            // interval sends 500 ms later.
            long sendAt = now + Math.max(delayMillis, merger.getMergeInterval());
            // Merging happens only if the parked send could still be cancelled; if it has already
            // started, the new request is parked alone with a new send time.
            if (earlier != null && waitingSends.get(key).cancel(false)) {
                merger.merge(earlier, request);
                request.mergedRequests.add(earlier);
                request.mergedRequests.addAll(earlier.mergedRequests);
                // Keeping the first send time stops a stream of requests on one key from pushing
                // the send back forever.
                sendAt = waitingUntil.get(key);
            }
            waiting.put(key, request);
            waitingUntil.put(key, sendAt);
            waitingSends.put(key, executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (waiting) {
                        // The maps are cleared only when this request is still the parked one, so
                        // a newer request parked under the key after this task started is not
                        // dropped.
                        if (waiting.get(key) == request) {
                            waiting.remove(key);
                            waitingSends.remove(key);
                            waitingUntil.remove(key);
                        }
                    }
                    // Sent outside the lock, so a slow network call does not block execute for
                    // other keys.
                    send(request, 0);
                }
            }, Math.max(sendAt - now, 0), TimeUnit.MILLISECONDS));
        }
    }

    /**
     * failures travels with the task so the retry policy sees how many tries have failed; a
     * negative delay runs at once.
     */
    public final void schedule(final NetworkRequest2 request, long delayMillis, final int failures) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                send(request, failures);
            }
        }, Math.max(delayMillis, 0), TimeUnit.MILLISECONDS);
    }

    public final void send(NetworkRequest2 request, int failures) {
        request.onStart();
        // A new NetworkTimeouts is built on each attempt, retries included.
        NetworkTimeouts timeouts = new NetworkTimeouts();
        HttpUrlConnectionUtil.Result result = HttpUrlConnectionUtil.post(request.getUrl(), request.getBody(),
                request.getHeaders(), timeouts.getReadTimeout(), timeouts.getConnectTimeout());
        RetryPolicy retry = request.getRetryStrategy();
        // failures + 1 counts this failure; with DefaultRetryPolicy a request with no reply is
        // sent at most three times, with retries after 1 s and then 2 s.
        if (result.errorCode != 0 && retry != null && retry.shouldRetry(failures + 1, result.errorCode)) {
            NetLog.warn("RequestExecutor::send %s failed %d, retry", request.getUrl(), result.errorCode);
            schedule(request, retry.getRetryDelay(failures + 1), failures + 1);
            return;
        }
        NetworkResponse response = new NetworkResponse(result.errorCode, result.errorMessage, result.data, result.elapsedTime);
        // Every merged request gets the same response object as the one that was sent.
        request.onComplete(response);
        for (NetworkRequest2 merged : request.mergedRequests) {
            merged.onComplete(response);
        }
    }
}
