/*
 * Runs API requests through their interceptor chain on one of three executors. Each ApiTask builds
 * its EventBus chain when it is constructed, from the request, interceptors, page hub and
 * permission checker. dispatch picks the TaskScheduler, the main thread or the task's executor,
 * using the request's scope plus name and its source. run then drives the chain and turns an
 * MsiException into a negative callback. The shared pool has a fixed size and a priority queue
 * behind it, so queued tasks are ordered by compareTo, which defers to the requests.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.PageHub;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionChecker;
import com.meituan.msi.util.TaskScheduler;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ApiExecutor {
    /**
     * Used as both core and maximum size, so 8 processors give a fixed pool of 9 threads.
     */
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * 100 is only the initial capacity: a PriorityBlockingQueue is unbounded, so the pool never
     * grows past POOL_SIZE and never rejects a task because the queue is full.
     */
    public static final BlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(100);

    public static final ExecutorService executor = Jarvis.newThreadPoolExecutor("", POOL_SIZE, POOL_SIZE, 0,
            TimeUnit.MILLISECONDS, taskQueue);

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static class ApiTask implements Runnable, Comparable<ApiTask> {
        public PageHub apiCall;

        public ApiRequest<?> request;

        public Executor executor;

        public EventBus chain;

        public ApiTask(ApiRequest<?> request, List<Interceptor2> interceptors, PageHub apiCall, PermissionChecker permissionGuard, Executor executor) {
            this.request = request;
            this.apiCall = apiCall;
            chain = EventBus.create(request, interceptors, apiCall, permissionGuard);
            // A null executor falls back to the shared pool.
            if (executor == null) {
                this.executor = getExecutor();
            } else {
                this.executor = executor;
            }

        }

        public void dispatch() {
            // The scheduler list is checked first, so an API listed as both a scheduler API and a
            // main-thread API goes to TaskScheduler.
            if (com.meituan.msi.api.ApiDispatchConfig.isSchedulerApi(request.getScope() + request.getName(),  request.getSource())) {
                TaskScheduler.submit(this);
            } else if (com.meituan.msi.api.ApiDispatchConfig.isMainThreadApi(request.getScope() + request.getName(),  request.getSource())) {
                TaskScheduler.MainThreadExecutor.post(this);
            } else {
                executor.execute(this);
            }
        }

        @Override
        public void run() {
            try {
                chain.proceed(request);
            } catch (MsiException e) {
                // 57992 is only the fallback error that fromException receives alongside the
                // exception.
                ApiError apiError = ApiError.fromException(e, ApiError.internalError(57992));
                ApiResponse response = ApiResponse.negativeResponse(request, e, ApiResponse.ResultType.callbackValue, apiError);
                ApiResponse.notifyNegativeResult(request.callback(), response);
            }
        }

        @Override
        public int compareTo(ApiTask apiTask) {
            return request.compareTo(apiTask.request);
        }

        /**
         * Hands the map of events to the chain directly, without going through dispatch or an
         * executor.
         */
        public void runInterceptors(final Map<String, com.meituan.msi.interceptor.InterceptEvent<?>> beforeEvent) {
            chain.handleEvents(beforeEvent);
        }

    }
}
