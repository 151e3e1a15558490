/*
 * Runs network requests through a wrapped network service, either directly or, for a scheduler
 * other than the main thread, as an RxJava stream whose results arrive on the caller's scheduler.
 * Scheduler-based requests are tracked in a shared static map keyed by request id. Each entry is a
 * RequestSubscriber that holds the callback and the target scheduler. A static progress pipeline
 * looks up that map for each progress message from the bus and forwards the numbers to the
 * callback on the request's scheduler. Entries leave the map when a result or an error arrives, or
 * when abort is called.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.SchedulerUtils;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestCallback;
import com.dianping.nvnetwork.RequestCallback2;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.cache.CacheStore;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.util.RxBus;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络请求执行类
 */
public class MapiExecutor {

    public static final String TAG = "MAPI-SDK";

    // 存放正在执行的请求
    public final static ConcurrentHashMap<String, RequestSubscriber> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Both schedulers wrap single-thread executors, so progress messages are dispatched in arrival
     * order on one thread, and all scheduler-based requests are subscribed from one thread.
     */
    public final static Scheduler progressScheduler = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-progress-dispatcher"));
    public final static Scheduler execScheduler = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-sdk-exec-thread"));

    /**
     * Every exec, abort and cache call is delegated to this service.
     */
    public NVDefaultNetworkService networkService;

    static {
        // 进度结果监听回调， 底层使用RxJava订阅返回结果
        RxBus.getInstance().toObservable(RxDefaultHttpService.ProgressMessage.class).onBackpressureBuffer()
                .subscribeOn(Schedulers.io()).observeOn(progressScheduler)
                .flatMap(new Func1<RxDefaultHttpService.ProgressMessage, Observable<ProgressEvent>>() {
                    @Override
                    public Observable<ProgressEvent> call(RxDefaultHttpService.ProgressMessage progressEvent) {
                        // A message whose request id is not in pendingRequests, or whose callback
                        // is not a RequestCallback, gets no real event.
                        RequestSubscriber requestsubscriber = pendingRequests.get(progressEvent.getReqId());
                        if (requestsubscriber != null && requestsubscriber.callback instanceof RequestCallback && requestsubscriber.scheduler != null) {
                            // The event is re-observed on the request's own scheduler, so
                            // onProgress runs where the result callbacks of that request run.
                            return Observable.just(new ProgressEvent((RequestCallback) requestsubscriber.callback, requestsubscriber.request, progressEvent.getCurrent(), progressEvent.getTotal()))
                                    .observeOn(requestsubscriber.scheduler);
                        }
                        // This placeholder has a null listener and a null request, so
                        // notifyProgress skips it and the stream needs no filter step.
                        return Observable.just(new ProgressEvent(null, null, 0, 0));
                    }
                }).subscribe(new Subscriber<ProgressEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error here ends the single static subscription, and no later progress is
                // delivered for any request.
                MApiLogger.reportError("failed.handle.request.progress", "Handle request progress error.", e, true);
            }

            @Override
            public void onNext(ProgressEvent progressEvent) {
                // The catch keeps a throwing listener from terminating the shared progress stream
                // for all other requests.
                try {
                    ProgressEvent.dispatchProgress(progressEvent);
                } catch (Throwable e) {
                    MApiLogger.reportError("failed.handle.request.progress", "Handle request progress error.", e, true);
                }
            }
        });
    }

    public MapiExecutor(final NVDefaultNetworkService networkService) {
        this.networkService = networkService;
    }

    public void abort(final Request request) {
        // The service abort runs even when request is null; only the local cleanup below is
        // guarded by the null check.
        networkService.abort(request);

        if (request != null) {
            try {
                // 移除pendingRequests中的请求， 并移除请求订阅
                final RequestSubscriber curSubcriber = pendingRequests.remove(request.reqId());
                if (curSubcriber != null) {
                    // Unsubscribing both the subscriber and its stored subscription stops
                    // delivery, and clearing the callback drops the reference that the removed
                    // entry held.
                    curSubcriber.unsubscribe();
                    if (curSubcriber.subscription != null) {
                        curSubcriber.subscription.unsubscribe();
                    }
                    curSubcriber.callback = null;
                }

            } catch (Throwable e) {
                MApiLogger.reportError("failed.abort.request", "Failed abort request: " + request.url(), e, true);
            }
        }

    }

    // 异步请求
    public void exec(final Request request, final RequestCallback2 callback) {
        // The request is logged only when the config's ready flag is set; it runs either way.
        if (MApiConfig.getInstance().getYodaReadyFlag()) {
            MApiLogger.logRequest("Exec", request);
        }
        networkService.exec(request, callback);
    }

    // 同步请求
    public Response execSync(final Request request) {
        if (MApiConfig.getInstance().getYodaReadyFlag()) {
            MApiLogger.logRequest("SyncExec", request);
        }
        return networkService.execSync(request);
    }

    public void execOnScheduler(final Request request, final RequestCallback2 callback, final Scheduler scheduler) {
        // The main thread or a null scheduler goes through plain exec, with no entry in
        // pendingRequests and so no progress forwarding from this class.
        if (scheduler == AndroidSchedulers.mainThread() || scheduler == null) {
            exec(request, callback);

        } else if (!pendingRequests.containsKey(request.reqId())) {

            // 通过RXjava的方式在Scheduler线程中执行请求

            if (MApiConfig.getInstance().getYodaReadyFlag()) {
                MApiLogger.logRequest("SchedulerExec", request);
            }
            // Only callbacks of type RequestCallback receive onStart, and it is posted to the
            // target scheduler rather than called on this thread.
            if (callback instanceof RequestCallback)
                SchedulerUtils.runOn(scheduler, new Runnable() {

                    @Override
                    public void run() {
                        ((RequestCallback) callback).onStart(request);
                    }
                });

            // With subscribeOn(execScheduler) and observeOn(scheduler) below, the work is started
            // from the exec thread while onNext and onError run on the caller's scheduler.
            final Observable<Response> observable = networkService.exec(request);

            final RequestSubscriber rs = new RequestSubscriber(request, callback, scheduler);
            // The entry is stored before subscribing, so progress and results can find it and a
            // remove in onNext or onError always runs after it.
            pendingRequests.put(request.reqId(), rs);
            rs.subscription = observable.subscribeOn(execScheduler).observeOn(scheduler).subscribe(rs);
        } else {
            // A second call with the same reqId while the first is still pending is only reported;
            // its callback receives nothing.
            MApiLogger.reportMessage("cannot exec duplicate request (same instance)", true);
        }
    }

    /**
     * Carries one progress update to a listener; dispatchProgress only calls notifyProgress.
     */
    public static class ProgressEvent {

        public RequestCallback listener;

        public Request request;

        public int current;

        public int total;

        public ProgressEvent(RequestCallback listener, Request request, int current, int total) {
            this.listener = listener;
            this.request = request;
            this.current = current;
            this.total = total;
        }

        public final void notifyProgress() {
            // The listener receives total before current, in the reverse of the field order.
            if (listener != null && request != null)
                listener.onProgress(request, total, current);
        }

        public static void dispatchProgress(final ProgressEvent progressEvent) {
            progressEvent.notifyProgress();
        }
    }

    /**
     * Receives the Response of one scheduler-based request and removes its map entry before
     * calling back, so the same reqId can then be executed again.
     */
    public static class RequestSubscriber extends Subscriber<Response> {

        public RequestCallback2 callback;

        public Request request;

        public Scheduler scheduler;
        /**
         * Set by execOnScheduler from the result of subscribe and read by abort to stop the
         * stream.
         */
        public Subscription subscription;

        public RequestSubscriber(Request request, RequestCallback2 callback, Scheduler scheduler) {
            this.callback = callback;
            this.request = request;
            this.scheduler = scheduler;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            pendingRequests.remove(request.reqId());
            // A stream error becomes a Response with status code -170 that carries the throwable;
            // it is passed to onFinish and then reported.
            final Response response = new Response.Builder().statusCode(-170).error(e).build();
            callback.onFinish(request, response);
            MApiLogger.reportError("mapi.met.inner.error", "Met inner error: " + request.url(), e, true);
        }

        @Override
        public void onNext(Response response) {
            pendingRequests.remove(request.reqId());
            try {
                // Successful responses go to onResponse and all others to onFinish; an exception
                // from the callback is caught and reported here instead of reaching onError.
                if (response.isSuccess()) {
                    callback.onResponse(request, response);
                } else {
                    callback.onFinish(request, response);
                }
            } catch (Exception e) {
                MApiLogger.reportError("mapi.handle.req.finish.error", "Handle request callback failed: " + request.url(), e, true);
            }
        }
    }

    /**
     * Returns the live shared map itself, so changes made by callers affect progress lookup and
     * duplicate checks.
     */
    public static ConcurrentHashMap getPendingRequests(){
        return pendingRequests;
    }

    public CacheStore getCacheService() {
        // Delegates to the cache store of the wrapped service.
        return networkService.cacheService();
    }

}
