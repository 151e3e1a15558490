package com.dianping.dataservice.http.impl;

import android.content.Context;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Runs each request as a task on the executor over the network layer
 * ({@link NVDefaultNetworkService#send}). Any HTTP status is a finished request; a request that
 * got no response (no connection, timeout) fails with the transport's error.
 */
public class BaseHttpService implements HttpService {

    public final Context context;
    public final Executor executor;
    public final ConcurrentHashMap<HttpRequest2, HttpTask> runningTasks = new ConcurrentHashMap<HttpRequest2, HttpTask>();

    public BaseHttpService(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    public HttpTask createTask(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback) {
        return new HttpTask(request, callback);
    }

    @Override
    public void exec(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback) {
        HttpTask task = createTask(request, callback);
        if (runningTasks.putIfAbsent(request, task) == null) {
            executor.execute(task);
        }
    }

    @Override
    public void abort(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback, boolean mayInterruptIfRunning) {
        HttpTask task = runningTasks.get(request);
        if (task != null && task.callback == callback) {
            runningTasks.remove(request, task);
        }
    }

    /**
     * One request on its way; an aborted task delivers nothing.
     */
    public class HttpTask implements Runnable {
        public final HttpRequest2 request;
        public final RequestCallback<HttpRequest2, HttpResponse> callback;

        public HttpTask(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback) {
            this.request = request;
            this.callback = callback;
        }

        /** The request that goes on the wire; subclasses encode the body or set the timeout. */
        public HttpRequest2 buildRequest(HttpRequest2 request) {
            return request;
        }

        @Override
        public void run() {
            if (runningTasks.get(request) != this) {
                return;
            }
            if (callback instanceof ProgressCallback) {
                ((ProgressCallback<HttpRequest2, HttpResponse>) callback).onStart(request);
            }
            HttpRequest2 wire = buildRequest(request);
            Request.Builder builder = new Request.Builder().url(wire.url()).method(wire.method()).input(wire.getBody()).timeout((int) wire.timeout());
            if (wire.headers() != null) {
                for (NameValuePair header : wire.headers()) {
                    builder.addHeaders(header.getName(), header.getValue());
                }
            }
            Response response = NVDefaultNetworkService.send(builder.build());
            if (!runningTasks.remove(request, this)) {
                return;
            }
            List<NameValuePair> headers = HttpResponseImpl.toHeaders(response.headers());
            TransportResponse result = new TransportResponse(response.statusCode(), response.result(), headers, response.error(), "http");
            if (response.error() != null || response.statusCode() <= 0) {
                callback.onFailure(request, result);
            } else {
                callback.onSuccess(request, result);
            }
        }
    }
}
